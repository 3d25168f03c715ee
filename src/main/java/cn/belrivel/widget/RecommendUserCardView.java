/*
 * Builds, in code, a vertical card showing a recommended user's avatar, nickname, follower count
 * and a follow button, and binds it to one RecommendUser.ListBean. init creates the child views
 * once. setRecommendUser can then be called again and again, as when a card is reused for
 * different models; each call restyles the follow button and replaces both click listeners. Follow
 * taps are passed on, with the bound position and model, to the AttentionClickListener. A tap on
 * the rest of the card calls MeHomePageActivity.UserJumpToMeHomeActivity with the user's id.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.RecommendUser;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.DensityUtil;

public class RecommendUserCardView extends LinearLayout {
    private UserAvatarView ivAvatar;
    private TextView tvUserName;
    private TextView tvAttentionNum;
    private TextView tvAttention;
    private AttentionClickListener attentionClickListener;

    public RecommendUserCardView(Context context) {
        this(context, null);
    }

    public RecommendUserCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendUserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes are dp values multiplied by the screen density and truncated to int. At density
        // 2.0 this gives 32 px padding, 20 px margin and a 120 by 56 px follow button.
        int padding = (int) (16f * getResources().getDisplayMetrics().density);
        int margin = (int) (10f * getResources().getDisplayMetrics().density);
        int width = (int) (60f * getResources().getDisplayMetrics().density);
        int height = (int) (28f * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.card_shadow);

        ivAvatar = new UserAvatarView(getContext(), DensityUtil.dp2px(45));
        LinearLayout.LayoutParams avatarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(ivAvatar, avatarParams);

        tvUserName = new TextView(getContext());
        tvUserName.setTextColor(0xff292929);
        tvUserName.setTextSize(16);
        tvUserName.setMaxLines(1);
        LayoutParams userNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        userNameParams.topMargin = padding / 2;
        tvUserName.setLayoutParams(userNameParams);
        addView(tvUserName);

        tvAttentionNum = new TextView(getContext());
        tvAttentionNum.setTextColor(0xff5c5c5c);
        tvAttentionNum.setTextSize(12);
        tvAttentionNum.setMaxLines(1);
        LayoutParams attentionNumParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        attentionNumParams.topMargin = margin / 2;
        tvAttentionNum.setLayoutParams(attentionNumParams);
        addView(tvAttentionNum);

        tvAttention = new TextView(getContext());
        tvAttention.setTextColor(0xffff7f4d);
        tvAttention.setTextSize(14);
        tvAttention.setGravity(Gravity.CENTER);
        LayoutParams attentionParams = new LayoutParams(width, height);
        attentionParams.topMargin = margin;
        tvAttention.setLayoutParams(attentionParams);
        // This starting style matches the not-followed state that setRecommendUser applies when
        // isFollowed is false.
        tvAttention.setBackgroundResource(R.drawable.shape_18ff7f4c_radius8);
        addView(tvAttention);
    }

    /**
     * The visible flag decides whether this method may change the card's visibility at all; when
     * it is false, the caller keeps control of visibility.
     */
    public void setRecommendUser(int position, RecommendUser.ListBean model, boolean visible) {
        if (model == null) {
            // Clearing both listeners stops taps on an empty card from reaching a model bound
            // earlier.
            setOnClickListener(null);
            tvAttention.setOnClickListener(null);
            if (visible) {
                // INVISIBLE rather than GONE keeps the card's space in the parent's layout.
                setVisibility(INVISIBLE);
            }
            return;
        }
        if (visible) {
            setVisibility(VISIBLE);
        }
        ivAvatar.setUserInfo(model.getId(), model.getImageid(), model.getStar());
        tvUserName.setText(model.getNickname());
        tvAttentionNum.setText(String.format(getContext().getString(R.string.format_d_follow), model.getFansNum()));
        // Text, text color and background are all chosen from isFollowed, so a rebind always
        // overwrites the previous model's follow state.
        tvAttention.setText(model.isFollowed() ? R.string.already_followed : R.string.follow);
        tvAttention.setTextColor(model.isFollowed() ? 0xffa8a8a8 : 0xffff7f4d);
        tvAttention.setBackgroundResource(model.isFollowed() ? R.drawable.shape_f2f2f2_radius8 : R.drawable.shape_18ff7f4c_radius8);
        // The listener captures position and model at bind time but reads attentionClickListener
        // at tap time, so that listener may be set before or after binding.
        tvAttention.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (attentionClickListener != null) {
                    attentionClickListener.onAttentionClick(position, model);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MeHomePageActivity.UserJumpToMeHomeActivity(getContext(), model.getId());
            }
        });
    }

    public void setAttentionClickListener(AttentionClickListener attentionClickListener) {
        this.attentionClickListener = attentionClickListener;
    }

    public interface AttentionClickListener {
        void onAttentionClick(int position, RecommendUser.ListBean model);
    }
}
