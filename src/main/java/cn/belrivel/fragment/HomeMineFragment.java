/*
 * Drives the "mine" tab, which shows either a logged-in layout with page data and a message dot or
 * a logged-out layout with a login entry. Header views live in a layout inflated separately and
 * attached as the list adapter's header. refreshData is the hub: it switches layouts by login
 * state and, when logged in, fetches page data and message counts, closing the pull-to-refresh
 * state when done. Pull-to-refresh, resume, becoming visible, activity results, EventBus events
 * and several broadcast actions all lead to refreshData, most only once the base class's
 * dataLoaded flag is set. initView must fill the header fields before initListener and initData
 * use them, and the receiver and EventBus registrations made in initListener are released in
 * onDestroy.
 */
package cn.belrivel.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.HomeMeFunctionAdapter;
import cn.belrivel.adapter.HomeMeFunctionGridAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.mall.MallApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.FeedBackList;
import cn.belrivel.bean.MinePageBean;
import cn.belrivel.bean.SecretAboutMe;
import cn.belrivel.event.ChangeCoinShopEvent;
import cn.belrivel.event.UserRefreshEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.ui.activities.BelrivelMallActivity;
import cn.belrivel.ui.activities.BelrivelMallCenterActivity;
import cn.belrivel.ui.activities.SettingsActivity;
import cn.belrivel.ui.activities.VipActivity;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.HomeMineDataTitleBar;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.ToastView;
import cn.belrivel.widget.dialog.FeedBackDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click handler for the header's buttons and as the feedback listener of the function
 * list adapter.
 */
public class HomeMineFragment extends BaseFragment implements View.OnClickListener,
        HomeMeFunctionAdapter.FeedBackListener {
    /**
     * Request code for which onActivityResult reloads only when the result is RESULT_OK.
     */
    public static final int EDIT = 0x01;
    /**
     * Request code for which onActivityResult reloads whatever the result code is.
     */
    public static final int SIGN_REQUEST = 3;

    private HomeMineDataTitleBar mineTitleBar;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private View headerView;
    private View ivSetting;
    private View messageDot;

    private ToastView mMessageToast;
    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View mLayoutLogin;
    private View mLayoutNotLogin;
    private View mLayoutVip;
    private View mLayoutMall;

    @Override
    protected int contentView() {
        return R.layout.fragment_home_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Inflated with no parent, so it stays detached until initData adds it as the adapter
        // header; every header view below is looked up on it, not on the fragment root.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_home_mine_header_v2, null, false);
        mineTitleBar = headerView.findViewById(R.id.mineTitleBar);
        rlNotLogin = headerView.findViewById(R.id.rlNotLogin);
        ivNotLoginAvatar = headerView.findViewById(R.id.ivNotLoginAvatar);
        rvMineTopTag = headerView.findViewById(R.id.rvMineTopTag);
        ivSetting = headerView.findViewById(R.id.ivSetting);
        messageDot = headerView.findViewById(R.id.messageDot);
        mLayoutLogin = headerView.findViewById(R.id.mLayoutLogin);
        mLayoutNotLogin = headerView.findViewById(R.id.mLayoutNotLogin);
        mLayoutVip = headerView.findViewById(R.id.mLayoutVip);
        mLayoutMall = headerView.findViewById(R.id.mLayoutMall);
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroy, so events keep arriving between onDestroyView
        // and onDestroy.
        EventBus.getDefault().register(this);
        ivSetting.setOnClickListener(this);
        rlNotLogin.setOnClickListener(this);
        mLayoutVip.setOnClickListener(this);
        mLayoutMall.setOnClickListener(this);
        refreshLayout.setEnableRefresh(true);
        // Only the refresh callback does work; load more is left empty.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears any earlier no-more-data state so the footer can load again after this
                // refresh.
                refreshLayout.setNoMoreData(false);
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        // Must run after initView, since the receiver's handler touches header views through
        // refreshData.
        registerBroadcastReceiver();
    }

    @Override
    protected void initData() {
        // Created before the first refreshData at the end of this method, because the network
        // callbacks write through it.
        sharedPreferencesUtil = new SharedPreferencesUtil();
        HomeMeFunctionAdapter adapter = new HomeMeFunctionAdapter(activity);
        adapter.setFeedBackListener(this);
        adapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        HomeMeFunctionGridAdapter tagAdapter = new HomeMeFunctionGridAdapter(activity);
        // Four tags per row.
        rvMineTopTag.setLayoutManager(new GridLayoutManager(activity,4));
        rvMineTopTag.setAdapter(tagAdapter);

        // First load; later loads come from the triggers gated on dataLoaded.
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT) {
            refreshData();
        }
        // Unlike EDIT, this code reloads even when the result is cancelled.
        if (SIGN_REQUEST == requestCode) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload on the first resume, before the initial load has marked the fragment as
        // loaded.
        if (dataLoaded) {
            refreshData();
        }
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers pager tab switches, where onResume may not be called again.
        if (isVisibleToUser && dataLoaded) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and dropped so showFeedBackDialog builds a fresh one for the
        // next view.
        if (mMessageToast != null) {
            mMessageToast.destroy();
        }
        if(feedBackDialog != null){
            feedBackDialog.dismiss();
            feedBackDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered from the same activity it was registered on in registerBroadcastReceiver.
        if (activity != null) {
            activity.unregisterReceiver(mBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v){
        // Drops taps that come too quickly after the previous one.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
       switch (v.getId()){
           case R.id.ivSetting:
               jump2Setting();
               break;
           case R.id.rlNotLogin:
               LoginManager.startLogin(activity);
               break;
           case R.id.mLayoutVip:
               // The VIP page opens only when checkLogin returns true.
               if (BelrivelUserManager.getInstance().checkLogin(requireContext())){
                   VipActivity.jumpHere(requireActivity());
               }
               break;
           case R.id.mLayoutMall:
               checkUserJumpMallPage();
               break;
           default:
       }
    }

    @Override
    public void onFeedBack() {
        //反馈
        getFeedBackData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeCoinShopEvent(ChangeCoinShopEvent event){
        if (dataLoaded){
            refreshData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOneKeyLoginSuccessEvent(UserRefreshEvent   event){
        if (dataLoaded){
            refreshData();
        }
    }



    /**
     * Asks the server whether the user may enter the mall center. The data string is read with
     * Boolean.parseBoolean, so "true" in any case opens the center, while "false", "yes" or null
     * open the plain mall page. An exception during handling, or a failed call, also falls back to
     * the plain mall page.
     */
    private void checkUserJumpMallPage(){
        MallApi.getMallCheckQualification(new BaseSubscriber<String>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<String> result) {
                try {
                    boolean isUserApplyMall = Boolean.parseBoolean(result.getData());
                    if (isUserApplyMall){
                        startActivity(new Intent(activity, BelrivelMallCenterActivity.class));
                    }else {
                        BelrivelMallActivity.start(activity);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BelrivelMallActivity.start(activity);
                }
            }
            @Override
            public void onFailed(int code, String message) {
                // Passes getContext() here, where the success path passes the activity field.
                BelrivelMallActivity.start(getContext());
            }
        });
    }

    private void  jump2Setting(){
        SettingsActivity.start(activity);
    }

    /**
     * Logged in: shows the data layout, then fetches page data and the message dot, and the
     * refresh state closes in getUserInfo's callbacks. Logged out: shows the login entry with the
     * default avatar and closes the refresh state at once, since nothing is fetched.
     */
    private void refreshData() {
        if (BelrivelUserManager.getInstance().isLogin()) {
            mLayoutLogin.setVisibility(View.VISIBLE);
            mLayoutNotLogin.setVisibility(View.GONE);
            rlNotLogin.setVisibility(View.GONE);
            mineTitleBar.setVisibility(View.VISIBLE);
            getUserInfo();
            refreshMessageDot();
        } else {
            mLayoutLogin.setVisibility(View.GONE);
            mLayoutNotLogin.setVisibility(View.VISIBLE);
            ImageUtil.displayImageNoDiskCache(activity, R.drawable.mine_no_login_head, ivNotLoginAvatar);
            rlNotLogin.setVisibility(View.VISIBLE);
            mineTitleBar.setVisibility(View.GONE);
            finishLoad(true);
        }
    }

    private void getUserInfo() {
        final String url = "https://api.recipes.example/app/getMinePageData.shtml";
        ApiUtil.get(this, url, null, new ApiCallBack<MinePageBean>(MinePageBean.class) {
            @Override
            public void onSuccess(MinePageBean mInfo) {
                // A response without data counts as a failed load.
                if (mInfo.getData() != null) {
                    finishLoad(true);
                    MinePageBean.MinePagePro data = mInfo.getData();
                    // The member flag is saved to preferences and, below, copied onto the cached
                    // user info when one exists.
                    sharedPreferencesUtil.saveIsMember(activity,data.isMember());
                    // An empty follow count is stored as "0".
                    sharedPreferencesUtil.saveFollowedIntelligentNum(TextUtils.isEmpty(data.getFollowsCount()) ? "0" : data.getFollowsCount());
                    if (null != BelrivelUserManager.getInstance().getUserInfo()){
                        BelrivelUserManager.getInstance().getUserInfo().setMember(data.isMember());
                    }
                    // The title bar is filled only after preferences and the cached user have been
                    // updated.
                    mineTitleBar.setUserData(data);
                } else {
                    finishLoad(false);
                }
            }

            @Override
            public void onFailed() {
                // Ends the refresh state on network failure so the spinner does not stay open.
                finishLoad(false);
            }
        });
    }

    private void finishLoad(boolean isSuccess){
        // Calls finish with 0 and then with 1, passing the same success flag and true both times.
        refreshLayout.finish(0,isSuccess,true);
        refreshLayout.finish(1,isSuccess,true);
    }

    /**
     * Ignores every broadcast until dataLoaded is set. "home_red_point" updates only the message
     * dot; any other non-empty action reloads the whole page and then sends
     * "my_home_data_by_userid".
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (dataLoaded) {
                if (intent != null && TextUtils.equals("home_red_point", intent.getAction())) {
                    refreshMessageDot();
                } else if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                    refreshData();
                    if (activity != null){
                        activity.sendBroadcast(new Intent("my_home_data_by_userid"));
                    }
                }
            }
        }
    };
    private ImageView ivNotLoginAvatar;
    private View rlNotLogin;
    /**
     * Registered on the hosting activity, not the fragment, so it is active from initListener
     * until onDestroy.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_common");
        intentFilter.addAction("broadcast_fans");
        intentFilter.addAction("broadcast_secret");
        intentFilter.addAction("broadcast_comment_atme");
        intentFilter.addAction("Login_action");
        intentFilter.addAction("Exit_login");
        intentFilter.addAction("refresh_mine");
        intentFilter.addAction("home_red_point");
        activity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private FeedBackDialog feedBackDialog;

    /**
     * Shows the loading view when the request starts and dismisses it on both success and failure;
     * failure also shows a toast.
     */
    private void getFeedBackData() {
        ApiUtil.get(this, "https://api.recipes.example/app/getCustomerServicesList.shtml", null, new ApiCallBack<FeedBackList>(FeedBackList.class) {
            @Override
            public void onStartLoad() {
                showLoading(true, false);
            }

            @Override
            public void onSuccess(FeedBackList data) {
                dismissLoading();
                showFeedBackDialog(data.getList());
            }

            @Override
            public void onFailed() {
                ToastUtil.show("获取数据失败");
                dismissLoading();
            }
        });
    }
    /**
     * Reuses one dialog while the view lives, replacing its list before each show.
     */
    private void showFeedBackDialog(List<FeedBackList.ListBean> list){
        if (feedBackDialog == null){
            feedBackDialog = new FeedBackDialog(activity);
        }
        feedBackDialog.setData(list);
        feedBackDialog.show();
    }
    private RecyclerView rvMineTopTag;
    /**
     * Stores both counts in preferences and shows the dot only when the secret count is above
     * zero, for example hidden for 0 and shown for 3, then broadcasts "red_doit". No failure
     * callback is overridden, so a failed call leaves the dot as it was.
     */
    private void refreshMessageDot() {
        ApiUtil.get(this, "https://api.recipes.example/app/getUserMessage.shtml", null, new ApiCallBack<SecretAboutMe>(SecretAboutMe.class) {
            @Override
            public void onSuccess(SecretAboutMe data) {
                sharedPreferencesUtil.saveAboutMe(data.getAboutme());
                sharedPreferencesUtil.saveSecret(data.getSecret());
                //这里处理下首页红点的显示
                messageDot.setVisibility(data.getSecret() > 0 ? View.VISIBLE : View.GONE);
                activity.sendBroadcast(new Intent("red_doit"));
            }
        });
    }

    private void showMessageGuideToast() {
    }

    /**
     * Event name reported by the base class when this page becomes visible.
     */
    @Override
    protected String getVisibleTrackEvent() {
        return "page_me_view";
    }
}
