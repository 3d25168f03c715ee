/*
 * Binds a mixed feed of rows into a multi-type list: a banner image, a strip of recommended users,
 * talks with one picture, with a picture grid or with a four-picture layout, and question-help
 * items. convert picks a binder by view type, and the three talk binders share setSameTalkData for
 * the author, counts, title, comment area and link card. Like, follow and comment taps pass a
 * login check and then go to the FunctionListener with the row's adapter position, while detail,
 * preview and URL taps start screens directly. An optional banner ad is requested once in the
 * constructor into one FrameLayout, which convert places into the card of the row at layout
 * position 1, and release() destroys the ad strategy. myId is refreshed in setNewData and decides
 * whether a talk shows its follow button.
 */
package cn.belrivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.util.ADSuyiViewUtil;
import cn.belrivel.R;
import cn.belrivel.adapter.QuestionImageAdapter;
import cn.belrivel.bean.NewTalkBean;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.NewTalkItemBean;
import cn.belrivel.bean.QuestionItem;
import cn.belrivel.bean.RecommendUser;
import cn.belrivel.bean.SquareTalkBanner;
import cn.belrivel.bean.TalkPicMultiItemEntity;
import cn.belrivel.bean.UserBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.callback.SpanClickListener;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.AnswerActivity;
import cn.belrivel.ui.activities.QuestionDetailActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.activities.TalkImagePreview;
import cn.belrivel.util.CoinUtils;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.MoreCommentView;
import cn.belrivel.widget.ReadMoreTextView;
import cn.belrivel.widget.RecommendUserCardView;
import cn.belrivel.widget.UserAvatarView;
import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广场&关注聊
 */
public class SquareOrFollowTalkAdapter extends BaseMultiItemQuickAdapter<NewTalkItemBean, BaseViewHolder>
        implements RecommendUserCardView.AttentionClickListener {
    /**
     * Id of the signed-in user, read only in setNewData. While it is null, TextUtils.equals never
     * matches an author id, so every talk shows its follow button.
     */
    private String myId;
    private DisplayTool mDisplayTool;
    /**
     * The strategy and its container are set only when initBannerAd passes both of its checks.
     * Otherwise they stay null and convert never places an ad.
     */
    private BaseBannerAdStrategy bannerAdStrategy;
    private FrameLayout bannerContainer;
    /**
     * Pixel value of 16 dp, computed once in the constructor and used as the bottom margin of
     * question rows.
     */
    private final int dp16;
    /**
     * Receiver for like, follow and comment actions. While it is null, those taps do nothing after
     * the login check.
     */
    private FunctionListener functionListener;

    /**
     * The flag only asks for an ad; initBannerAd can still decline it because of the user setting
     * or a non-Activity context.
     */
    public SquareOrFollowTalkAdapter(boolean showBannerAd, Context context, List<NewTalkItemBean> data) {
        super(data);
        // These numbers must match the item types carried by NewTalkItemBean, because convert
        // dispatches on the same values. Types 4 and 6 share one layout but are filled by
        // different binders.
        addItemType(1, R.layout.item_talk_banner);// banner
        addItemType(2, R.layout.item_talk_recommend_user);// 推荐用户
        addItemType(3, R.layout.item_talk_normal);// 普通中型图
        addItemType(6, R.layout.item_talk_normal_more);// 4图
        addItemType(4, R.layout.item_talk_normal_more);// 多图
        addItemType(5, R.layout.adapter_rv_question_answer_item);// 问题求助
        mDisplayTool = new DisplayTool();
        dp16 = mDisplayTool.dip2px(16.0);
        if (showBannerAd)
            initBannerAd(context);
    }

    /**
     * The current user's id is re-read before the list is handed to the superclass, so rows bound
     * from the new data compare authors against the current user.
     */
    @Override
    public void setNewData(List<NewTalkItemBean> data) {
        UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();
        if (null != usersPo) {
            myId = usersPo.getId();
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewTalkItemBean NewTalkItemBean) {

        // An unknown type binds no content, but the row still goes through the ad container step
        // below.
        int talkItemType = helper.getItemViewType();
        if (1 == talkItemType) {
            setBannerData(helper, NewTalkItemBean.getBannerData());
        } else if (2 == talkItemType) {
            setRecommendUserData(helper, NewTalkItemBean.getRecommendUserList());
        } else if (3 == talkItemType) {
            setNormalTalkData(helper, NewTalkItemBean.getTalk());
        } else if (4 == talkItemType) {
            setMorePicTalkData(helper, NewTalkItemBean.getTalk());
        } else if (5 == talkItemType) {
            setQuestionAnswerData(helper, NewTalkItemBean.getQa());
        } else if (6 == talkItemType) {
            set4PicTalkData(helper, NewTalkItemBean.getTalk());
        }

        // Layout position 1 is the second row of the list. Only that row's card receives the
        // shared ad container. Every other row that has a cdContainer is emptied, so a recycled
        // holder that hosted the ad earlier shows nothing there.
        int position = helper.getLayoutPosition();
        CardView cdContainer = helper.getView(R.id.cdContainer);
        if (position == 1 && cdContainer != null && bannerContainer != null) {// banner广告
            ADSuyiViewUtil.addAdViewToAdContainer(cdContainer, bannerContainer);
        } else {
            if (cdContainer != null)
                cdContainer.removeAllViews();
        }
    }

    /**
     * The field is cleared after destroy, so a second call does nothing. bannerContainer is kept
     * and can still be placed into row 1.
     */
    public void release() {
        if (bannerAdStrategy != null) {
            bannerAdStrategy.destroy();
            bannerAdStrategy = null;
        }
    }

    /**
     * A null question binds nothing. The margins are written straight into the row's RecyclerView
     * layout params on every bind.
     */
    private void setQuestionAnswerData(BaseViewHolder helper, QuestionItem questionItem) {
        if (null == questionItem)
            return;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.bottomMargin = dp16;
        layoutParams.topMargin = 0;
        UserBean user = questionItem.getUser();
        UserAvatarView ivHeadImg = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_nickname, user == null ? "" : user.getNickname());
        // With no user, the avatar gets empty strings for id and image and 0 stars, and the
        // nickname is empty.
        ivHeadImg.setUserInfo(user == null ? "" : user.getId(), user == null ? "" : user.getImageid(), user == null ? 0 : user.getStar());
        // The reward text is the format string filled with the coin value that CoinUtils derives
        // from the reward and its reward type.
        String formatRewardCoin = mContext.getString(R.string.format_reward_coin);
        // The reply button text and its shown state are reset on every bind, before the status
        // check below, so neither the owner-only text nor a hidden button carries over to a
        // recycled row.
        helper.setText(R.id.tv_publish_time, questionItem.getDisplaytime())
                .setText(R.id.tv_content, questionItem.getText())
                .setText(R.id.tv_reward_coin, String.format(formatRewardCoin, CoinUtils.getCoin(questionItem.getReward(), questionItem.getRewardtype())))
                .setText(R.id.tv_look_answer, String.format(mContext.getString(R.string.format_look_answer), questionItem.getAnswerCount()))
                .setText(R.id.tv_answer_by_myself, R.string.let_me_reply)
                .setGone(R.id.tv_answer_by_myself, true).setGone(R.id.vertical_line, true);
        // Both listeners capture this bind's questionItem, and a rebind replaces them, so a
        // recycled row never answers or opens an older question.
        helper.getView(R.id.tv_answer_by_myself).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                answerQuestion(questionItem);
            }
        });
        helper.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                QuestionDetailActivity.start(mContext, questionItem.getId());
            }
        });

        // Status 1 keeps the button visible and changes its text only when the signed-in user
        // posted the question. Status 2 or 3 hides the button and its divider, because setGone
        // with false means GONE. Any other status keeps the defaults set above.
        if (questionItem.getStatus() == 1) {
            UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();
            if (null != user && null != usersPo) {
                // The owner check compares id strings and is skipped when the signed-in id is
                // null.
                if (usersPo.getId() != null && usersPo.getId().equals(user.getId())) {
                    helper.setText(R.id.tv_answer_by_myself, R.string.invite_cook_friend_answer);
                }
            }
        } else if (questionItem.getStatus() == 2 || questionItem.getStatus() == 3) {
            helper.setGone(R.id.tv_answer_by_myself, false)
                    .setGone(R.id.vertical_line, false);
        }

        // An empty image id string hides the grid. Otherwise the grid is turned off as a control
        // (not clickable, not pressed, disabled) and only displays thumbnails.
        GridView gridView = helper.getView(R.id.gv_question_imgs);
        if (TextUtils.isEmpty(questionItem.getImageids())) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);
            gridView.setVisibility(View.VISIBLE);
            // Ids are split on commas. For example, "a,b,c" gives three ids and three columns, and
            // "a" gives one id and a single column.
            List<String> imgIds = Arrays.asList(questionItem.getImageids().split(","));
            gridView.setNumColumns(3);
            if (imgIds.size() == 1) {
                gridView.setNumColumns(1);
            }
            gridView.setAdapter(new QuestionImageAdapter(mContext, imgIds, R.layout.adapter_question_answer_img_item));
        }
    }

    /**
     * When the question has no user, an empty string is passed as the asker id.
     */
    private void answerQuestion(QuestionItem questionItem) {
        AnswerActivity.start(mContext, questionItem.getUser() == null ? "" : questionItem.getUser().getId(), questionItem.getId());
    }

    /**
     * 设置多图
     */
    private void setMorePicTalkData(BaseViewHolder helper, NewTalkBean NewTalkBean) {
        if (NewTalkBean == null) {
            return;
        }
        // String.split drops trailing empty strings, so only an id string made of nothing but
        // commas yields zero ids, and the row is then left unbound.
        List<String> imgIds = Arrays.asList(NewTalkBean.getImageids().split(","));
        if (imgIds.size() == 0) {
            return;
        }
        // Each id becomes a span-type-1 cell in a three-column grid. A tapped cell previews the
        // full id list starting at that cell's index.
        List<TalkPicMultiItemEntity> data = new ArrayList<>();
        for (int i = 0; i < imgIds.size(); i++) {
            data.add(new TalkPicMultiItemEntity(imgIds.get(i), 1));
        }
        setSameTalkData(helper, NewTalkBean);
        // Taps on the more button go to the adapter's item-child click listener, not to
        // FunctionListener.
        helper.addOnClickListener(R.id.iv_more);
        RecyclerView mRvView = helper.getView(R.id.RvView);
        // A fresh layout manager and picture adapter are created on every bind, so a recycled grid
        // never keeps the pictures of an earlier talk.
        mRvView.setLayoutManager(new GridLayoutManager(mContext, 3));
        TalkMorePicAdapter mAdapter = new TalkMorePicAdapter(data);
        mRvView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            previewLargeImage(NewTalkBean, position, false);
            TrackHelper.track("SY_list_click");
        });
    }

    /**
     * 设置普通聊
     */
    private void setNormalTalkData(BaseViewHolder helper, NewTalkBean NewTalkBean) {
        if (NewTalkBean == null) {
            return;
        }
        setSameTalkData(helper, NewTalkBean);
        //大图
        ImageView ivImage = helper.getView(R.id.ivImage);
        View flImage = helper.getView(R.id.flImage);
        //播放图片，在有视频时显示
        ImageView ivPlay = helper.getView(R.id.ivPlay);

        // With no image ids of its own, the talk falls back to the link attachment's image. The
        // picture frame is hidden only when both are empty.
        String imageId = NewTalkBean.getImageids();
        if (TextUtils.isEmpty(imageId) && NewTalkBean.getAttachmentMap() != null) {
            imageId = NewTalkBean.getAttachmentMap().getImageid();
        }

        // The suffix string is passed unchanged to ImageUtil along with the id.
        ImageUtil.setWidgetNetImage(mContext, imageId, ".jpg!m720", ivImage);
        flImage.setVisibility(TextUtils.isEmpty(imageId) ? View.GONE : View.VISIBLE);

        helper.addOnClickListener(R.id.iv_more);

        // Video talks show the play icon over the picture.
        if (NewTalkBean.getVideo() != null) {
            //是视频
            ImageUtil.displayImageNoDiskCache(mContext, R.drawable.home_video_play, ivPlay);
            ivPlay.setVisibility(View.VISIBLE);
            // Video talks drop the image listener and the clickable flag that setting a listener
            // left, so a tap falls through to the row and opens the talk detail instead of the
            // image preview.
            ivImage.setOnClickListener(null);
            ivImage.setClickable(false);
        } else {
            ivPlay.setVisibility(View.GONE);
            // For a picture talk, a tap previews a one-item list at index 0. previewLargeImage
            // rebuilds that item with the same attachment fallback as above.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不是视频
                    previewLargeImage(NewTalkBean, 0, true);
                    TrackHelper.track("SY_list_click");
                }
            });
        }
    }

    /**
     * 设置4图
     */
    private void set4PicTalkData(BaseViewHolder helper, NewTalkBean NewTalkBean) {
        if (NewTalkBean == null) {
            return;
        }
        setSameTalkData(helper, NewTalkBean);
        // The shared talk fields are bound before this check, so a talk with too few ids still
        // shows its author, counts and comments.
        List<String> imgIds = Arrays.asList(NewTalkBean.getImageids().split(","));
        // With fewer than four ids the picture grid is cleared and left unbound. The shared talk
        // fields above are still set.
        if (imgIds.size() < 4) {
            ((RecyclerView) helper.getView(R.id.RvView)).setAdapter(null);
            return;
        }
        // Only the first four ids become cells, because the loop stops after index 3. Indexes 1
        // and 3 are marked type 2, the wide cells.
        List<TalkPicMultiItemEntity> data = new ArrayList<>();
        for (int i = 0; i < imgIds.size(); i++) {
            if (i == 1 || i == 3) {
                data.add(new TalkPicMultiItemEntity(imgIds.get(i), 2));
            } else {
                data.add(new TalkPicMultiItemEntity(imgIds.get(i), 1));
            }
            if (i >= 3) {
                break;
            }
        }

        RecyclerView mRvView = helper.getView(R.id.RvView);
        mRvView.setLayoutManager(new GridLayoutManager(mContext, 3));
        TalkMorePicAdapter mAdapter = new TalkMorePicAdapter(data);
        // In the three-column grid, positions 1 and 3 span two columns and 0 and 2 span one. For
        // example, ids a,b,c,d,e lay out as a|bb over c|dd, and e is not drawn. A tap still
        // previews all five ids, because previewLargeImage splits the full id string again.
        mAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            if (position == 1 || position == 3) {
                return 2;
            } else {
                return 1;
            }
        });
        mRvView.setAdapter(mAdapter);
        // The more button is routed to the item-child click listener, as in the multi-picture
        // layout.
        helper.addOnClickListener(R.id.iv_more);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            previewLargeImage(NewTalkBean, position, false);
            TrackHelper.track("SY_list_click");
        });
    }

    /**
     * 填充聊数据（相同数据）
     *
     * @param helper        ViewHolder
     * @param NewTalkBean 聊数据
     */
    private void setSameTalkData(BaseViewHolder helper, NewTalkBean NewTalkBean) {
        // 头像
        UserAvatarView ivAvatar = helper.getView(R.id.ivAvatar);
        //昵称
        TextView tvUserName = helper.getView(R.id.tvUserName);
        //时间
        TextView tvTime = helper.getView(R.id.tvTime);
        //关注、已关注
        TextView tvAttention = helper.getView(R.id.tvAttention);
        //标题显示
        ReadMoreTextView tvTitle = helper.getView(R.id.tvTitle);
        //点赞
        ImageView ivNewZan = helper.getView(R.id.ivNewZan);
        //评论数量
        helper.setText(R.id.tv_comment, NewTalkBean.getCommentNum() + " 人评论");

        // The like and comment counts are written as the raw numbers from the bean followed by a
        // fixed suffix.
        helper.setText(R.id.tv_zan, NewTalkBean.getLikeNum() + " 人点赞");
        //评论容器
        MoreCommentView commentView = helper.getView(R.id.commentView);
        RelativeLayout rlLink = helper.getView(R.id.rlLink);
        ImageView ivLinkImage = helper.getView(R.id.ivLinkImage);
        //播放图片，在有视频时显示
        ImageView ivLinkPlay = helper.getView(R.id.ivLinkPlay);
        TextView tvLinkTitle = helper.getView(R.id.tvLinkTitle);
        //描述
        TextView tvLinkDescription = helper.getView(R.id.tvLinkDescription);

        // Only isLiked == 1 counts as liked and selects the filled icon, the highlight colour and
        // the liked label. Any other value shows the unliked state.
        ivNewZan.setImageResource(NewTalkBean.getIsLiked() == 1 ? R.drawable.chat_list_zan_slt : R.drawable.chat_list_zan_def);
        TextView tvZanDesc = helper.getView(R.id.tvZanDesc);
        tvZanDesc.setTextColor(ContextCompat.getColor(mContext, NewTalkBean.getIsLiked() == 1 ? R.color.ff7f4d : R.color.color_mall_specification_def));
        helper.setText(R.id.tvZanDesc, NewTalkBean.getIsLiked() == 1 ? "已点赞" : "点个赞");
        UserBean user = NewTalkBean.getUser();
        // The follow button is hidden on the signed-in user's own talks. A talk with no user
        // compares myId against an empty string.
        tvAttention.setVisibility(TextUtils.equals(myId, user == null ? "" : user.getId()) ? View.GONE : View.VISIBLE);
        ivAvatar.setUserInfo(user == null ? "" : user.getId(), user == null ? "" : user.getImageid(), user == null ? 0 : user.getStar());
        tvUserName.setText(user == null ? "" : user.getNickname());
        tvTime.setText(NewTalkBean.getDescription());
        // Only isUserFollowed == 1 selects the followed text, grey text and grey background. Any
        // other value shows the orange follow style.
        tvAttention.setText(1 == NewTalkBean.getIsUserFollowed() ? R.string.already_followed : R.string.plus_follow);
        tvAttention.setTextColor(1 == NewTalkBean.getIsUserFollowed() ? 0xffA8A8A8 : 0xffFF7F4D);
        tvAttention.setBackgroundResource(1 == NewTalkBean.getIsUserFollowed() ? R.drawable.shape_f2f2f2_radius8 : R.drawable.shape_18ff7f4c_radius8);
        // A null recommended user tells the listener that this follow targets the talk's author,
        // not a recommended-user card. Each listener reads getAdapterPosition at tap time, so it
        // follows the row if items above it are inserted or removed.
        tvAttention.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                attention(helper.getAdapterPosition(), null);
            }
        });
        // 标题
        String title = NewTalkBean.getText();
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // When the talk mentions users, the title is built as a spannable whose mention taps go
        // through userCheckJump. The view is first marked so that it knows a span, not the plain
        // text, was tapped.
        final List atUserList = NewTalkBean.getAtUsers();
        if (atUserList != null && !atUserList.isEmpty()) {
            tvTitle.setNormalText(BelrivelUserManager.getInstance().getAtUserSpannable(title, new SpanClickListener() {
                @Override
                public void onSpanClick(View widget, String url) {
                    tvTitle.setSpannableClicked(true);
                    BelrivelUserManager.getInstance().userCheckJump(widget.getContext(), atUserList, url);
                }
            }));
        } else {
            tvTitle.setNormalText(title);
        }
        // Both a plain title tap and a span tap that reaches this listener open the talk detail.
        tvTitle.setClickListener(new ReadMoreTextView.ClickListener() {
            @Override
            public void onClickListener(View view) {
                jump2TalkDetail(helper.getAdapterPosition(), NewTalkBean);
            }

            @Override
            public void onSpannableClickListener(View view) {
                jump2TalkDetail(helper.getAdapterPosition(), NewTalkBean);
            }
        });
        // 点赞
        SingleClickListener zanClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                zan(helper.getAdapterPosition());
            }
        };
        // Each of the three quick buttons sends a fixed emoji string as a comment through
        // fastComment, so it is subject to the same login and listener checks as other actions.
        helper.getView(R.id.tv_emoji1).setOnClickListener(v -> {
            fastComment(helper.getAdapterPosition(), NewTalkBean.getId(), "\uD83D\uDE0D \uD83D\uDE0D \uD83D\uDE0D");
        });
        helper.getView(R.id.tv_emoji2).setOnClickListener(v -> {
            fastComment(helper.getAdapterPosition(), NewTalkBean.getId(), "\uD83D\uDE0B \uD83D\uDE0B \uD83D\uDE0B");
        });
        helper.getView(R.id.tv_emoji3).setOnClickListener(v -> {
            fastComment(helper.getAdapterPosition(), NewTalkBean.getId(), "❤️ ❤️ ❤️");
        });
        helper.getView(R.id.ll_zan_layout).setOnClickListener(zanClickListener);
        SingleClickListener commentClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                comment(helper.getAdapterPosition(), NewTalkBean.getId(), "", "", "");
            }
        };
        helper.getView(R.id.rl_comment).setOnClickListener(commentClickListener);
        // 评论区数据显示
        List<NewTalkCommentBean> commentList = NewTalkBean.getCommentList();
        // A deleted comment is removed from the bean's own list, which is the list given to the
        // view. notifyItemChanged then rebinds the row from it. A reply to a comment that has a
        // user passes that user's nickname and id and the comment id. Otherwise empty strings mark
        // a top-level comment.
        commentView.setCommentData(NewTalkBean.getId(), commentList, new MoreCommentView.CommentListener() {
            @Override
            public void onCommentDelete(NewTalkCommentBean delComment) {
                if (commentList != null && delComment != null) {
                    commentList.remove(delComment);
                    notifyItemChanged(helper.getAdapterPosition());
                }
            }

            @Override
            public void onComment(NewTalkCommentBean replyComment) {
                if (replyComment == null || replyComment.getUser() == null) {
                    comment(helper.getAdapterPosition(), NewTalkBean.getId(), "", "", "");
                } else {
                    UserBean replyUser = replyComment.getUser();
                    comment(helper.getAdapterPosition(), NewTalkBean.getId(), replyUser.getNickname(), replyUser.getId(), replyComment.getId());
                }
            }
        });
        // A tap on the row opens the talk detail and records the list-click event.
        helper.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //列表点击
                jump2TalkDetail(helper.getAdapterPosition(), NewTalkBean);
                TrackHelper.track("SY_list_click");
            }
        });

        // The link card appears only when the talk carries an attachment map. Its tap hands the
        // attachment URL to UrlTool, and its play icon follows isHasVideo.
        NewTalkBean.AttachmentMapBean attachmentMap = NewTalkBean.getAttachmentMap();
        if (attachmentMap != null) {
            rlLink.setVisibility(View.VISIBLE);
            ImageUtil.setWidgetNetImage(mContext, attachmentMap.getImageid(), ".jpg!s3",
                    ivLinkImage);
            tvLinkTitle.setText(attachmentMap.getTitle());
            tvLinkDescription.setText(attachmentMap.getDescription());
            rlLink.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlTool.handleUrl(attachmentMap.getUrl(), mContext);
                }
            });
            //是否有视频
            if (attachmentMap.isHasVideo()) {
                ivLinkPlay.setVisibility(View.VISIBLE);
                ImageUtil.displayImageNoDiskCache(mContext, R.drawable.home_video_play, ivLinkPlay);
            } else {
                ivLinkPlay.setVisibility(View.GONE);
            }
        } else {
            rlLink.setVisibility(View.GONE);
        }
    }

    /**
     * The quick comment reaches the listener only when checkLogin returns true and a listener is
     * set.
     */
    private void fastComment(int adapterPosition, String id, String s) {
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onFastComment(adapterPosition, id, s);
            }
        }
    }

    /**
     * 聊跳转
     */
    private void jump2TalkDetail(int position, NewTalkBean NewTalkBean) {
        // The detail screen opens only when the talk has a user. Otherwise a failure toast is
        // shown.
        if (NewTalkBean.getUser() != null) {
            TalkDetailActivity.start(mContext, NewTalkBean.getId());
        } else {
            ToastUtil.show(R.string.toast_get_message_failed);
        }
    }

    /**
     * 预览大图
     */
    private void previewLargeImage(NewTalkBean NewTalkBean, int position, boolean isSingle) {
        // In single mode the list holds one id, chosen with the same attachment fallback as
        // setNormalTalkData. Otherwise it holds every id from the comma-split string, so the
        // position passed in indexes into that full list.
        ArrayList<String> imgIds;
        if (isSingle) {
            imgIds = new ArrayList<>();
            String imageId = NewTalkBean.getImageids();
            if (TextUtils.isEmpty(imageId) && NewTalkBean.getAttachmentMap() != null) {
                imageId = NewTalkBean.getAttachmentMap().getImageid();
            }
            imgIds.add(imageId);
        } else {
            imgIds = new ArrayList<>(Arrays.asList(NewTalkBean.getImageids().split(",")));
        }
        // The preview screen reads the ids, the start position and the talk id under these extra
        // keys.
        Intent intent = new Intent(mContext, TalkImagePreview.class);
        intent.putStringArrayListExtra("imgIdList", imgIds);
        intent.putExtra("position", position);
        intent.putExtra("talkId", NewTalkBean.getId());
        mContext.startActivity(intent);
    }

    /**
     * 设置推荐用户数据
     *
     * @param helper            ViewHolder
     * @param recommendUserList 推荐用户数据
     */
    private void setRecommendUserData(BaseViewHolder helper, List<RecommendUser.ListBean> recommendUserList) {
        // A null or empty list binds nothing. Otherwise up to three cards are filled, and the
        // second and third get null when the list is shorter.
        if (recommendUserList == null || recommendUserList.isEmpty()) {
            return;
        }
        RecommendUserCardView popularUserFirst = helper.getView(R.id.recommendUserFirst);
        RecommendUserCardView popularUserSecond = helper.getView(R.id.recommendUserSecond);
        RecommendUserCardView popularUserThird = helper.getView(R.id.recommendUserThird);

        // The adapter itself is each card's attention listener. The cards call back through
        // onAttentionClick with this row's adapter position.
        popularUserFirst.setAttentionClickListener(this);
        popularUserSecond.setAttentionClickListener(this);
        popularUserThird.setAttentionClickListener(this);
        popularUserFirst.setRecommendUser(helper.getAdapterPosition(), recommendUserList.get(0), true);
        popularUserSecond.setRecommendUser(helper.getAdapterPosition(), recommendUserList.size() >= 2 ? recommendUserList.get(1) : null, true);
        popularUserThird.setRecommendUser(helper.getAdapterPosition(), recommendUserList.size() >= 3 ? recommendUserList.get(2) : null, true);
    }

    /**
     * 设置banner数据
     *
     * @param helper     ViewHolder
     * @param bannerBean banner数据
     */
    private void setBannerData(BaseViewHolder helper, SquareTalkBanner.DataBean.SquareListBean bannerBean) {
        // A null banner binds nothing. A tap hands the banner URL to UrlTool.
        if (bannerBean == null) {
            return;
        }
        ImageView ivBanner = helper.getView(R.id.ivBanner);
        ImageUtil.setWidgetNetImage(mContext, bannerBean.getImage(), ".jpg!m720",
                ivBanner);
        ivBanner.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UrlTool.handleUrl(bannerBean.getUrl(), mContext);
            }
        });
    }

    /**
     * A follow from a recommended-user card takes the same login-checked path as a talk's follow
     * button, but it carries the chosen user.
     */
    @Override
    public void onAttentionClick(int parentAdapterPosition, RecommendUser.ListBean recommendUser) {
        attention(parentAdapterPosition, recommendUser);
    }

    /**
     * 点赞
     */
    private void zan(int position) {
        // The like reaches the listener only after checkLogin succeeds and when a listener is set.
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onZan(position);
            }
        }
    }

    /**
     * 关注
     */
    private void attention(int position, RecommendUser.ListBean recommendUser) {
        // A null recommendUser means the follow came from a talk row. A non-null value means it
        // came from a recommended-user card.
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onAttention(position, recommendUser);
            }
        }
    }

    /**
     * 评论
     */
    private void comment(int position, String talkId, String replyName, String replyUserId, String replyCommentId) {
        // Empty reply fields mean a top-level comment on the talk.
        if (BelrivelUserManager.getInstance().checkLogin(mContext)) {
            if (functionListener != null) {
                functionListener.onComment(position, talkId, replyName, replyUserId, replyCommentId);
            }
        }
    }

    /**
     * Passing null turns off every forwarded action.
     */
    public void setFunctionListener(FunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    /**
     * No ad is requested when the user manager says ads are not needed, or when the context is not
     * an Activity, which the ad manager requires.
     */
    private void initBannerAd(Context context) {
        if (!BelrivelUserManager.getInstance().isNeedLoadAd()) {
            return;
        }
        if (!(context instanceof Activity))
            return;
        // One container is created per adapter and reused for every bind of row 1.
        bannerContainer = new FrameLayout(context);
        bannerAdStrategy = AdManger.getBannerAd((Activity) context, bannerContainer, 3);
        // The callback is registered before loadAd so that a load result always reaches it. A
        // failure or a close hides the container, and a success or a click changes nothing here.
        bannerAdStrategy.setAdLoadResultCallback(new BaseBannerAdStrategy.OnAdLoadResultCallback() {
            @Override
            public void onAdLoadSuccess() {

            }

            @Override
            public void onAdLoadFailed(String error) {
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose() {
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }
        });
        bannerAdStrategy.loadAd();
    }

    /**
     * Callbacks the host implements. Each position is the adapter position read when the tap
     * happened.
     */
    public interface FunctionListener {

        void onTalkLongClickListener(int position);

        void onZan(int position);

        /**
         * The bean is null when the follow comes from a talk row and holds the card's user when it
         * comes from the recommended strip.
         */
        void onAttention(int position, RecommendUser.ListBean bean);

        /**
         * Empty reply name, user id and comment id mean a top-level comment.
         */
        void onComment(int position, String talkId, String replyName, String replyUserId, String replyCommentId);

        void onFastComment(int position, String talkId, String comment);
    }
}
