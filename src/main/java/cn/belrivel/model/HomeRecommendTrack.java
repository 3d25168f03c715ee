/*
 * Reports analytics for the home recommendation feed shown in a RecyclerView. A touch listener and
 * a scroll listener share offY: it resets on finger down, sums vertical scroll, and on release or
 * cancel a positive total adds one to upScrollNum. onResumeOrVisible and onPauseOrInvisible
 * bracket a viewing session; clicking an item whose getItem() is non-null sets isJumpRecipeDetail,
 * which suppresses the session-end report. Otherwise the last visible position and upScrollNum are
 * sent and the count resets. Refreshes and clicks are reported separately, with click positions
 * that skip ad rows.
 */
package cn.belrivel.model;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.HomeRecommendResult;
import cn.brisafen.adadapter_controller.information.AdTypeBean;
import cn.belrivel.util.yumifun.TrackHelper;

import java.util.List;

public class HomeRecommendTrack {
    private final RecyclerView recyclerView;
    /**
     * Makes the first onRefreshTrack call a no-op.
     */
    private boolean firstAutoRefresh = true;
    private boolean isJumpRecipeDetail;
    private int offY = 0;
    /**
     * Counts gestures whose summed dy was positive; it survives a suppressed report and is reset
     * only when sent.
     */
    private int upScrollNum = 0;

    public HomeRecommendTrack(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        initRecyclerViewListener();
    }

    private void initRecyclerViewListener() {
        try {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            offY = 0;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // 向上滚动了
                            if (offY > 0) {
                                upScrollNum++;
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the touch for RecyclerView, so scrolling keeps
                    // working.
                    return false;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Sums dy for every scroll step between finger down and finger up.
                    offY += dy;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计在首页刷新的次数
     */
    public void onRefreshTrack() {
        if (firstAutoRefresh) {
            // 第一次自动刷新不计入刷新统计
            firstAutoRefresh = false;
            return;
        }
        TrackHelper.singleMapTrack("home_kind_refresh", "name", "今日推荐");
    }

    /**
     * item点击统计
     */
    public void onItemClickTrack(int position, List<AdMultiItem<HomeRecommendResult>> adIndexMultiItems) {
        // Counts ad rows up to and including the clicked position. Example: rows item, ad, item,
        // item and a click at 3 give adCount 1 and report 2.
        int adCount = 0;
        for (int i = 0; i < adIndexMultiItems.size(); i++) {
            if (i > position) {
                break;
            }
            AdMultiItem<HomeRecommendResult> adMultiItem = adIndexMultiItems.get(i);
            if (i == position) {
                if (adMultiItem.getItem() != null) {
                    // Stays set until onResumeOrVisible, so the pause caused by opening detail
                    // sends no scroll report.
                    isJumpRecipeDetail = true;
                }
            }
            // 1074 为广告条目类型，不计入位置
            if (AdTypeBean.TYPE_AD == adMultiItem.getItemType()) {
                adCount++;
            }
        }
        int actualPosition = position - adCount;
        TrackHelper.singleMapTrack("home_flow_click_num", "t", String.valueOf(actualPosition));
    }

    public void onResumeOrVisible() {
        isJumpRecipeDetail = false;
    }

    public void onPauseOrInvisible() {
        if (!isJumpRecipeDetail) {
            // 结束浏览时上报停留结束位置以及向上滚动次数，跳转详情时不上报
            TrackHelper.singleMapTrack("home_flow_scroll_end_num", "t", String.valueOf(getLastVisibleItem()));
            TrackHelper.singleMapTrack("home_flow_scroll_num", "t", String.valueOf(upScrollNum));
            // Reset only after sending, so scrolls before a detail jump are added to the next
            // report.
            upScrollNum = 0;
        }
    }

    /**
     * 找到最后一个可见布局的位置
     *
     * @return 返回位置
     */
    private int getLastVisibleItem() {
        // Stays 0 for a null or other layout manager; an empty linear list reports
        // RecyclerView.NO_POSITION (-1) as is.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lastItemPositions = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the layout manager allocate an array with one entry per span.
            int[] lastPositions = lastItemPositions.findLastVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                // A staggered grid gives one position per span. The largest entry is used.
                position = lastPositions[0];
                for (int lastPosition : lastPositions) {
                    position = Math.max(position, lastPosition);
                }
            }
        }
        return position;
    }
}
