package cn.belrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.InitApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.NewTalkBean;
import cn.belrivel.bean.NewTalkItemBean;
import cn.belrivel.bean.NotificationMessage;
import cn.belrivel.bean.QuestionItem;
import cn.belrivel.bean.SquareOrFollowTalkListData;
import cn.belrivel.bean.SquareTalkBanner;
import cn.belrivel.bean.UserBean;
import cn.belrivel.callback.TalkFunctionCallBack;
import cn.belrivel.event.TalkSquareItemMsgChangedEvent;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.activities.MessageAndNotifyActivity;
import cn.belrivel.ui.adapter.SquareOrFollowTalkAdapter;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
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

/**
 * 广场
 */
public class SquareTalkFragment extends BaseFragment {

    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View headerView;
    private View llMessage;
    private TextView tvMessage;
    private static final int OFF_LENGTH = 5;
    private List<NewTalkItemBean> mTalkItemBeanList;
    private SquareOrFollowTalkAdapter squareOrFollowTalkAdapter;

    private UpdateTalkReceiver updateTalkReceiver = new UpdateTalkReceiver();

    private List<SquareTalkBanner.DataBean.SquareListBean> squareBannerList;

    private static final int WITH_OUT_LOAD_NUM = 2;
    private int withOutLoadedCount = 0;
    private int loadType = 0;
    private int listDataLoadNum;//列表数据真实加载次数

    private String lastTalkId = "0";

    private boolean isNotHaveNextPageData;


    private TalkFunctionCallBack functionCallBack;
    private TalkReceiver mTalkReceiver;
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    private boolean uploadTalkListPv = false;

    @Override
    protected int contentView() {
        return R.layout.fragment_square_talk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout.bindInfiniteRecyclerView(recyclerView);
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_talk_square_header, null);
        llMessage = headerView.findViewById(R.id.llMessage);
        llMessage.setVisibility(View.GONE);
        tvMessage = headerView.findViewById(R.id.tvMessage);

        mTalkReceiver = new TalkReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction("talk_suqare_scroll_to_top");
        LocalBroadcastManager.getInstance(activity).registerReceiver(mTalkReceiver, f);

        EventBus.getDefault().register(this);
    }


    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadType = 1;
                listDataLoadNum++;
                getTalkListData();
                // activateApp runs only on the first load-more after a refresh. uploadTalkListPv
                // is never reset, so it runs at most once for this fragment instance.
                if (listDataLoadNum == 1) {
                    if (!uploadTalkListPv) {
                        uploadTalkListPv = true;
                        InitApi.activateApp("1");
                    }
                }


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the cursor and load counters here makes the next fetch start from the
                // first page.
                loadType = 0;
                withOutLoadedCount = 0;
                listDataLoadNum = 0;
                lastTalkId = "0";
                refreshLayout.setNoMoreData(false);
                getWithOutListData();
            }
        });

        headerView.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                jump2Message();
            }
        });

        registerReceiver();
    }

    @Override
    protected void initData() {
        mTalkItemBeanList = new ArrayList<>();
        squareOrFollowTalkAdapter = new SquareOrFollowTalkAdapter(true, activity, mTalkItemBeanList);
        squareOrFollowTalkAdapter.addHeaderView(headerView);
        functionCallBack = new TalkFunctionCallBack(squareOrFollowTalkAdapter,this);
        squareOrFollowTalkAdapter.setFunctionListener(functionCallBack);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(squareOrFollowTalkAdapter);
        // Starts the first load through onRefresh, so the banner and notification requests run
        // before the list.
        refreshLayout.autoRefresh();


        squareOrFollowTalkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewTalkItemBean bean = squareOrFollowTalkAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_more:
                        // Only types 3, 4 and 6 carry a talk. A talk with no user passes an empty
                        // user id.
                        if (bean.getItemType() == 3 || bean.getItemType() == 4 || bean.getItemType() == 6) {
                            NewTalkBean talk = bean.getTalk();
                            UserBean user = talk.getUser();
                            String userid = user == null ? "" : user.getId();
                            functionCallBack.showReportOrDeleteTalkPopupWindow(view, userid, position, talk.getId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both receivers are registered against activity, in initView and registerReceiver, so
        // they are unregistered here with it.
        if (activity != null) {
            activity.unregisterReceiver(updateTalkReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mTalkReceiver);
        }

        if (squareOrFollowTalkAdapter != null) {
            squareOrFollowTalkAdapter.release();
        }

        if (functionCallBack != null) {
            functionCallBack.release();
        }

        // Pairs with the register call in initView, so a destroyed view gets no more item events.
        EventBus.getDefault().unregister(this);
    }

    private void getWithOutListData() {
        getBannerData();
        getNotificationMessageData();
    }


    private void getBannerData() {
        String url = "https://api.recipeapp.example/public/getTalkSquareAds.shtml";
        ApiUtil.get(this, url, null, new ApiCallBack<SquareTalkBanner>(SquareTalkBanner.class) {
            @Override
            public void onSuccess(SquareTalkBanner paseData) {
                if (paseData.getData() != null) {
                    squareBannerList = paseData.getData().getSquareList();
                }

                checkGetListData();
            }

            @Override
            public void onFailed() {
                checkGetListData();

            }
        });
    }


    private void getNotificationMessageData() {
        if (BelrivelUserManager.getInstance().isLogin()) {
            String url = "https://api.recipeapp.example/belrivel/getUserMessage.shtml";
            ApiUtil.post(this, url, null, new ApiCallBack<NotificationMessage>(NotificationMessage.class) {
                @Override
                public void onSuccess(NotificationMessage paseData) {
                    sharedPreferencesUtil.saveAboutMe(paseData.getAboutme());
                    sharedPreferencesUtil.saveSecret(paseData.getSecret());

                    // The "red_doit" broadcast is sent only when getAboutme() is above zero.
                    if (paseData.getAboutme() > 0) {
                        activity.sendBroadcast(new Intent("red_doit"));
                    }

                    checkGetListData();
                }

                @Override
                public void onFailed() {
                    checkGetListData();
                }
            });
        } else {

            checkGetListData();
        }

    }

    /**
     * Joins the banner and notification requests: each calls this once when it finishes, on
     * success or failure, and the list is only fetched on the second call. When logged out, the
     * notification step calls it directly, so the count still reaches WITH_OUT_LOAD_NUM. onRefresh
     * resets the count to 0 first; without that reset a later refresh would fetch the list after
     * only the first reply.
     */
    private void checkGetListData() {
        withOutLoadedCount++;

        if (withOutLoadedCount >= WITH_OUT_LOAD_NUM) {
            getTalkListData();
        }
    }

    private void getTalkListData() {
        String url = "https://api.recipeapp.example/public/getCommunitySquareList.shtml";
        RequestParams params = new RequestParams();
        if (!"0".equals(lastTalkId)) {
            params.put("id", lastTalkId);
        }
        ApiUtil.post(this, url, params, new ApiCallBack<SquareOrFollowTalkListData>(SquareOrFollowTalkListData.class) {
            @Override
            public void onSuccess(SquareOrFollowTalkListData paseData) {
                List<NewTalkItemBean> list = paseData.getList();
                if (list != null && !list.isEmpty()) {
                    NewTalkItemBean talkItemBean = list.get(list.size() - 1);
                    // The id of the last item in the raw response is the paging cursor. It is read
                    // before setTalkListData filters the list. "0" means first page, and then no
                    // id parameter is sent.
                    lastTalkId = talkItemBean.getId();
                }

                setTalkListData(list);

                if (loadType == 0) {
                    setNotificationMessage();
                }
            }

            @Override
            public void onFailed() {
                if (loadType == 0) {
                    setNotificationMessage();
                }
                refreshLayout.finish(loadType, false, false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    private void setTalkListData(List<NewTalkItemBean> list) {
        if (null != list && !list.isEmpty() && null != squareOrFollowTalkAdapter) {
            for (int i = 0; i < list.size(); i++) {
                NewTalkItemBean itemBean = list.get(i);
                NewTalkBean talk = itemBean.getTalk();
                QuestionItem qa = itemBean.getQa();
                if (talk != null) {
                    String images = talk.getImageids();
                    // No image ids, or ids without a comma, count as a single picture.
                    // Single-picture items and items with a video both get type 3. A video item
                    // with several images keeps only the first id.
                    boolean singlePicture = TextUtils.isEmpty(images) ||
                            !images.contains(",");
                    // single picture or video item
                    boolean video = singlePicture ||
                            talk.getVideo() != null;

                    String[] image = new String[1];
                    image[0] = images;
                    if (!singlePicture) {
                        image = images.split(",");
                    }

                    if (video) {
                        if (!singlePicture) {
                            talk.setImageids(image[0]);
                        }
                        itemBean.setItemType(3);
                    } else {
                        // Exactly four images get type 6. Any other count above one gets type 4.
                        if (image.length == 4) {
                            itemBean.setItemType(6);
                        } else {
                            itemBean.setItemType(4);
                        }
                    }
                } else if (qa != null) {
                    itemBean.setItemType(5);
                } else {
                    // Items with neither a talk nor a qa are dropped. Stepping i back makes the
                    // loop check the item that moved into slot i.
                    list.remove(i);
                    i--;
                }
            }
            if (squareBannerList != null) {
                // One banner goes before every full block of OFF_LENGTH items, but never after the
                // last block. With 12 items computeIndex is 2, so one banner goes in at index 5.
                // With 20 items it is 4, so banners go in at 5, 10 and 15. Those indexes count
                // banners already added. Each banner is taken from the front of squareBannerList
                // and removed, so banners are not reused across pages, and none are added once the
                // list is empty.
                int computeIndex = list.size() / OFF_LENGTH;
                if (computeIndex > 0) {
                    for (int i = 1; i < computeIndex; i++) {
                        if (squareBannerList.size() > 0) {
                            NewTalkItemBean talkItemBean = new NewTalkItemBean(1);
                            SquareTalkBanner.DataBean.SquareListBean squareListBean = this.squareBannerList.get(0);
                            talkItemBean.setBannerData(squareListBean);
                            list.add(i * OFF_LENGTH, talkItemBean);
                            squareBannerList.remove(squareListBean);
                        }
                    }
                }
            }
            // Tested after items are dropped and banners added. An empty result marks that there
            // is no more data.
            isNotHaveNextPageData = list.isEmpty();
            // A refresh (loadType 0) replaces the list. A load-more (loadType 1) appends to it.
            if (loadType == 0) {
                mTalkItemBeanList.clear();
            }
            mTalkItemBeanList.addAll(list);
            squareOrFollowTalkAdapter.setNewData(mTalkItemBeanList);
            refreshLayout.finish(loadType, true, isNotHaveNextPageData);

        } else {
            refreshLayout.finish(loadType, true, true);
        }
    }


    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_talk");
        intentFilter.addAction("reset_notify_msg");
        activity.registerReceiver(updateTalkReceiver, intentFilter);
    }


    private void setNotificationMessage() {
        int aboutMe = sharedPreferencesUtil.getAboutMe();
        tvMessage.setText(StringUtil.format(R.string.format_d_num_of_message, aboutMe));
        // The message row shows only when the stored count is above zero.
        llMessage.setVisibility(aboutMe <= 0 ? View.GONE : View.VISIBLE);
    }


    class TalkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "talk_suqare_scroll_to_top")) {
                // Scrolls only while this fragment is visible.
                if (!isHidden()) {
                    recyclerView.scrollToPosition(0);
                }
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTalkItemMessageEvent(TalkSquareItemMsgChangedEvent event) {
        if (squareOrFollowTalkAdapter == null) {
            return;
        }

        List<NewTalkItemBean> data = squareOrFollowTalkAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            NewTalkItemBean talkItemBean = data.get(i);
            // Only types 3, 4 and 6 hold a talk, so other rows are skipped. The first match is
            // handled and the method returns.
            if (talkItemBean.getItemType() == 3 || talkItemBean.getItemType() == 4 || talkItemBean.getItemType() == 6) {
                NewTalkBean talkBean = talkItemBean.getTalk();
                if (TextUtils.equals(event.getTalkId(), talkBean.getId())) {
                    if (event.isDeleteTalk()) {
                        data.remove(i);
                        // Adapter positions include header rows, so the data index is shifted by
                        // the header count.
                        squareOrFollowTalkAdapter.notifyItemRemoved(i + squareOrFollowTalkAdapter.getHeaderLayoutCount());
                        return;
                    }


                    talkBean.setIsLiked(event.isPraise() ? 1 : 0);
                    talkBean.setLikeNum(event.getPraiseNum());
                    talkBean.setIsUserFollowed(event.isAttention() ? 1 : 0);
                    if (event.isUpdateComment()) {
                        talkBean.setCommentNum(event.getCommentNums());
                        talkBean.setCommentList(event.getTalkCommentList());
                    }
                    squareOrFollowTalkAdapter.notifyItemChanged(i + squareOrFollowTalkAdapter.getHeaderLayoutCount());
                    return;
                }
            }

        }
    }


    private void jump2Message() {
        MessageAndNotifyActivity.start(activity);
    }


    class UpdateTalkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("update_talk", intent.getAction())) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            } else if (TextUtils.equals(intent.getAction(), "reset_notify_msg")) {
                llMessage.setVisibility(View.GONE);
            }
        }
    }
}
