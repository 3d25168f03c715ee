/*
 * Shows a home-feed card for a list of talks. One talk appears as a static image. Several talks
 * appear as a ViewPager banner that advances itself, with one dot per talk. The Handler runs the
 * auto-advance: MSG_UPDATE_IMAGE moves one page on and schedules itself again every MSG_DELAY ms.
 * Dragging pauses it, settling restarts it, and attaching or detaching the pager starts or stops
 * it. Each page selection maps the pager position onto the talk list to refresh the avatar, text,
 * counts, dots and click target. The constructor must get a non-null itemView before setViewPager
 * is called.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.HomeItem;
import cn.belrivel.model.HomeTalk;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.adapter.BannerAdapter;
import cn.belrivel.ui.adapter.OnItemClickListener;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageLoader;
import cn.belrivel.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TalkHolder {
    Context context;
    RelativeLayout rlItem;
    ViewPager mViewPager;
    ImageView ivImg;
    CircleImageView ivAvatar;
    TextView tvNickName;
    RelativeLayout rlMiddle;
    TextView tvCommentNum;
    TextView tvLikeNum;
    TextView tvDescription;

    LinearLayout llDots;
    BannerAdapter imgAdapter;
    /**
     * Pager page the timer advances from. It is only ever incremented, never wrapped by the list
     * size, and MSG_PAGE_CHANGED resets it to whatever page is actually selected.
     */
    int currentItem = 0;
    List<HomeTalk> homeTalkList = new ArrayList<>();

    /**
     * Index of the dot currently enabled, so the next page selection can disable it before
     * enabling the new one.
     */
    int preDotPosition = 0;

    DisplayTool displayTool;

    /**
     * Milliseconds between automatic page advances.
     */
    protected static final long MSG_DELAY = 3000;
    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;
    /**
     * Created with the no-argument constructor, so messages are handled on the looper of the
     * thread that builds this holder.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every incoming message first cancels any queued advance, so at most one
            // MSG_UPDATE_IMAGE stays pending. This is also how MSG_KEEP_SILENT pauses the banner.
            if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
                handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // For example, from page 2 it moves to page 3 and queues the next advance 3000
                    // ms later.
                    currentItem++;
                    mViewPager.setCurrentItem(currentItem);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    break;
                case MSG_BREAK_SILENT:
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // arg1 carries the page chosen in onPageSelected, so the timer continues from
                    // a page the user swiped to.
                    currentItem = msg.arg1;
                    break;
            }

        }
    };

    public TalkHolder(Context context, View itemView) {
        this.context = context;
        displayTool = new DisplayTool(context);
        int width = displayTool.getWidth();
        // With a null itemView every view field stays null.
        if (itemView != null) {
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_home_talk_item);
            mViewPager = (ViewPager) itemView.findViewById(R.id.viewpager_home_talk);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_talk_img);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.circle_iv_home_talk_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_home_talk_nick_name);
            rlMiddle = (RelativeLayout) itemView.findViewById(R.id.rl_home_talk_content);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tv_home_talk_comment);
            tvLikeNum = (TextView) itemView.findViewById(R.id.tv_home_talk_like);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_home_talk_description);
            llDots = (LinearLayout) itemView.findViewById(R.id.ll_home_talk_dots);
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // Gives the pager a 16:9 height from the screen width: width 1080 gives 1080 * 9 / 16
            // = 607 with integer division.
            params.height = width * 9 / 16;
            int pagerHeight = params.height;
            mViewPager.setLayoutParams(params);
            ViewGroup.LayoutParams imgParams = ivImg.getLayoutParams();
            // The single-image view gets the same height, so one talk and several talks occupy the
            // same space.
            imgParams.height = width * 9 / 16;
            ivImg.setLayoutParams(imgParams);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                    .LayoutParams.WRAP_CONTENT);
            // Places the middle block 40dp above the bottom edge of the pager, so it overlaps the
            // lower part of the image.
            rlParams.setMargins(0, pagerHeight - displayTool.dpToPx(40.0), 0, 0);
            rlMiddle.setLayoutParams(rlParams);
            // The timer restarts on attach only once imgAdapter exists, i.e. in multi-talk mode.
            // Detaching stops it so an off-screen card does not keep paging.
            mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (imgAdapter != null) {
                        handler.removeMessages(MSG_UPDATE_IMAGE);
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeMessages(MSG_UPDATE_IMAGE);
                }
            });
        }

    }

    /**
     * Chooses between single-image and banner layout from the talk count and wires the click
     * handlers that open TalkDetailActivity with the talk's id.
     */
    public void setViewPager(HomeItem homeItem) {
        homeTalkList = homeItem.getHomeTalkList();
        List<String> imgUrls = new ArrayList<>();
        final int size = homeTalkList.size();
        // The empty-dots check makes this branch run once per holder, so binding the same holder
        // again does not add another dot.
        if (size == 1 && llDots.getChildCount() == 0) {
            mViewPager.setVisibility(View.GONE);
            ivImg.setVisibility(View.VISIBLE);
            setPagerItemData(0);
            ImageLoader.load(homeTalkList.get(0).getImageid(), ".jpg!m720", ivImg);
            View dotViewSelector = getDotView();
            llDots.addView(dotViewSelector);
            llDots.getChildAt(0).setEnabled(true);
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String talkId = homeTalkList.get(0).getId();
                    Intent intent = new Intent(context, TalkDetailActivity.class);
                    intent.putExtra("talkId", talkId);
                    context.startActivity(intent);
                }
            });
        } else if (size != 1 && imgAdapter == null) {
            mViewPager.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
            // Removes any dots left over from an earlier layout before adding one dot per talk.
            llDots.removeAllViews();
            for (int i = 0; i < size; i++) {
                imgUrls.add(homeTalkList.get(i).getImageid());
                View dotView = getDotView();
                llDots.addView(dotView);
            }
            llDots.getChildAt(0).setEnabled(true);
            imgAdapter = new BannerAdapter(context, imgUrls);
            mViewPager.setAdapter(imgAdapter);
            setPagerItemData(0);
            if (size > 1) {
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The raw page position goes to the handler to keep currentItem in step.
                        handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED, position, 0));
                        // Maps the pager position onto the talk list, e.g. page 7 with 3 talks
                        // gives talk 1.
                        int newPosition = position % size;
                        setPagerItemData(newPosition);
                        //取消上一个圆点的选中状态
                        llDots.getChildAt(preDotPosition).setEnabled(false);
                        llDots.getChildAt(newPosition).setEnabled(true);
                        preDotPosition = newPosition;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        switch (state) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                // The handler drops the queued advance on this message, so
                                // auto-paging stops while the user drags.
                                handler.sendEmptyMessage(MSG_KEEP_SILENT);
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                // Settling schedules the next advance. An extra copy queued here
                                // after an automatic scroll is removed when the first copy is
                                // handled.
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                                break;
                        }
                    }
                });
                mViewPager.setCurrentItem(0);
                // Starts the first automatic advance once the pager is set to page 0.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
            }

            //设置监听
            imgAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter's position is used directly as the index into homeTalkList.
                    String talkId = homeTalkList.get(position).getId();
                    Intent intent = new Intent(context, TalkDetailActivity.class);
                    intent.putExtra("talkId", talkId);
                    context.startActivity(intent);
                }
            });
        }
    }

    //设置圆点的布局属性
    private View getDotView() {
        // Builds one 5dp indicator dot with a 10dp left margin. It starts disabled, and the
        // enabled state marks the current talk for dot_bg_selector.
        View dotView = new View(context);
        dotView.setBackgroundResource(R.drawable.dot_bg_selector);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (displayTool.dpToPx(5.0), displayTool.dpToPx(5.0));
        layoutParams.leftMargin = displayTool.dpToPx(10.0);
        dotView.setEnabled(false);
        dotView.setLayoutParams(layoutParams);
        return dotView;
    }

    /**
     * Fills the avatar, nickname, comment and like counts, and description from the talk at
     * position. It then rebinds the whole card's click.
     */
    final void setPagerItemData(final int position) {
        final HomeTalk talk = homeTalkList.get(position);
        ImageLoader.load(talk.getUserImageId(), ".jpg!s4", ivAvatar);
        tvNickName.setText(talk.getNickname());
        tvCommentNum.setText(talk.getCommentCount());
        tvLikeNum.setText(talk.getLikeCount());
        tvDescription.setText(talk.getDescription());
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the talk is bound, so a card click opens the talk
                // currently shown.
                String talkId = homeTalkList.get(position).getId();
                Intent intent = new Intent(context, TalkDetailActivity.class);
                intent.putExtra("talkId", talkId);
                context.startActivity(intent);
            }
        });
    }

}
