/*
 * Binds question cards in a Q&A list. Each card shows the author's avatar with an identity badge,
 * the time, the question text, the reward in coins, the answer count and a grid of question
 * images. The answer button's label and visibility depend on the question status. Status 1 keeps
 * the button and switches it to an invite label when the asker is the current user, while statuses
 * 2 and 3 hide it along with its divider. Taps on the look-answer and answer buttons go to the
 * base adapter's child-click listener.
 */
package cn.belrivel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import cn.belrivel.R;
import cn.belrivel.bean.QuestionAnswerBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.CoinUtils;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class QuestionAnswerListAdapter extends BaseQuickAdapter<QuestionAnswerBean.ListBean, BaseViewHolder> {

    public QuestionAnswerListAdapter(int layoutResId, List<QuestionAnswerBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAnswerBean.ListBean item) {
        QuestionAnswerBean.ListBean.UserBean user = item.getUser();
        UserAvatarView avatarView = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_nickname, user == null ? "" : user.getNickname());
        //头像加身份标识
        avatarView.setUserInfo(user == null ? "" : user.getId(), user == null ? "" : user.getImageid(), user == null ? 0 : user.getStar());
        String rewardCoinFormat = mContext.getString(R.string.format_reward_coin);
        // The default label and the shown answer button are set on every bind, so a reused holder
        // never keeps the invite text or the hidden button from another question.
        helper.setText(R.id.tv_publish_time, item.getDisplaytime())
                .setText(R.id.tv_content, item.getText())
                .setText(R.id.tv_reward_coin, String.format(rewardCoinFormat, CoinUtils.getCoin(item.getReward(), item.getRewardtype())))
                .setText(R.id.tv_look_answer, String.format(mContext.getString(R.string.format_look_answer), item.getAnswerCount()))
                .setText(R.id.tv_answer_by_myself, "我来回答")
                .setGone(R.id.tv_answer_by_myself, true).setGone(R.id.vertical_line, true)
                .addOnClickListener(R.id.tv_look_answer)
                .addOnClickListener(R.id.tv_answer_by_myself);

        if (item.getStatus() == 1) {
            UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();
            //是自己的提问
            if (user != null && null != usersPo && null != usersPo.getId() && usersPo.getId().equals(user.getId())) {
                helper.setText(R.id.tv_answer_by_myself, "邀请厨友回答");
            }

        } else if (item.getStatus() == 2 || item.getStatus() == 3) {
            helper.setGone(R.id.tv_answer_by_myself, false).setGone(R.id.vertical_line, false);

        }
        GridView gridView = helper.getView(R.id.gv_question_imgs);
        if (TextUtils.isEmpty(item.getImageids())) {
            gridView.setVisibility(View.GONE);
        } else {
            // The grid is made non-clickable, unpressed and disabled, so it does not react to taps
            // or show a pressed state.
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);
            gridView.setVisibility(View.VISIBLE);
            // Image ids are comma separated, so "a,b" gives two cells. A single id gets one
            // full-width column, and anything more uses three.
            List<String> imgIds = Arrays.asList(item.getImageids().split(","));
            gridView.setNumColumns(3);
            if (imgIds.size() == 1) {
                gridView.setNumColumns(1);
            }
            // A new image adapter is made on each bind, so the grid always matches this item's
            // ids.
            gridView.setAdapter(new QuestionImageAdapter(mContext, imgIds, R.layout.adapter_question_answer_img_item));
        }
    }
}
