/*
 * Drives the mall mission screen: a seven-column check-in grid, the coin balance, a sign-in button
 * with a reminder toggle, a daily task list, a shop banner and an optional ad. initView binds the
 * views and adapters, initListener registers EventBus and the click handlers, and initData loads
 * the page by zipping three network Singles (check-in config, the user's check-in detail, daily
 * tasks) into one PageData that fills both lists. Signing in sends a request, shows a success
 * dialog, reloads the page without a spinner and posts ChangeCoinShopEvent, which this fragment
 * also receives to refresh just the coin count. Every Rx subscription is added to mDisposable,
 * which onDestroy disposes and fetchCheckInConfig checks before emitting.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.ad.CstInformationLastLoadStrategy;
import cn.belrivel.adapter.MallCheckInDateAdapter;
import cn.belrivel.adapter.MallDairyMissionAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.sign.SignApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.DailyTask;
import cn.belrivel.bean.SignInAttachInfoBean;
import cn.belrivel.bean.SignInDataBean;
import cn.belrivel.bean.SignResult;
import cn.belrivel.event.ChangeCoinShopEvent;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.ui.activities.BelrivelMallCenterActivity;
import cn.belrivel.util.EmptyUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.TimeUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.dialog.SignInSuccessDialog;

import com.binaryfork.spanny.Spanny;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.stanko.tools.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城 任务 页面逻辑处理
 */
public class BelrivelMallMissionFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in initView and set back to null by unbind in onDestroyView, so late
     * callbacks must not assume these views still exist.
     */
    @BindView(R.id.mRvSignIn)
    RecyclerView mRvSignIn;
    @BindView(R.id.mTvCookCoinNum)
    TextView mTvCookCoinNum;
    @BindView(R.id.mCbSignInRemind)
    CheckBox mCbSignInRemind;
    @BindView(R.id.mTvSignInDay)
    TextView mTvSignInDay;
    @BindView(R.id.mTvSignIn)
    TextView mTvSignIn;
    @BindView(R.id.mTvSignInTip)
    TextView mTvSignInTip;
    @BindView(R.id.rl_sign_in_info)
    RelativeLayout mRlSignInInfo;
    @BindView(R.id.mRvDailyTask)
    RecyclerView mRvDailyTask;
    @BindView(R.id.tvDailyTask)
    TextView tvDailyTask;
    @BindView(R.id.mFlAd)
    FrameLayout mFlAd;
    @BindView(R.id.mRootScrollVew)
    NestedScrollView mRootScrollVew;
    @BindView(R.id.ivImageBelrivelShop)
    ImageView ivImageBelrivelShop;


    private MallCheckInDateAdapter mDateAdapter;
    private MallDairyMissionAdapter mDairyMissionAdapter;
    private Unbinder unbinder;
    private SignInSuccessDialog mSignInSuccessDialog;
    /**
     * Disposed once in onDestroy; after that, fetchCheckInConfig drops its results instead of
     * emitting them.
     */
    private CompositeDisposable mDisposable;//管理RxJava生命周期处理

    /**
     * Built only when ads are needed and the user is not logged in, so it can be null and
     * onDestroyView checks for that.
     */
    private CstInformationLastLoadStrategy<AdMultiItem<Object>> informationAdLoader;
    /**
     * List handed to the ad loader; it is cleared before each load.
     */
    private List<AdMultiItem<Object>> adMultiItemList = new ArrayList<>();


    @Override
    protected int contentView() {
        return R.layout.fragment_mall_mission;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before any request is made, because every onSubscribe callback adds its
        // Disposable here.
        mDisposable = new CompositeDisposable();
        // Binding must come before any view setup below; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        //签到
        mRvSignIn.setLayoutManager(new GridLayoutManager(activity, 7));
        // Nested scrolling is off so the grid moves with the outer NestedScrollView instead of
        // scrolling by itself; the grid has seven columns, so each row holds seven days.
        mRvSignIn.setNestedScrollingEnabled(false);
        mDateAdapter = new MallCheckInDateAdapter();
        // bindToRecyclerView attaches the adapter, so later setNewData calls redraw this grid.
        mDateAdapter.bindToRecyclerView(mRvSignIn);
        //每日任务
        mRvDailyTask.setLayoutManager(new LinearLayoutManager(activity));
        mRvDailyTask.setNestedScrollingEnabled(false);
        mDairyMissionAdapter = new MallDairyMissionAdapter();
        mDairyMissionAdapter.bindToRecyclerView(mRvDailyTask);
    }


    @Override
    protected void initListener() {
        // Unregistered in onDestroyView; the two @Subscribe methods below depend on this
        // registration.
        EventBus.getDefault().register(this);
        mDairyMissionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DailyTask.ListBean item = (DailyTask.ListBean) adapter.getData().get(position);
                // Only unfinished tasks (isDone other than 1) open their url; taps on finished
                // rows do nothing.
                if (item.getIsDone() != 1) {
                    UrlTool.handleUrl(item.getUrl(), activity);
                }
            }
        });
        mCbSignInRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the CheckBox has already toggled, so isChecked is the
                // new state the user asked for.
                boolean isChecked = mCbSignInRemind.isChecked();
                //没有登录，不能为本地用户进行存储设置
                if (!BelrivelUserManager.getInstance().checkLogin(activity)) {
                    //跳转 回退状态
                    mCbSignInRemind.setChecked(!isChecked);
                    return;
                }
                // If the request fails, requestChangeReminder sets the box back to its previous
                // state.
                requestChangeReminder(isChecked);
            }
        });
        mTvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickSignIn sends the request only when checkLogin succeeds.
                clickSignIn();
            }
        });
        //跳转
        ivImageBelrivelShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BelrivelMallCenterActivity.class));
                TrackHelper.track("sign_page_shopping_mall_click");
            }
        });
    }

    @Override
    protected void initData() {
        // The first load shows the loading spinner; the ad loader is set up after the page request
        // starts.
        TrackHelper.track("sign_page_show");
        ImageUtil.displayImage(activity, R.drawable.icon_belrivel_shop_banner, ivImageBelrivelShop);
        //获取签到列表数据
        getMissionPageData(true);
        //初始化广告的加载器
        initInformationAdLoad();
    }

    @Override
    public void onDestroyView() {
        // Order matters: unbinding nulls the views, then the ad loader is destroyed, the EventBus
        // registration is removed so no event reaches the nulled views, and any open dialog is
        // closed.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (informationAdLoader != null) {
            informationAdLoader.destroy();
        }
        EventBus.getDefault().unregister(this);
        dismissSignInTipDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here cancels page loads still in flight and makes fetchCheckInConfig stop
        // emitting.
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    @OnClick(R.id.mTvCookCoinNum)
    public void showCoinRecord() {
        // Logged-in users open the coin details page through UrlTool; everyone else is sent to
        // login.
        if (BelrivelUserManager.getInstance().isLogin()) {
            UrlTool.handleUrl("http://www.kitchen-app.example/page/coindetails", activity);
        } else {
            LoginManager.startLogin(getActivity());
        }
    }

    /**
     * 监听到金币执行事件,更新金币数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeCoinShopEvent(ChangeCoinShopEvent event) {
        // dataLoaded is inherited from the base class; until the page has loaded, the initial load
        // will set the balance, so the event is ignored.
        if (dataLoaded) {
            updateCoinData();
        }
    }

    /**
     * 登录成功之后重新请求数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEvent(LoginSuccessEvent event) {
        if (dataLoaded) {
            // After login the page reloads with the spinner, so the check-in state and tasks
            // reflect the new user.
            getMissionPageData(true);
        }
    }

    /**
     * 获取任务界面中的所有数据信息 ，这部分数据都是 必须的
     * @param showLoading 获取数据过程中判断是否需要展示loading
     */
    private void getMissionPageData(boolean showLoading) {
        try {
            // zip subscribes to all three sources and emits only when each has succeeded;
            // fetchCheckInDetail and fetchDailyMissionList turn failures into default values, so
            // onError is reached only through a config failure or a thrown exception.
            Single.zip(fetchCheckInConfig(), fetchCheckInDetail(), fetchDailyMissionList(), new Function3<SignInAttachInfoBean.DetailBean, SignInDataBean, List<DailyTask.ListBean>, PageData>() {
                @Override
                public PageData apply(SignInAttachInfoBean.DetailBean detailBean, SignInDataBean signInDataBean, List<DailyTask.ListBean> listBeans) {
                    PageData pageData = new PageData();
                    pageData.config = detailBean;
                    pageData.detail = signInDataBean;
                    pageData.missionList = listBeans;
                    return pageData;
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    // The spinner appears when the subscription starts; doFinally hides it after
                    // success, error or disposal.
                    if (showLoading) {
                        showLoading();
                    }
                }
            }).doFinally(new Action() {
                @Override
                public void run() {
                    if (showLoading) {
                        dismissLoading();
                    }
                }
            }).subscribe(new SingleObserver<PageData>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Adding the Disposable lets onDestroy cancel a page load that is still
                    // pending.
                    mDisposable.add(disposable);
                }

                @Override
                public void onSuccess(PageData pageData) {
                    // Rendering errors, for example a missing date list, are caught and printed so
                    // a malformed response does not crash the screen.
                    try {
                        showCheckInDetail(pageData.config, pageData.detail);
                        showMissionList(pageData.missionList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        // The message is the text passed to onFailed in fetchCheckInConfig.
                        ToastUtil.show(e.getLocalizedMessage());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (UndeliverableException e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * 刷新金币数量
     */
    private void updateCoinData() {
        // fetchCheckInDetail turns failures into a default bean, so onError is never reached here
        // and is left empty.
        fetchCheckInDetail().subscribe(new SingleObserver<SignInDataBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mDisposable.add(disposable);
            }

            @Override
            public void onSuccess(SignInDataBean signInDataBean) {
                // The response can arrive after onDestroyView has nulled the view, hence the
                // check.
                if (mTvCookCoinNum != null) {
                    mTvCookCoinNum.setText(signInDataBean.getCoins());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 点击签到
     */
    private void clickSignIn() {
        TrackHelper.track("sign_page_sign_btn_click");
        //检查登录
        if (BelrivelUserManager.getInstance().checkLogin(activity)) {
            requestCheckIn();
        }
    }

    /**
     * 获取签到的配置信息
     */
    private Single<SignInAttachInfoBean.DetailBean> fetchCheckInConfig() {
        // Wraps the callback-style ApiUtil request in a Single; each subscription sends a new GET,
        // so every page reload fetches the config again.
        return Single.create(new SingleOnSubscribe<SignInAttachInfoBean.DetailBean>() {
            @Override
            public void subscribe(final SingleEmitter<SignInAttachInfoBean.DetailBean> emitter) {
                ApiUtil.get(activity, "http://api.kitchen-app.example/public/signinConfig.shtml", null, new ApiCallBack<SignInAttachInfoBean>(SignInAttachInfoBean.class) {

                    @Override
                    public void onSuccess(SignInAttachInfoBean baseResponse) {
                        // A response whose state is not "200" is sent to onFailed, which turns it
                        // into an error that fails the whole zip.
                        if (!"200".equals(baseResponse.getState())) {
                            onFailed("服务器异常");
                            return;
                        }
                        // Emits only while mDisposable is still live; after onDestroy the result
                        // is dropped.
                        if (!mDisposable.isDisposed()) {
                            emitter.onSuccess(baseResponse.getDetail());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        if (!mDisposable.isDisposed()) {
                            try {
                                emitter.onError(new Throwable(msg));
                            } catch (UndeliverableException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取签到的数据，成功或失败都回调 SignInDataBean
     */
    private Single<SignInDataBean> fetchCheckInDetail() {
        // Never signals an error: on failure it emits an empty SignInDataBean, so the zip can
        // still complete and the page renders with default values.
        return Single.create(new SingleOnSubscribe<SignInDataBean>() {
            @Override
            public void subscribe(final SingleEmitter<SignInDataBean> emitter) {
                ApiUtil.get(activity, "http://api.kitchen-app.example/belrivel/signinDetail.shtml", null, new ApiCallBack<SignInDataBean>(SignInDataBean.class) {
                    @Override
                    public void onSuccess(SignInDataBean baseResponse) {
                        // Unlike the config request, the response state is not checked here.
                        emitter.onSuccess(baseResponse);
                    }

                    @Override
                    public void onFailed(String msg) {
                        //使用一个默认的 SignInDataBean 对象回调
                        emitter.onSuccess(new SignInDataBean());
                    }
                });
            }
        });
    }

    /**
     * 获取每日任务列表
     */
    private Single<List<DailyTask.ListBean>> fetchDailyMissionList() {
        return Single.create(new SingleOnSubscribe<List<DailyTask.ListBean>>() {
            @Override
            public void subscribe(final SingleEmitter<List<DailyTask.ListBean>> emitter) throws Exception {
                ApiUtil.get(activity, "http://api.kitchen-app.example/belrivel/getDailyTasks.shtml", null, new ApiCallBack<DailyTask>(DailyTask.class) {
                    @Override
                    public void onSuccess(DailyTask baseResponse) {
                        // The list is passed on as is; showMissionList hides the section when it
                        // is null or empty.
                        emitter.onSuccess(baseResponse.getList());
                    }

                    @Override
                    public void onFailed(String msg) {
                        //失败时回调空列表，因为 fetchDailyMissionList 是 zip 中的一部分
                        emitter.onSuccess(new ArrayList<>());
                    }
                });
            }
        });
    }

    //============================================

    /**
     * 修改提醒状态
     */
    private void requestChangeReminder(boolean remind) {
        RequestParams params = new RequestParams();
        // "1" when the reminder is switched on, "0" otherwise, matching the getIsOpen() == 1 check
        // in showCheckInDetail.
        params.put("isOpen", remind ? "1" : "0");
        ApiUtil.get(activity, "http://api.kitchen-app.example/belrivel/changSigninStatus.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                // A state other than "200" goes through onFailed, which shows a toast and reverts
                // the checkbox.
                if (!"200".equals(response.getState())) {
                    onFailed("服务器异常");
                    return;
                }
                ToastUtil.show(response.getMessage());
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                ToastUtil.show(msg);
                // remind is the requested state, so !remind restores what the box showed before
                // the click.
                mCbSignInRemind.setChecked(!remind);
            }
        });
    }

    /**
     * 请求签到
     */
    private void requestCheckIn() {
        // The subscriber is given the fragment lifecycle, and onStart shows the spinner as soon as
        // the request begins.
        SignApi.sign(new BaseSubscriber<SignResult>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<SignResult> baseResult) {
                // A null payload is treated as a failure: it goes to onFailed, which hides the
                // spinner and shows a toast.
                if (baseResult.getData() == null) {
                    onFailed(-1, "Data is empty");
                    return;
                }
                // The spinner is hidden before the success dialog opens.
                dismissLoading();
                showSignInTipDialog(baseResult.getData());
                //签到成功之后 刷新界面
                updateSignState();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissLoading();
                ToastUtil.show(message);

            }
        });
    }

    /**
     * 签到之后刷新状态信息：金币、签到布局、任务列表
     */
    private void updateSignState() {
        // No spinner here because the success dialog is showing; the event posted next also
        // reaches receiveChangeCoinShopEvent in this fragment, which fetches the coin count again.
        getMissionPageData(false);
        // 发送刷新界面
        EventBus.getDefault().post(new ChangeCoinShopEvent());
    }

    /**
     * 展示签到明细
     * @param config
     * @param checkInDetail {@link SignInDataBean}
     */
    private void showCheckInDetail(SignInAttachInfoBean.DetailBean config, SignInDataBean checkInDetail) {
        mTvCookCoinNum.setText(checkInDetail.getCoins());
        // The number of digits in the day count sets how long the highlight span is.
        int signInDayCountNumLength = String.valueOf(checkInDetail.getDays()).length();
        Spanny signInDaySpanny = new Spanny(String.format(getString(R.string.format_sequence_sign_in_days), checkInDetail.getDays()));
        // The highlight starts at character 5 and covers the digits, so it relies on the format
        // string putting the number at that index; for example, days = 12 gives a span from 5 to
        // 7.
        signInDaySpanny.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF9A144")), 5, 5 + signInDayCountNumLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSignInDay.setText(signInDaySpanny);
        String todayDate = TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
        // Today counts as signed in when the server's date list contains today's yyyy-MM-dd
        // string; the button is then selected, disabled and shows the already-signed text.
        boolean hasSignIn = checkInDetail.getDatelist().contains(todayDate);
        mTvSignIn.setSelected(hasSignIn);
        mTvSignIn.setEnabled(!hasSignIn);
        mTvSignIn.setText(hasSignIn ? R.string.already_sign_in : R.string.sign_in);
        // An isOpen value of 1 means the reminder is on; any other value leaves the box unchecked.
        mCbSignInRemind.setChecked(checkInDetail.getIsOpen() == 1);
        mTvSignInTip.setText(config.getDescription());
        //数据过滤，为这部分数据添加各种标记
        filterCheckInDate(config.getList(), checkInDetail.getDatelist(), config.getEncourage());
        mDateAdapter.setNewData(config.getList());
    }

    /**
     * 为集合添加各种标记，易出现空指针，需要注意
     * @param data     签到的列表 (源数据在这里被修改)
     * @param dateList 用户签到时间的集合
     * @param bean     发礼物的标记
     */
    public void filterCheckInDate(List<SignInAttachInfoBean.DetailBean.ListBean> data, List<String> dateList, SignInAttachInfoBean.DetailBean.EncourageBean bean) {
        //今日时间
        String todayDate = TimeUtil.dateToString(new Date(), "yyyy-MM-dd");
        //源数据日期 格式化集合中的【data】数据项中的【date】参数，成yyyy-MM-dd的格式
        for (SignInAttachInfoBean.DetailBean.ListBean item : data) {
            // Each date is normalised to yyyy-MM-dd so it can be compared with today and with
            // dateList; the flags are reset first so a reload after signing in starts fresh.
            item.setDate(TimeUtil.getYMDTimeFormat(item.getDate()));
            item.setUserSignIn(false);
            item.setIsToday(false);
            // TextUtils.equals also accepts null, so an item with no date is never marked as
            // today.
            if (TextUtils.equals(todayDate, item.getDate())) {
                item.setIsToday(true);
            }
        }
        //暴力匹配 计算当前用户的签到的天
        for (String signInDay : dateList) {
            // Empty entries are skipped, and each signed day marks only the first item with a
            // matching date (break).
            if (EmptyUtils.assertNotEmpty(signInDay)) {
                for (SignInAttachInfoBean.DetailBean.ListBean item : data) {
                    if (TextUtils.equals(signInDay, item.getDate())) {
                        item.setUserSignIn(true);
                        break;
                    }
                }
            }
        }
        // data中是整个展示的集合，signInDataBean是用户的签到数据
        //找到当前日期前签到的天数(元数据签到的index)
        // 上断签到的数据 + 当前签到数 = 下一个礼物位置
        int durationDay = findUserLastSignInDayIndexInSignInLists(data) + (bean != null ? bean.getDays() : 0);
        // Index 0 and positions outside the list never get a gift, and this method never clears an
        // existing gift flag.
        if (durationDay > 0 && durationDay < data.size()) {
            data.get(durationDay).setGift(true);
        }
    }

    /**
     * 循环从最后一天向前遍历。当前原数据签到时间（数组下标），没有则为-1
     * @param data
     * @return
     */
    private int findUserLastSignInDayIndexInSignInLists(List<SignInAttachInfoBean.DetailBean.ListBean> data) {
        // Scanning backward makes the first match the latest signed position; a null list or no
        // signed item gives -1.
        if (data == null) return -1;
        int index = -1;
        for (int i = data.size() - 1; i >= 0; i--) {
            SignInAttachInfoBean.DetailBean.ListBean item = data.get(i);
            if (item.isUserSignIn()) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * 展示日常任务
     */
    private void showMissionList(List<DailyTask.ListBean> list) {
        // A null or empty list hides both the list and its header, which always shares the list's
        // visibility.
        mRvDailyTask.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        tvDailyTask.setVisibility(mRvDailyTask.getVisibility());
        mDairyMissionAdapter.setNewData(list);
    }

    /**
     * 展示提示框
     * 签到成功之后的弹窗
     */
    private void showSignInTipDialog(SignResult signResult) {
        // Any previous dialog is closed first, so only one is held; the reference is kept so
        // onDestroyView can dismiss it.
        dismissSignInTipDialog();
        mSignInSuccessDialog = new SignInSuccessDialog(activity, signResult, getLifecycle());
        mSignInSuccessDialog.show();
    }

    /**
     * 隐藏提示框
     */
    private void dismissSignInTipDialog() {
        if (mSignInSuccessDialog != null) {
            mSignInSuccessDialog.dismiss();
            mSignInSuccessDialog = null;
        }
    }


    //============================================ 广告 loader 的初始化 ============================================

    /**
     * 初始化广告的检查加载器
     */
    private void initInformationAdLoad() {
        // Returns early when ads are not needed or the user is logged in, which leaves
        // informationAdLoader null.
        if (!BelrivelUserManager.getInstance().isNeedLoadAd() || BelrivelUserManager.getInstance().isLogin())
            return;
        // The anonymous subclass supplies a concrete class object for the builder's item type, and
        // the ad index is set to 4.
        CstInformationLastLoadStrategy.Builder<AdMultiItem<Object>> builder = new CstInformationLastLoadStrategy.Builder<AdMultiItem<Object>>(getActivity(), new AdMultiItem<Object>() {
        }.getClass()).setAdIndex(4);
        builder.setOnInformationAdLoadCallback(new CstInformationLastLoadStrategy.OnCstInformationCallback<AdMultiItem<Object>>() {
            @Override
            public void onRenderUI() {

            }

            @Override
            public void onAdManualInsert(final AdMultiItem<Object> configuration) {
                // The only callback that does any work: it renders the delivered ad into mFlAd.
                configuration.renderAdView(mFlAd);
            }

            @Override
            public void onAdClick(int adIndex) {

            }

            @Override
            public void onAdClose(int adIndex) {

            }
        });
        informationAdLoader = builder.build();
        // The list is cleared and the config reset before loadAd fills the list again.
        adMultiItemList.clear();
        informationAdLoader.resetConfig();
        informationAdLoader.loadAd(adMultiItemList);
    }

    /**
     * Holds the three zip results together; it is built only inside the zip function.
     */
    private static class PageData {
        SignInAttachInfoBean.DetailBean config;
        SignInDataBean detail;
        List<DailyTask.ListBean> missionList;
    }
}
