/*
 * Builds the home tab screen: a collapsing app bar over a four-column grid of quick-entry icons
 * and a ViewPager of channel pages driven by a sliding tab strip. loadHomeData fires two
 * independent requests. The interest request chains into getUserInterestData, which either reuses
 * the channels the ChannelDataHelepr already holds or fetches the user's subscriptions, and both
 * paths end in refreshTalLayout. Channel edits return through the helper's listener callbacks,
 * which rebuild the tabs and submit the new subscription list. reAlldata keeps the last full
 * channel list so the tabs can be redrawn without a request, and EventBus carries scroll-top,
 * visibility, back-press and focus signals in and out.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.HomeFragmentAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.interests.InterestApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.HomeDataBeanV2;
import cn.belrivel.bean.HomeItemBean;
import cn.belrivel.bean.InterestResult;
import cn.belrivel.bean.MyChannel;
import cn.belrivel.event.HomeDrawUserVisibleEvent;
import cn.belrivel.event.HomeScrollTopEvent;
import cn.belrivel.event.MainBackPressEvent;
import cn.belrivel.event.WindowFocusChangedEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.Config;
import cn.belrivel.support.FragmentUtils;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.ui.activities.BasketActivity;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.PopupWindowUtils;
import cn.belrivel.util.UrlTool;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.DefaultEmptyView;
import cn.belrivel.widget.dialog.HomeRecipeContributeDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.trs.channellib.channel.channel.ChannelEntity;
import com.trs.channellib.channel.channel.helper.ChannelDataHelepr;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ChannelDataHelepr listener, so channel edits made in the helper's popup flow back
 * into the tabs here.
 */
public class HomeDrawerFragment extends BaseFragment implements
        ChannelDataHelepr.ChannelDataRefreshListenter {

    @BindView(R.id.iv_subscibe)
    View popSwitchView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.recycyler_item)
    RecyclerView recyclerViewItem;
    @BindView(R.id.emptyView)
    DefaultEmptyView emptyView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * Last collapsed state of the app bar, so a HomeScrollTopEvent is posted only when that state
     * flips rather than on every offset change.
     */
    private boolean isNeedShowScrollTop;

    /**
     * Backing list passed by reference to each HomeFragmentAdapter; refreshTalLayout clears and
     * refills it in place rather than replacing it.
     */
    private List<MyChannel> myChannels;
    private HomeRecipeContributeDialog mCreateRecipeDialog;
    private PopupWindow addTipsPop;
    /**
     * Backing list handed to mItemAdapter; it must be changed in place and followed by
     * notifyDataSetChanged for the grid to update.
     */
    private List<HomeDataBeanV2.DataBean.FastEntryBean> itemHomeData;
    private BaseQuickAdapter<HomeDataBeanV2.DataBean.FastEntryBean, BaseViewHolder> mItemAdapter;

    private Unbinder unbinder;

    /**
     * Full channel list from the last build, subscribed and unsubscribed alike; it starts empty,
     * so noUpdateData does nothing before the first load.
     */
    private ArrayList<MyChannel> reAlldata = new ArrayList<>();
    private HomeFragmentAdapter homeFragmentAdapter;
    private ChannelDataHelepr<MyChannel> dataHelepr;


    @Override
    protected int contentView() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must come before anything below that touches the bound views; the returned
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // nothing without it.
        EventBus.getDefault().register(this);

        // The helper must exist before loadHomeData runs, because getUserInterestData and
        // refreshTalLayout read channels from it.
        dataHelepr = new ChannelDataHelepr<>(activity, this, findViewById(R.id.tab_layout));
        dataHelepr.setSwitchView(popSwitchView);

        myChannels = new ArrayList<>();

        // Removes child fragments still held by the child FragmentManager before a fresh adapter
        // attaches its pages.
        FragmentUtils.clearFragments(getChildFragmentManager());
        homeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), myChannels);
        viewPager.setAdapter(homeFragmentAdapter);
        // Keeps up to six pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(6);
        mSlidingTabLayout.setViewPager(viewPager);

        // item
        recyclerViewItem.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        itemHomeData = new ArrayList<>();
        // Each cell shows the entry title and a network icon loaded at 100dp; a tap routes the
        // entry's url through UrlTool and tracks the title.
        mItemAdapter = new BaseQuickAdapter<HomeDataBeanV2.DataBean.FastEntryBean, BaseViewHolder>(R.layout.adapter_home_item_layout, itemHomeData) {
            @Override
            protected void convert(BaseViewHolder helper, HomeDataBeanV2.DataBean.FastEntryBean item) {
                final String title = item.getTitle();
                helper.setText(R.id.tv_name, title);
                ImageUtil.setWidgetNetImageWithSizeGlide(getActivity(), item.getImageid(), DensityUtil.dp2px(100f), ((ImageView) helper.getView(R.id.iv_icon)), false);
                helper.itemView.setOnClickListener(view -> {
                    UrlTool.handleUrl(item.getUrl(),mContext);
                    TrackHelper.typeTrack("home_icon_click", title);
                });
            }
        };
        recyclerViewItem.setAdapter(mItemAdapter);
        emptyView.setBackgroundColor(Color.WHITE);
        // The empty view stays hidden until a load fails; it then doubles as a retry button
        // through reloadHomeData.
        emptyView.setText("内容获取失败，点击重新获取");
    }

    @Override
    protected void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset 的值是负数
                boolean isCollapsed = verticalOffset + appBarLayout.getTotalScrollRange() <= 0;
                // Counts as collapsed once the upward offset reaches the scroll range: for a range
                // of 300, an offset of -300 gives 0 and is collapsed, while -299 gives 1 and is
                // not.
                if (!isNeedShowScrollTop && isCollapsed) {
                    EventBus.getDefault().post(new HomeScrollTopEvent(true));
                } else if (isNeedShowScrollTop && !isCollapsed) {
                    EventBus.getDefault().post(new HomeScrollTopEvent(false));
                }
                isNeedShowScrollTop = isCollapsed;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected tab gets the larger bold text, and a tracking event records its
                // page title, with a null title sent as an empty name.
                changTabTextSize(position);
                String pageTitle = (String) homeFragmentAdapter.getPageTitle(position);
                Map<String, String> params = new HashMap<>(1);
                params.put("name", pageTitle == null ? "" : pageTitle);
                TrackHelper.track("home_kind_selected", params);
            }
        });
    }

    @Override
    protected void initData() {
        loadHomeData();
    }

    @Override
    protected String getVisibleTrackEvent() {
        return "page_home_view";
    }

    @Override
    public void updateData() {
        // Called by the helper after a channel edit. It merges my channels and then other channels
        // into new MyChannel records, copying the subscribe and fixed flags as 1 or 0. It stores
        // them as reAlldata, rebuilds the tabs, and submits only the my-channel list.
        List<ChannelEntity> copymChannelEntityList = dataHelepr.getMyChannel();
        List<ChannelEntity> copymChannelEntityListOther = dataHelepr.getOtherChannel();
        List<ChannelEntity> list = new ArrayList<>();
        list.addAll(copymChannelEntityList);
        list.addAll(copymChannelEntityListOther);

        ArrayList<MyChannel> copy = new ArrayList<>();
        for (ChannelEntity channelEntity : list) {
            MyChannel myChannel = new MyChannel();
            myChannel.setIsSubscrible(channelEntity.isSubscrible() ? 1 : 0);
            myChannel.setIsFix(channelEntity.isFixed() ? 1 : 0);
            myChannel.setChannelType(channelEntity.getChannelType());
            myChannel.setTitle(channelEntity.getName());
            copy.add(myChannel);
        }
        reAlldata = copy;
        refreshTalLayout(copy);
        submit(copymChannelEntityList);
    }

    @Override
    public void noUpdateData() {
        // Called when the helper reports no change; it redraws the tabs from the cached list and
        // skips the redraw when nothing has loaded yet.
        if (reAlldata != null && reAlldata.size() > 0) {
            refreshTalLayout(reAlldata);
        }
    }

    @Override
    public void onChannelSeleted(boolean isEdit, int defaultSelected) {
        // While editing, a selection does not move the pager; otherwise the pager jumps to the
        // given tab index.
        if (isEdit) {
            return;
        }
        viewPager.setCurrentItem(defaultSelected);
    }

    @Override
    public void onChangButtonClick() {
        TrackHelper.track("home_kind_edit_click");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The tips popup is dismissed here so it does not outlive the fragment. Unbinding nulls
        // the bound views, so no view may be touched after this point.
        if (addTipsPop != null) {
            addTipsPop.dismiss();
            addTipsPop = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards every visibility change to other subscribers.
        EventBus.getDefault().post(new HomeDrawUserVisibleEvent(isVisibleToUser));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backPressEvent(MainBackPressEvent event) {
        // A back press closes only the channel popup, and only once data has loaded and the helper
        // exists.
        if (dataLoaded && dataHelepr != null && dataHelepr.popWindowIsShowing()) {
            dataHelepr.dismissPopWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WindowFocusChangedEvent(WindowFocusChangedEvent event) {
        // Every focus-change event that arrives while data is loaded builds and shows a new tips
        // popup; addTipsPop refers to the most recent one.
        if (dataLoaded)
            showAddTipsPop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventChang(String event) {
        // Expands the app bar with animation on this string event; appBarLayout is null after
        // unbind, hence the null check.
        if (appBarLayout != null && "EVENT_HOME_SCROLL_TOP".equals(event)) {
            appBarLayout.setExpanded(true, true);
        }
    }


    public boolean popWindowIsShowing() {
        // Returns false while the helper does not exist yet, which is the case before initView.
        if (dataHelepr != null) {
            return dataHelepr.popWindowIsShowing();
        }
        return false;
    }

    @OnClick(R.id.emptyView)
    public void reloadHomeData() {
        loadHomeData();
    }

    private void loadHomeData() {
        // Hides the empty view first, since either request can show it again on failure; the two
        // requests run with no ordering between them.
        emptyView.setVisibility(View.GONE);
        getAllInterestData();
        getHomeItemData();
    }

    private void showAddTipsPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_add_tips, null);
        // The popup is sized to its content, then placed 20dp left of and 60dp above the position
        // computed from popSwitchView. setFocusable(false) overrides the focusable flag passed to
        // the constructor, and the background plus outside-touchable setting let a touch outside
        // dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addTipsPop = popupWindow;
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        int[] pos = PopupWindowUtils.calculatePopWindowPos(popSwitchView, view);
        popupWindow.showAtLocation(popSwitchView, Gravity.NO_GRAVITY, pos[0] - DensityUtil.dp2px(20f), pos[1] - DensityUtil.dp2px(60f));
    }

    private void refreshTalLayout(List<MyChannel> allmChannelEntityList) {
        // The helper decides which of the channels become tabs. A fresh adapter is built each time
        // instead of notifying the old one, and the tab strip is rebound to it. Selecting page 0
        // is posted so it runs after the pager has taken the new adapter, and the first tab then
        // gets the selected text style.
        List<MyChannel> copyTab = dataHelepr.getShowChannels(allmChannelEntityList);
        myChannels.clear();
        myChannels.addAll(copyTab);
        homeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), myChannels);
        viewPager.setAdapter(homeFragmentAdapter);
        mSlidingTabLayout.setViewPager(viewPager);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
                changTabTextSize(0);
            }
        });
    }

    @OnClick(R.id.mImgHomeAdd)
    public void onClickCreateRecipe() {
        // Turns off the create-recipe tip before the dialog opens.
        Config.disableShowCreateRecipeTip();
        showHomeRecipeContributeDialog();
        TrackHelper.track("home_write_click");
    }

    @OnClick(R.id.mImgHomeCart)
    public void onClickCard() {
        // Opens the basket only when the login check passes.
        jumpToFoodBasket();
        TrackHelper.track("home_basket_click");
    }


    private void submit(List<ChannelEntity> copymChannelEntityList) {
        // The loading indicator shows on subscribe and is dismissed on both success and failure;
        // the response body is not used. The subscriber is tied to the fragment's lifecycle.
        InterestApi.submitInterest(copymChannelEntityList, new BaseSubscriber<Object>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                dismissLoading();
            }
        });
    }

    @OnClick(R.id.tvSearch)
    public void onSearch(View v) {
        NewSearchActivity.start(v.getContext(), getString(R.string.home), false);
        TrackHelper.track("home_search_click");
    }

    private void getHomeItemData() {
        String url = "https://api.kitchen.example/pub/home/item/data";
        ApiUtil.get(this, url, null, new ApiCallBack<HomeItemBean>(HomeItemBean.class) {
            @Override
            public void onSuccess(HomeItemBean data) {

                // On code 0 with a non-null list, the grid contents are replaced; a null list
                // leaves the previous icons. A nonzero code or a failed request shows the empty
                // view and a toast with the server message or a network error.
                if (data.getCode() == 0) {
                    List<HomeDataBeanV2.DataBean.FastEntryBean> fastEntrey = data.getData();
                    if (fastEntrey != null) {
                        itemHomeData.clear();
                        itemHomeData.addAll(fastEntrey);
                        mItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "加载错误" + data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAllInterestData() {
        // Either outcome continues to getUserInterestData; on failure it passes null, so the
        // channels are built without the full interest catalogue.
        InterestApi.getAllInterests(new BaseSubscriber<List<InterestResult>>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<List<InterestResult>> baseResult) {
                getUserInterestData(baseResult.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                getUserInterestData(null);
            }
        });
    }

    private void getUserInterestData(List<InterestResult> interestResultList) {
        List<ChannelEntity> copymChannelEntityList = dataHelepr.getMyChannel();
        // When the helper holds no channels yet, the user's subscribed interest names are fetched
        // and the list is built from scratch; otherwise the list is rebuilt from the helper's
        // channels with no request.
        if (copymChannelEntityList == null || copymChannelEntityList.size() == 0) {
            InterestApi.getUserInterests(new BaseSubscriber<List<String>>(getLifecycle()) {
                @Override
                public void onSuccess(BaseResult<List<String>> baseResult) {
                    // The list always starts with the recommend, newest and hottest channels. Each
                    // catalogue interest is then appended with its id parsed as the channel type,
                    // and it is marked subscribed when its name is in the user's list. For
                    // example, catalogue [A, B] and user list [B] give B subscribed and A not. If
                    // either list is null, only the three built-in channels remain.
                    reAlldata.clear();
                    reAlldata.add(MyChannel.newRecommendChannel());
                    reAlldata.add(MyChannel.newNewestChannel());
                    reAlldata.add(MyChannel.newHottestChannel());

                    List<String> interestStrList = baseResult.getData();
                    if (interestStrList != null && interestResultList != null) {
                        for (InterestResult data : interestResultList) {
                            MyChannel myChannel = new MyChannel();
                            myChannel.setTitle(data.getName());
                            myChannel.setChannelType(Integer.parseInt(data.getId()));
                            myChannel.setIsSubscrible(interestStrList.contains(data.getName()) ? 1 : 0);
                            reAlldata.add(myChannel);
                        }
                    }
                    refreshTalLayout(reAlldata);
                    dismissLoading();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // A failure here shows the empty view and leaves the tabs unchanged. The
                    // dismissLoading calls on this path balance the showLoading from
                    // getAllInterestData, since this subscriber has no onStart.
                    emptyView.setVisibility(View.VISIBLE);
                    dismissLoading();
                }
            });
        } else {
            // Uses the same mapping as updateData, but only over the helper's my-channel list.
            ArrayList<MyChannel> copy = new ArrayList<>();
            for (ChannelEntity channelEntity : copymChannelEntityList) {
                MyChannel myChannel = new MyChannel();
                myChannel.setIsSubscrible(channelEntity.isSubscrible() ? 1 : 0);
                myChannel.setIsFix(channelEntity.isFixed() ? 1 : 0);
                myChannel.setChannelType(channelEntity.getChannelType());
                myChannel.setTitle(channelEntity.getName());
                copy.add(myChannel);
            }
            reAlldata = copy;
            refreshTalLayout(copy);
            dismissLoading();
        }


    }


    private void jumpToFoodBasket() {
        if (BelrivelUserManager.getInstance().checkLogin(activity)) {
            startActivity(new Intent(activity, BasketActivity.class));
        }
    }

    private void showHomeRecipeContributeDialog() {
        // The dialog is created once and then reused on later clicks.
        if (mCreateRecipeDialog == null) {
            mCreateRecipeDialog = new HomeRecipeContributeDialog(activity);
        }
        mCreateRecipeDialog.show();
    }

    /**
     * 改变tab的字体大小，选中 TabTextSize = 18，未选中 TabTextSize = 16
     */
    private void changTabTextSize(int position) {
        // Any exception while styling the tabs is printed and swallowed, which can leave some tabs
        // restyled and others not.
        try {
            int count = mSlidingTabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TextView mTitleView = mSlidingTabLayout.getTitleView(i);
                mTitleView.setTextSize(i == position ? 18f : 16.f);
                mTitleView.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
