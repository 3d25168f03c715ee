/*
 * Binds learning-work entries to one of two row layouts, chosen by each entry's item type: type 0
 * shows a single image, type 1 a swipeable image pager with dots and a page counter. Both binding
 * paths first fill the shared header, text, like and comment views through setSameTalkData, then
 * set up their own image area. Tapping the row or its text opens the detail screen, and tapping an
 * image opens a full-screen preview with a list of image ids. Like, follow and long-press first
 * pass a login check and then reach the FunctionListener set by the host, which gets the adapter
 * position read at tap time.
 */
package cn.belrivel.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.bean.LearnWorksBean;
import cn.belrivel.callback.SpanClickListener;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.activities.TalkImagePreview;
import cn.belrivel.ui.adapter.TalkImageViewPagerAdapter;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.DotView;
import cn.belrivel.widget.ReadMoreTextView;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LearnWorksListAdapter extends BaseMultiItemQuickAdapter<LearnWorksBean.DataBean.WorkListBean, BaseViewHolder> {

    private DisplayTool mDisplayTool;

    /**
     * The keys 0 and 1 must match what each bean's getItemType returns, because getItemViewType
     * reads that value directly to pick the layout.
     */
    public LearnWorksListAdapter(List<LearnWorksBean.DataBean.WorkListBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_learn_works_nomal_pic);
        addItemType(1, R.layout.adapter_learn_works_more_pic);
        mDisplayTool = new DisplayTool();
    }

    @Override
    protected void convert(BaseViewHolder holder, LearnWorksBean.DataBean.WorkListBean talkModel) {
        // A view type other than 0 or 1 binds nothing, so such a row keeps whatever its recycled
        // views last showed.
        switch (holder.getItemViewType()) {
            case 0:
                setNormalTalkData(holder, talkModel);
                break;
            case 1:
                setMorePicTalkData(holder, talkModel);
                break;
        }
    }

    private void setNormalTalkData(final BaseViewHolder holder, final LearnWorksBean.DataBean.WorkListBean talkModel) {
        if (talkModel == null) {
            return;
        }
        setSameTalkData(holder, talkModel);
        //初始化控件
        ImageView ivImage = holder.getView(R.id.ivImage);
        View flImage = holder.getView(R.id.flImage);
        ImageView ivPlay = holder.getView(R.id.ivPlay);
        //图片
        final String imgIds = talkModel.getImageids();
        // The whole imageids string is used as one image id here, and the size suffix is passed to
        // ImageUtil together with it.
        ImageUtil.setWidgetNetImage(mContext, imgIds, ".jpg!m720", ivImage);
        // The image frame is hidden when imageids is null or empty, so rows with only text take no
        // image space.
        flImage.setVisibility(TextUtils.isEmpty(imgIds) ? View.GONE : View.VISIBLE);

        // Taps on iv_more go to the base adapter's child-click listener, not to this class's
        // FunctionListener.
        holder.addOnClickListener(R.id.iv_more);

        //播放控制
        ivPlay.setVisibility(View.GONE);
        // Passing true makes the preview receive the whole imageids string as its only entry,
        // opened at index 0.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewLargeImage(talkModel, 0, true);
            }
        });
    }

    private void setMorePicTalkData(final BaseViewHolder holder, final LearnWorksBean.DataBean.WorkListBean talkModel) {
        if (talkModel == null) {
            return;
        }
        setSameTalkData(holder, talkModel);
        //初始化控件
        final ViewPager vpImage = holder.getView(R.id.vpImage);
        final DotView dotView = holder.getView(R.id.dotView);
        final TextView tvPageNum = holder.getView(R.id.tv_page_num);
        final View flImage = holder.getView(R.id.flImage);
        //viewpager
        final List<String> imageList = Arrays.asList(talkModel.getImageids().split(","));
        // Recycled holders keep their ViewPager, so listeners from a previously bound entry are
        // removed first; otherwise they would keep moving the dots and counter with the old page
        // count.
        vpImage.clearOnPageChangeListeners();
        if (imageList.isEmpty()) {
            flImage.setVisibility(View.GONE);
        } else {
            flImage.setVisibility(View.VISIBLE);
            // A new pager adapter is built on every bind, so each entry's pages and click handlers
            // replace the previous ones.
            final TalkImageViewPagerAdapter adapter = new TalkImageViewPagerAdapter(imageList);
            vpImage.setAdapter(adapter);
            dotView.setDot(imageList.size());
            //当前页数
            setCurrentPageNum(tvPageNum, 1, imageList.size());
            adapter.setOnItemClickListener(new TalkImageViewPagerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The pager page index matches the index into the list that previewLargeImage
                    // builds again from the same comma-separated string.
                    previewLargeImage(talkModel, position, false);
                }
            });
            adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read when the long-press happens, so it reflects inserts or
                    // removals made after this row was bound.
                    talkLongClick(holder.getAdapterPosition());
                    return true;
                }
            });
            vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    dotView.refreshDot(position);
                    // Pages count from zero but the counter counts from one: selecting page 2 of a
                    // three-image entry shows "3/3".
                    setCurrentPageNum(tvPageNum, position + 1, imageList.size());
                }
            });
        }
    }

    private void setSameTalkData(final BaseViewHolder holder, final LearnWorksBean.DataBean.WorkListBean workListBean) {
        //初始化控件
        UserAvatarView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvAttention = holder.getView(R.id.tvAttention);
        final ReadMoreTextView tvTitle = holder.getView(R.id.tvTitle);
        ImageView ivZan = holder.getView(R.id.ivZan);
        TextView tvZanNum = holder.getView(R.id.tvZanNum);
        ImageView ivComment = holder.getView(R.id.ivComment);
        TextView tvCommentNum = holder.getView(R.id.tvCommentNum);
        // isLike equal to "1" picks the selected like icon and the highlight colour below. The
        // follow button is hidden when the logged-in user id equals the entry's user id; with no
        // user logged in the comparison is against an empty id, so the button stays visible unless
        // userid is empty as well.
        LearnWorksBean.DataBean.WorkListBean.TalkLikeWebPoBean talkLikeWebPo = workListBean.getTalkLikeWebPo();
        //赞
        ivZan.setImageResource(TextUtils.equals(talkLikeWebPo.getIsLike(),
                "1") ? R.drawable.icon_new_zan_selected : R.drawable.icon_new_zan);
        //赋值
        //顶部
        tvAttention.setVisibility(TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo() != null ?
                BelrivelUserManager.getInstance().getUserInfo().getId() : "",
                workListBean.getUserid()) ? View.GONE : View.VISIBLE);
        ivAvatar.setUserInfo(workListBean.getUserid(), workListBean.getUserimageid(), workListBean.getUserstar());
        tvUserName.setText(workListBean.getUsername());
        // The time line joins displaytime and splitText with one space.
        tvTime.setText(String.format("%s %s", workListBean.getDisplaytime(), workListBean.getSplitText()));
        // isUserFollowed equal to "1" selects the followed label, text colour and background
        // across the three calls that follow; any other value selects the follow label.
        tvAttention.setText(TextUtils.equals("1",
                workListBean.getIsUserFollowed()) ? "已关注" : "+关注");
        tvAttention.setTextColor(TextUtils.equals("1",
                workListBean.getIsUserFollowed()) ? 0xFFA8A8A8 : 0xFFFF7F4D);
        tvAttention.setBackgroundResource(TextUtils.equals("1",
                workListBean.getIsUserFollowed()) ? R.drawable.shape_f2f2f2_radius8 : R.drawable.shape_18ff7f4c_radius8);
        tvAttention.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The position is read at tap time; attention only passes it on after the login
                // check.
                attention(holder.getAdapterPosition());
            }
        });
        //内容
        final String content = workListBean.getText();
        // The text view is hidden when the content is null or empty.
        tvTitle.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        final List<cn.belrivel.model.AtUser> atUserList =
                workListBean.getAtUserList();
        // Without @-mentions the plain content is shown; otherwise the user manager builds a
        // spannable in which tapping a mention opens that user through the same atUserList.
        if (atUserList == null || atUserList.isEmpty()) {
            tvTitle.setNormalText(content);
        } else {
            tvTitle.setNormalText(BelrivelUserManager.getInstance().getAtUserSpannable(content, new SpanClickListener() {
                @Override
                public void onSpanClick(View view, String id) {
                    // The text view is flagged before navigating, recording that this tap landed
                    // on a mention span.
                    tvTitle.setSpannableClicked(true);
                    BelrivelUserManager.getInstance().userCheckJump(view.getContext(), atUserList, id);
                }
            }));
        }
        // Plain taps and span taps both lead to the detail screen for this entry.
        tvTitle.setClickListener(new ReadMoreTextView.ClickListener() {
            @Override
            public void onClickListener(View view) {
                jump2TalkDetail(holder.getAdapterPosition(), workListBean);
            }

            @Override
            public void onSpannableClickListener(View view) {
                jump2TalkDetail(holder.getAdapterPosition(), workListBean);
            }
        });
        //赞
        SingleClickListener zanListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                zan(holder.getAdapterPosition());
            }
        };
        //赞按钮
        ivZan.setOnClickListener(zanListener);
        //点赞数量
        tvZanNum.setTextColor(TextUtils.equals(talkLikeWebPo.getIsLike(),
                "1") ? 0xFFFEB34D : 0xFFA8A8A8);
        tvZanNum.setText(talkLikeWebPo.getLikenum());
        tvZanNum.setOnClickListener(zanListener);
        //评价
        SingleClickListener commentListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        };
        tvCommentNum.setText(workListBean.getCommentnum());
        ivComment.setOnClickListener(commentListener);
        tvCommentNum.setOnClickListener(commentListener);
        //底部点击事件
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                jump2TalkDetail(holder.getAdapterPosition(), workListBean);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                talkLongClick(holder.getAdapterPosition());
                return true;
            }
        });
    }

    //执行赞回调
    private void zan(int position) {
        // A user who is not logged in is stopped here, and a missing listener makes the tap do
        // nothing.
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onZan(position);
            }
        }
    }

    /**
     * 长按事件处理
     */
    private void talkLongClick(int position) {
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onTalkLongClickListener(position);
            }
        }
    }

    /**
     * 跳转到作品详情
     */
    private void jump2TalkDetail(int position, LearnWorksBean.DataBean.WorkListBean talkModel) {

        // The detail screen is opened by the talk id alone; the position is not passed on.
        TalkDetailActivity.start(mContext, talkModel.getId());
    }

    /**
     * 关注用户
     */
    private void attention(int position) {
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onAttention(position);
            }
        }
    }

    /**
     * 查看大图
     */
    private void previewLargeImage(LearnWorksBean.DataBean.WorkListBean talkModel, int imgPosition, boolean isSingleImg) {
        // putStringArrayListExtra needs an ArrayList, so the split result is copied into a new one
        // rather than passing the fixed-size list from Arrays.asList.
        ArrayList<String> imageList;
        if (isSingleImg) {
            imageList = new ArrayList<>();
            imageList.add(talkModel.getImageids());
        } else {
            // For "a,b,c" the preview gets [a, b, c], and imgPosition selects which one is shown
            // first.
            imageList = new ArrayList<>(Arrays.asList(talkModel.getImageids().split(",")));
        }
        //启动图片浏览activity
        Intent intent = new Intent(mContext, TalkImagePreview.class);
        intent.putStringArrayListExtra("imgIdList", imageList);
        intent.putExtra("position", imgPosition);
        intent.putExtra("talkId", talkModel.getId());
        mContext.startActivity(intent);
    }

    /**
     * 当前页
     */
    private void setCurrentPageNum(TextView tvPageNum, int currentPageNum, int totalPage) {
        // For page 2 of 5 the text is "2/5"; the span covers only the characters of "2" and sets
        // them to 14sp converted to pixels, while "/5" keeps the TextView's own size.
        String pageNum = String.valueOf(currentPageNum) + "/" + String.valueOf(totalPage);
        SpannableString spannableString = new SpannableString(pageNum);
        int textSize = DisplayTool.sp2px(14F);
        AbsoluteSizeSpan redSizeSpan = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(redSizeSpan, 0, String.valueOf(currentPageNum).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPageNum.setText(spannableString);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean itself, so each entry's type decides its layout.
        return mData.get(position).getItemType();
    }

    //回调
    public interface FunctionListener {
        //赞
        void onZan(int position);

        //长按
        void onTalkLongClickListener(int position);

        //关注用户
        void onAttention(int position);
    }

    /**
     * The listener stays null until setFunctionListener is called, which is why every call through
     * it is checked for null first.
     */
    private FunctionListener functionListener;

    public void setFunctionListener(FunctionListener functionListener) {
        this.functionListener = functionListener;
    }

}
