/*
 * Shows the logged-in user's feed of posts from followed users, with pull-to-refresh and
 * cursor-based load more. A refresh first requests recommended users and, once that request
 * finishes either way, fetches the first page of the follow list. A load more fetches the next
 * page using the id of the last item received. setTalkListData assigns each item a view type,
 * drops items with neither a talk nor a Q&A, and appends a card of three recommended users while
 * the pool lasts. Broadcasts "update_talk" and "refresh_list" trigger refreshData, and
 * TalkSquareItemMsgChangedEvent updates or removes one post in place.
 */
package cn.belrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.InitApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.NewTalkBean;
import cn.belrivel.bean.NewTalkItemBean;
import cn.belrivel.bean.QuestionItem;
import cn.belrivel.bean.RecommendUser;
import cn.belrivel.bean.SquareOrFollowTalkListData;
import cn.belrivel.bean.UserBean;
import cn.belrivel.callback.TalkFunctionCallBack;
import cn.belrivel.event.TalkSquareItemMsgChangedEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.adapter.SquareOrFollowTalkAdapter;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowTalkFragment extends BaseFragment {

    /**
     * Number of prerequisite requests that must finish before the follow list is fetched.
     * checkGetListData compares withOutLoadedCount against it, and with the value 1 only the
     * recommended-user request is awaited.
     */
    private static final int WITH_OUT_LOAD_NUM = 1;
    private RecyclerView recyclerView;
    private MySmartRefreshLayout refreshLayout;
    private View headerView;
    /**
     * 0 for a refresh that replaces the adapter data, 1 for a load more that appends; read by
     * setTalkListData and by the getTalkListData callbacks.
     */
    private int loadType;
    private SquareOrFollowTalkAdapter squareOrFollowTalkAdapter;
    /**
     * Reset to 0 on each refresh and incremented once per finished prerequisite request, whether
     * it succeeded or failed.
     */
    private int withOutLoadedCount;
    /**
     * Pool of recommended users from the last refresh. setTalkListData takes three at a time out
     * of it, so it shrinks as pages load.
     */
    private List<RecommendUser.ListBean> recommendUserList;
    private UpdateTalkReceiver updateTalkReceiver = new UpdateTalkReceiver();
    private TalkFunctionCallBack functionCallBack;
    private boolean isInitData; // 是否进行初始化数据
    // 请求列表数据的加载次数
    private int listDataLoadNum;
    // 列表中最后一条说说id
    private String lastTalkId = "0";
    private boolean uploadTalkListPv = false; // 是否上报列表pv

    @Override
    protected int contentView() {
        return R.layout.fragment_follow_talk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (MySmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 初始化空header
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent and added as the adapter header in initData. The header shifts
        // adapter positions by getHeaderLayoutCount, which onUpdateTalkItemMessageEvent accounts
        // for.
        headerView = inflater.inflate(R.layout.layout_home_follow_talk_empty_header, null);
        // 绑定在刷新时显示更多的recyclerView
        refreshLayout.bindInfiniteRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        // Registered here and unregistered in onDestroyView, paired with the receiver registered
        // at the end of this method.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadType = 1;
                // Counts load-more calls since the last refresh, so the check below is true only
                // on the first load more after a refresh. uploadTalkListPv is never reset, so the
                // report happens at most once per fragment instance.
                listDataLoadNum++;
                getTalkListData();
                // 首次加载更多时上报pv
                if(listDataLoadNum == 1 && !uploadTalkListPv){
                    uploadTalkListPv = true;
                    InitApi.activateApp("1");
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadType = 0;
                withOutLoadedCount = 0;
                listDataLoadNum = 0;
                // Back to "0" so getTalkListData omits the id parameter and asks for the first
                // page.
                lastTalkId = "0";
                // Clears a no-more-data state left by the previous list so load more works again
                // after refreshing.
                refreshLayout.setNoMoreData(false);
                // A refresh goes through the recommended-user request first; the follow list
                // itself is fetched from checkGetListData.
                getWithOutListData();
            }
        });
        registerReceiver();
    }

    @Override
    protected void initData() {
        // The adapter is built here rather than in initView, and refreshData does nothing until
        // isInitData is set at the end of this method.
        squareOrFollowTalkAdapter = new SquareOrFollowTalkAdapter(false, activity, null);
        squareOrFollowTalkAdapter.addHeaderView(headerView);
        functionCallBack = new TalkFunctionCallBack(squareOrFollowTalkAdapter, this);
        squareOrFollowTalkAdapter.setFunctionListener(functionCallBack);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(squareOrFollowTalkAdapter);
        squareOrFollowTalkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<NewTalkItemBean> data = squareOrFollowTalkAdapter.getData();
                NewTalkItemBean newTalkItemBean = data.get(position);
                int id = view.getId();
                // Only talk rows (types 3 and 4) open the report-or-delete popup; an item with no
                // user passes an empty user id.
                if (id == R.id.iv_more && (newTalkItemBean.getItemType() == 3 || newTalkItemBean.getItemType() == 4)) {
                    NewTalkBean talk = newTalkItemBean.getTalk();
                    UserBean user = talk.getUser();
                    String userId = user == null ? "" : user.getId();
                    functionCallBack.showReportOrDeleteTalkPopupWindow(view, userId, position, talk.getId());
                }
            }
        });
        isInitData = true;
        refreshData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes registerReceiver, which registered on the same activity.
        if (activity != null) {
            activity.unregisterReceiver(updateTalkReceiver);
        }
        if (squareOrFollowTalkAdapter != null) {
            squareOrFollowTalkAdapter.release();
        }
        if (functionCallBack != null) {
            functionCallBack.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public entry point, also called from UpdateTalkReceiver. It returns early before the view
     * exists or before initData has built the adapter. When logged in it calls autoRefresh, which
     * leads to onRefresh; when logged out it empties the list without any request.
     */
    public void refreshData() {
        if (refreshLayout == null || !isInitData) {
            return;
        }

        if (BelrivelUserManager.getInstance().isLogin()) {
            refreshLayout.autoRefresh();
        } else {
            if (squareOrFollowTalkAdapter != null) {
                squareOrFollowTalkAdapter.setNewData(null);
            }
        }
    }

    private void getWithOutListData() {
        getRecommendUserData();
    }

    private void getRecommendUserData() {
        String url = "http://api.kitchen.example/kitchen/getCommunityRecommendUserList.shtml";
        ApiUtil.post(this, url, null, new ApiCallBack<RecommendUser>(RecommendUser.class) {
            @Override
            public void onSuccess(RecommendUser talkBeanListData) {
                // The list may be null; setTalkListData treats a null pool as having no
                // recommended users.
                recommendUserList = talkBeanListData.getList();
                checkGetListData();
            }

            @Override
            public void onFailed() {
                // A failed request still counts as finished, so the follow list is fetched even
                // without recommendations.
                checkGetListData();
            }
        });
    }

    private void checkGetListData() {
        withOutLoadedCount++;
        // 所有无需登录的数据都加载后，开始获取关注列表数据
        if (withOutLoadedCount >= WITH_OUT_LOAD_NUM) {
            getTalkListData();
        }
    }

    private void getTalkListData() {
        String url = "http://api.kitchen.example/kitchen/getCommunityFollowList.shtml";
        RequestParams params = new RequestParams();
        // Cursor paging: after each non-empty page lastTalkId holds the id of the last item, and
        // the next request sends it as "id".
        if (!"0".equals(lastTalkId)) {
            params.put("id", lastTalkId); // id为0时不传
        }
        ApiUtil.post(this, url, params, new ApiCallBack<SquareOrFollowTalkListData>(SquareOrFollowTalkListData.class) {
            @Override
            public void onSuccess(SquareOrFollowTalkListData talkBeanListData) {
                List<NewTalkItemBean> list = talkBeanListData.getList();
                if (list != null && !list.isEmpty()) {
                    lastTalkId = list.get(list.size() - 1).getId();
                }
                setTalkListData(list);
                // A null or empty page is reported as no more data, and the refresh or load-more
                // state is finished only after the adapter has been updated.
                refreshLayout.finish(loadType, true, list == null || list.isEmpty());
            }

            @Override
            public void onFailed() {
                // On failure lastTalkId is left unchanged, so retrying load more asks for the same
                // page.
                refreshLayout.finish(loadType, false, false);
            }
        });
    }

    private void setTalkListData(List<NewTalkItemBean> list) {
        // An empty refresh clears the adapter; an empty load more leaves the existing rows
        // untouched.
        if (list == null || list.isEmpty()) {
            if (loadType == 0) {
                squareOrFollowTalkAdapter.setNewData(null);
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            NewTalkItemBean newTalkItemBean = list.get(i);
            NewTalkBean talk = newTalkItemBean.getTalk();
            QuestionItem qa = newTalkItemBean.getQa();
            if (talk != null) {
                String ids = talk.getImageids();
                // isSingleImage is true when there is at most one id (no comma). Type 4 is used
                // only for several ids with no video; every other talk is type 3. For example,
                // "a,b" with no video stays type 4 with both ids, while "a,b" with a video is
                // trimmed to "a" and becomes type 3.
                boolean isSingleImage = TextUtils.isEmpty(ids) || !ids.contains(",");
                boolean isText = !isSingleImage && talk.getVideo() == null;
                // 多图且带视频时只保留第一张图
                if (!isText && !isSingleImage) {
                    talk.setImageids(ids.split(",")[0]);
                }
                newTalkItemBean.setItemType(isText ? 4 : 3);
            } else if (qa != null) {
                // Q&A items use item type 5.
                newTalkItemBean.setItemType(5);
            } else {
                // Items with neither a talk nor a Q&A are dropped from the received list, and i is
                // stepped back so the element shifted into slot i is not skipped.
                list.remove(i);
                i--;
                continue;
            }
        }
        // 在列表末尾插入推荐用户
        if (recommendUserList != null && recommendUserList.size() >= 3) {
            // The card is added only while at least three users remain, and those three are then
            // removed from the pool so the next page shows the next three. With seven users, the
            // first two pages each get a card and the one leftover user is not shown until a
            // refresh reloads the pool.
            ArrayList<RecommendUser.ListBean> recommendArr = new ArrayList<>(recommendUserList.subList(0, 3));
            NewTalkItemBean newTalkItemBean = new NewTalkItemBean(2);
            newTalkItemBean.setRecommendUserList(recommendArr);
            // The card is appended after the page's items, so it sits at the end of each page.
            list.add(newTalkItemBean);
            recommendUserList.removeAll(recommendArr);
        }
        if (loadType == 0) {
            // setNewData replaces the rows on a refresh; addData appends them on a load more.
            squareOrFollowTalkAdapter.setNewData(list);
        } else {
            squareOrFollowTalkAdapter.addData(list);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_talk");
        intentFilter.addAction("refresh_list");
        // Registered on the host activity; onDestroyView unregisters it.
        activity.registerReceiver(updateTalkReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTalkItemMessageEvent(TalkSquareItemMsgChangedEvent talkSquareItemMsgChangedEvent){
        if(squareOrFollowTalkAdapter == null){
            return;
        }
        List<NewTalkItemBean> data = squareOrFollowTalkAdapter.getData();
        // Scans the adapter data for the first talk row whose id matches the event; Q&A and
        // recommendation rows are skipped.
        for (int i = 0; i < data.size(); i++) {
            NewTalkItemBean newTalkItemBean = data.get(i);
            if (newTalkItemBean.getItemType() == 3 || newTalkItemBean.getItemType() == 4) {
                NewTalkBean talk = newTalkItemBean.getTalk();
                if (TextUtils.equals(talkSquareItemMsgChangedEvent.getTalkId(), talk.getId())) {
                    if (talkSquareItemMsgChangedEvent.isDeleteTalk()) {
                        // 删除数据
                        data.remove(i);
                        // Adapter positions include the header, so data index i maps to position i
                        // plus the header count; index 2 is position 3 with the one header added
                        // in initData.
                        squareOrFollowTalkAdapter.notifyItemRemoved(i + squareOrFollowTalkAdapter.getHeaderLayoutCount());
                    } else {
                        // 更新数据
                        talk.setIsLiked(talkSquareItemMsgChangedEvent.isPraise() ? 1 : 0);
                        talk.setLikeNum(talkSquareItemMsgChangedEvent.getPraiseNum());
                        talk.setIsUserFollowed(talkSquareItemMsgChangedEvent.isAttention() ? 1 : 0);
                        if(talkSquareItemMsgChangedEvent.isUpdateComment()){
                            talk.setCommentNum(talkSquareItemMsgChangedEvent.getCommentNums());
                            talk.setCommentList(talkSquareItemMsgChangedEvent.getTalkCommentList());
                        }
                        squareOrFollowTalkAdapter.notifyItemChanged(i + squareOrFollowTalkAdapter.getHeaderLayoutCount());
                    }
                    // Stops at the first match, which also keeps the loop from continuing over
                    // indices shifted by a removal.
                    break;
                }
            }
        }
    }

    class UpdateTalkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions run refreshData, so a broadcast while logged out clears the list
            // instead of fetching.
            if (TextUtils.equals("update_talk", intent.getAction()) || TextUtils.equals("refresh_list", intent.getAction())) {
                refreshData();
            }
        }
    }
}
