/*
 * Builds a coin mall screen: a two-column grid of paged products sits under five stacked header
 * views, which hold the coin balance and shortcut links, a four-item product strip, a horizontal
 * list of VIP items that can be bought with coins, a horizontal course list and a title header.
 * Each section has its own fetch method, which fills a list field and notifies that section's
 * adapter. The shared mType flag decides whether a response replaces (0) or appends to (1) that
 * list. Tapping a VIP item reloads the balance, compares it with the item's price and shows a
 * confirm or failure dialog. A confirmed exchange posts an event that this activity receives
 * itself to reload the balance.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.BelrivelMallCenterAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CoinCommodityBean;
import cn.belrivel.bean.CoinGoodsBean;
import cn.belrivel.bean.MallOnlineTeachBean;
import cn.belrivel.bean.SignInDataBean;
import cn.belrivel.event.ChangeCoinShopEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.SimpleChooseDialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity whose header sections and paged grid are all driven by asynchronous ApiUtil callbacks
 * that write into the list fields below and then notify the matching adapter.
 */
public class BelrivelMallCenterActivity extends NewBaseActivity {

    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.mRecyclerHome)
    RecyclerView mRecyclerHome;

    private TextView mTvCoinPlus, mTvCoinRecord;
    private LinearLayout getCoinLayout;
    private LinearLayout orderRecordLayout;
    private LinearLayout addressLayout;

    /**
     * Adapters for the three horizontal or small lists inside the headers; each is bound to one of
     * the list fields, so fetches mutate those lists in place rather than replacing them.
     */
    private BaseQuickAdapter<MallOnlineTeachBean.DataBean, BaseViewHolder> courseAdapter;
    private BaseQuickAdapter<CoinCommodityBean.DataBean, BaseViewHolder> vipRecyclerAdapter;
    private BaseQuickAdapter<CoinGoodsBean.DataBean.ListBean, BaseViewHolder> freeGoodsAdapter;
    private BelrivelMallCenterAdapter mAdapter;
    private View topHeaderView;
    private View vipHeaderView;
    private View freeGoodsheaderView;
    private View courseHeaderView;
    private View titleHeaderView;

    /**
     * Dialogs are built lazily on first use and then reused, so later opens only update their
     * title or visibility.
     */
    private SimpleChooseDialogFragment mExchangeSuccessDialog;
    private SimpleChooseDialogFragment mExchangeFailedDialog;
    private SimpleChooseDialogFragment mExchangeVipSuccessDialog;
    /**
     * Item awaiting confirmation; the reused confirm dialog reads this field when pressed, so it
     * always exchanges the most recently tapped item.
     */
    private CoinCommodityBean.DataBean mExchangeItem;

    /**
     * Next page to request for the bottom grid; reset to 1 on pull-to-refresh and incremented
     * after every successful response.
     */
    private int normalGoodsPage = 1;
    private int mType;//0表示刷新1表示加载

    private Unbinder unbinder;

    /**
     * These four lists are created in initAllHeaderView and handed to adapters, so they must keep
     * the same instances for the life of the activity.
     */
    private ArrayList<CoinCommodityBean.DataBean> mExchangeVipShopList;
    private List<CoinGoodsBean.DataBean.ListBean> freeGoodsList;
    private ArrayList<CoinGoodsBean.DataBean.ListBean> normalGoodsList;
    private List<MallOnlineTeachBean.DataBean> courseData;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_belrivel_mall_center;
    }

    @Override
    protected void initView() {
        // Binding and EventBus registration happen here and are undone in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Must run before the grid adapter is created, because it assigns normalGoodsList;
        // reversing the order would hand the adapter a null list.
        initAllHeaderView();
        // Two columns of products; the header row spans the full width as one item at position 0.
        mRecyclerHome.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new BelrivelMallCenterAdapter(R.layout.adapter_mall_center_goods_detail_item, normalGoodsList);
        adapterAddAllHeaderView(mAdapter);
        mRecyclerHome.setAdapter(mAdapter);
        // First page loads with mType still at its default 0, so the response replaces the empty
        // list.
        fetchNormalGoodsData();


    }

    @Override
    protected void initData() {
        // Also called again from onRefresh, so a pull-to-refresh reloads the balance as well.
        fetchCoinRecord();
    }

    private void initAllHeaderView() {
        mExchangeVipShopList = new ArrayList<>();
        freeGoodsList = new ArrayList<>();
        normalGoodsList = new ArrayList<>();
        courseData = new ArrayList<>();
        // Inflated with a null parent because the adapter attaches them as header views later.
        topHeaderView = LayoutInflater.from(this).inflate(R.layout.adapter_mall_center_header_item, null);
        // The free goods strip and the course strip share one module layout; each init method sets
        // its own title and click handler on its copy.
        freeGoodsheaderView = LayoutInflater.from(this).inflate(R.layout.adapter_mall_center_goods_module_item, null);
        vipHeaderView = LayoutInflater.from(this).inflate(R.layout.adapter_mall_center_vip_module_item, null);
        courseHeaderView = LayoutInflater.from(this).inflate(R.layout.adapter_mall_center_goods_module_item, null);
        titleHeaderView = LayoutInflater.from(this).inflate(R.layout.adapter_mall_center_goods_title_item, null);

        // Each init method wires its header and starts that section's first fetch.
        initTopHeaderView(topHeaderView);
        initFreeGoodsHeaderView(freeGoodsheaderView);
        initVipHeaderView(vipHeaderView);
        initCourseHeaderView(courseHeaderView);
    }

    /**
     * The order of these calls fixes each header's place in the header row, which the scroll target in
     * initFreeGoodsHeaderView depends on.
     */
    private void adapterAddAllHeaderView(BelrivelMallCenterAdapter mAdapter) {
        mAdapter.addHeaderView(topHeaderView);
        mAdapter.addHeaderView(freeGoodsheaderView);
        mAdapter.addHeaderView(vipHeaderView);
        mAdapter.addHeaderView(courseHeaderView);
        mAdapter.addHeaderView(titleHeaderView);
    }

    private void initTopHeaderView(View view) {

        mTvCoinPlus = view.findViewById(R.id.tv_coin_plus);
        mTvCoinRecord = view.findViewById(R.id.tv_coin_record);
        getCoinLayout = view.findViewById(R.id.ll_get_coin);
        orderRecordLayout = view.findViewById(R.id.ll_order_record);
        addressLayout = view.findViewById(R.id.ll_address);

        // Adds the gray right arrow as a trailing compound drawable.
        setRightArrow(mTvCoinRecord);
    }


    private void initFreeGoodsHeaderView(View view) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        // Fixed title text for the free goods strip.
        tv_title.setText("免费换不用钱，别客气");

        TextView tv_more = view.findViewById(R.id.tv_more);
        setRightArrow(tv_more);
        // The "more" link scrolls the main grid down to the regular product list instead of
        // opening a new screen.
        tv_more.setOnClickListener(v -> {
            if (mAdapter != null) {
                // The adapter stacks the five headers in one header row at position 0, in order
                // top, free goods, VIP, course, title, so the row is offset to bring the title
                // header, directly above the normal goods, to the top.
                ((GridLayoutManager) mRecyclerHome.getLayoutManager()).scrollToPositionWithOffset(0, -titleHeaderView.getTop());
            }
        });
        RecyclerView mRecyclerVip = view.findViewById(R.id.recycler);
        // The strip is a 2-column grid, and the fetch requests 4 items, giving two rows of two.
        mRecyclerVip.setLayoutManager(new GridLayoutManager(this, 2));
        // Reuses the main grid's adapter class and item layout, so strip items render like the
        // regular products.
        freeGoodsAdapter = new BelrivelMallCenterAdapter(R.layout.adapter_mall_center_goods_detail_item, freeGoodsList);
        mRecyclerVip.setAdapter(freeGoodsAdapter);
        fetchFreeGoodsList();
    }

    private void initVipHeaderView(View view) {
        TextView tv_more = view.findViewById(R.id.tv_more);
        setRightArrow(tv_more);
        tv_more.setOnClickListener(v -> {
            // Opens the VIP page only when checkLogin passes.
            if (BelrivelUserManager.getInstance().checkLogin(this)) {
                VipActivity.jumpHere(this);
            }
        });

        RecyclerView mRecyclerVip = view.findViewById(R.id.recycler);
        mRecyclerVip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vipRecyclerAdapter = new BaseQuickAdapter<CoinCommodityBean.DataBean, BaseViewHolder>(R.layout.adapter_mall_center_vip_item, mExchangeVipShopList) {
            @Override
            protected void convert(BaseViewHolder helper, CoinCommodityBean.DataBean item) {
                // Price label is the item's coin value followed by the fixed coin unit text.
                helper.setText(R.id.tv_coin, item.getCoin() + " 厨币");
                // Loads the item image with 8dp rounded corners.
                ImageUtil.displayRoundImage(mContext, item.getImageid(), 700, false, (ImageView) helper.getView(R.id.mImgShop), DensityUtil.dp2px(8));
            }
        };
        // Position indexes mExchangeVipShopList directly; this matches as long as the list and the
        // adapter data stay the same instance.
        vipRecyclerAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (BelrivelUserManager.getInstance().checkLogin(view1.getContext())) {
                // The balance is fetched fresh on each tap rather than reusing the header's
                // displayed value.
                requestCoinBalance(mExchangeVipShopList.get(position));
            }
        });
        mRecyclerVip.setAdapter(vipRecyclerAdapter);
        fetchVipCoinShopList();
    }

    private void initCourseHeaderView(View view) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("厨艺视频课也可免费兑换哦～");

        TextView tv_more = view.findViewById(R.id.tv_more);
        setRightArrow(tv_more);
        // The course "more" link opens the course listing screen without a login check.
        tv_more.setOnClickListener(v -> HomeCourseActivity.start(BelrivelMallCenterActivity.this));

        RecyclerView mRecyclerVip = view.findViewById(R.id.recycler);
        mRecyclerVip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        courseAdapter = new BaseQuickAdapter<MallOnlineTeachBean.DataBean, BaseViewHolder>(R.layout.adapter_mall_center_course_item, courseData) {
            @Override
            protected void convert(BaseViewHolder helper, MallOnlineTeachBean.DataBean item) {
                TextView oldPrice = helper.getView(R.id.tv_price);
                // ORs in the strike-through flag so the other paint flags stay set; it is set on
                // every bind because views are recycled.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                oldPrice.setText(item.getPrice() + " 元");

                helper.setText(R.id.tv_coin, item.getBelrivelCoin() + " 厨币");
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_username, item.getUsername());

                String temp ;
                String pic = item.getHimg();
                if(TextUtils.isEmpty(pic)){
                    temp = item.getVimg();
                }else{
                    temp = pic;
                }
                System.out.println("item pic"+temp);

                // Uses the vimg picture when it is non-empty, otherwise falls back to himg, at a
                // 144dp target size.
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, TextUtils.isEmpty(item.getVimg())?item.getHimg():item.getVimg(), DensityUtil.dp2px(144), (ImageView) helper.getView(R.id.mImgShop), false);

                ImageView ivAvatar = helper.getView(R.id.iv_avatar);
                // Author avatar is requested at a 100dp size through getImageUrl.
                ImageUtil.displayImage(mContext, ImageUtil.getImageUrl(item.getPic(), DensityUtil.dp2px(100), true), ivAvatar);
            }
        };
        courseAdapter.setOnItemClickListener((adapter, view12, position) -> {
            MallOnlineTeachBean.DataBean data = courseData.get(position);
            Intent intent = new Intent(this, OnlineTeachIntroActivity.class);
            // The id is passed as a String through concatenation with an empty string; the intro
            // screen also receives the himg picture as "imageid".
            intent.putExtra("onlineTeachId", "" + data.getId());
            intent.putExtra("imageid", data.getHimg());
            startActivity(intent);
        });
        mRecyclerVip.setAdapter(courseAdapter);
        fetchCourseList();
    }

    @Override
    protected void initListener() {
        // Top header shortcuts check isLogin and start login explicitly when signed out, instead
        // of going through checkLogin.
        getCoinLayout.setOnClickListener(v -> {
            if (BelrivelUserManager.getInstance().isLogin()) {
                BelrivelMallActivity.start(this);
            } else {
                LoginManager.startLogin(this);
            }
        });
        orderRecordLayout.setOnClickListener(v -> {
            if (BelrivelUserManager.getInstance().isLogin()) {
                BelrivelMallOrderListActivity.startActivity(this);
            } else {
                LoginManager.startLogin(this);
            }
        });
        addressLayout.setOnClickListener(v -> {
            if (BelrivelUserManager.getInstance().isLogin()) {
                MallAddressMangerActivity.startActivity(this);
            } else {
                LoginManager.startLogin(this);
            }
        });
        mTvCoinRecord.setOnClickListener(v -> {
            if(BelrivelUserManager.getInstance().checkLogin(v.getContext())){
                // Coin history is opened as a web page through UrlTool when checkLogin passes.
                String url = "https://www.mall.example/page/coindetails";
                UrlTool.handleUrl(url,this);
            }
        });

        // Load-more fetches only the next product page, while refresh reloads every section and
        // the balance.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mType stays 1 after a load-more until the next refresh, so any section fetched
                // meanwhile would append instead of replacing.
                mType = 1;
                fetchNormalGoodsData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mType = 0;
                // The refresh spinner is closed on a fixed 1.5 second delay rather than waiting
                // for the fetches to return.
                refreshLayout.finishRefresh(1500);
                // Reset before fetchNormalGoodsData so the reload starts from page 1; with mType
                // at 0 the response then clears the old pages.
                normalGoodsPage = 1;
                fetchFreeGoodsList();
                fetchVipCoinShopList();
                fetchCourseList();
                fetchNormalGoodsData();

                initData();
            }
        });
    }

    private void fetchCoinRecord() {
        // The balance endpoint reports success with the string state "200", unlike the product
        // lists, which use numeric codes.
        ApiUtil.get(this, "https://api.mall.example/belrivel/signinDetail.shtml", null, new ApiCallBack<SignInDataBean>(SignInDataBean.class) {
            @Override
            public void onSuccess(SignInDataBean data) {
                if (!"200".equals(data.getState())) {
                    // A non-200 state shows a zero balance before the message is passed on through
                    // onFailed(String).
                    mTvCoinPlus.setText("厨币余额：0");
                    onFailed(data.getMessage());
                    return;
                }
                mTvCoinPlus.setText("厨币余额：" + data.getCoins());
            }

            @Override
            public void onFailed() {
                super.onFailed();
                // Transport failures also fall back to showing a zero balance.
                mTvCoinPlus.setText("厨币余额：0");
            }
        });

    }

    @OnClick(R.id.mIvBack)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.mImgServices)
    void onServices() {
        if (BelrivelUserManager.getInstance().checkLogin(this)) {
            // Opens an in-app scheme link through UrlTool when checkLogin passes.
            UrlTool.handleUrl("belrivel://secret?uid=202891", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check and reset make a repeated unbind call a no-op.
        if(unbinder!=null){
            unbinder.unbind();
            unbinder = null;
        }
        // Pairs the register call in initView so the destroyed activity stops receiving coin
        // change events.
        EventBus.getDefault().unregister(this);
    }

    private void fetchVipCoinShopList() {
        ApiUtil.get(BelrivelMallCenterActivity.this, "https://api.mall.example/pub/coin/commodity/list", null, new ApiCallBack<CoinCommodityBean>(CoinCommodityBean.class) {
            @Override
            public void onSuccess(CoinCommodityBean bean) {
                // This endpoint treats code 0 as success; any other code goes to onFailed with the
                // server message.
                if (bean.getCode() != 0) {
                    onFailed(bean.getMessage());
                    return;
                }
                if (mType == 0) {
                    mExchangeVipShopList.clear();
                }
                // Header is hidden when the list is null or empty; for example, a response with 0
                // items sets it to GONE.
                if (bean.getData() != null && bean.getData().size() != 0) {
                    vipHeaderView.setVisibility(View.VISIBLE);
                } else {
                    vipHeaderView.setVisibility(View.GONE);
                }
                if (bean.getData() != null) {
                    mExchangeVipShopList.addAll(bean.getData());
                }
                if (vipRecyclerAdapter != null) {
                    vipRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                ToastUtil.show(message);
                // A failed request leaves the VIP header shown and shows the message as a toast.
                vipHeaderView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void fetchFreeGoodsList() {
        RequestParams params = new RequestParams();
        // Always page 1, 4 items and sellNumberSort 1 from the same product endpoint as the bottom
        // grid, so the strip shows a fixed first page.
        params.put("page", "1");
        params.put("size", "4");
        params.put("sellNumberSort", "1");
        ApiUtil.get(BelrivelMallCenterActivity.this, "https://api.mall.example/mall/list/product", params, new ApiCallBack<CoinGoodsBean>(CoinGoodsBean.class) {
            @Override
            public void onSuccess(CoinGoodsBean bean) {
                // Product endpoints use numeric code 200 for success.
                if (bean.getCode() != 200) {
                    onFailed(bean.getMessage());
                    return;
                }
                if (mType == 0) {
                    freeGoodsList.clear();
                }
                CoinGoodsBean.DataBean dataBean = bean.getData();
                if (dataBean != null && dataBean.getList() != null) {
                    freeGoodsList.addAll(dataBean.getList());
                }
                if (freeGoodsAdapter != null) {
                    freeGoodsAdapter.notifyDataSetChanged();
                    // Visibility follows the adapter's data, which is freeGoodsList itself, so an
                    // empty result hides the whole strip.
                    if(freeGoodsAdapter.getData().size() == 0){
                        freeGoodsheaderView.setVisibility(View.GONE);
                    }else{
                        freeGoodsheaderView.setVisibility(View.VISIBLE);
                    }
                }else{
                    freeGoodsheaderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                ToastUtil.show(message);
                // On failure the strip is hidden rather than left showing stale items.
                freeGoodsheaderView.setVisibility(View.GONE);
            }
        });
    }


    private void fetchNormalGoodsData() {
        RequestParams params = new RequestParams();
        // Page number comes from normalGoodsPage; for example, after the initial load succeeds the
        // field is 2, so the first load-more asks for page 2.
        params.put("page", String.valueOf(normalGoodsPage));
        params.put("size", "10");
        ApiUtil.get(BelrivelMallCenterActivity.this, "https://api.mall.example/mall/list/product", params, new ApiCallBack<CoinGoodsBean>(CoinGoodsBean.class) {
            @Override
            public void onSuccess(CoinGoodsBean bean) {
                if (bean.getCode() != 200) {
                    onFailed(bean.getMessage());
                    return;
                }
                if (mType == 0) {
                    normalGoodsList.clear();
                }
                // Incremented before the list is checked, so an empty or missing page still
                // advances the counter.
                normalGoodsPage++;
                CoinGoodsBean.DataBean dataBean = bean.getData();
                if (dataBean == null || dataBean.getList() == null) {
                    // Only a load-more closes the footer here; a refresh relies on the delayed
                    // finishRefresh set in onRefresh.
                    if (mType == 1) {
                        // A missing list is passed on with true for the last flag, the same value
                        // an empty list gives below.
                        mSmartRefreshLayout.finish(mType, true, true);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (mType == 1) {
                    // The last argument is true when the page came back empty, for example 0
                    // items, and false for a page of 10.
                    mSmartRefreshLayout.finish(mType, true, dataBean.getList().size() == 0);
                }
                normalGoodsList.addAll(dataBean.getList());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                ToastUtil.show(message);
                // Passes the current mType with false success, so whichever action is running,
                // refresh or load-more, is closed.
                mSmartRefreshLayout.finish(mType, false, false);
            }
        });
    }

    private void requestCoinBalance(CoinCommodityBean.DataBean item) {
        ApiUtil.get(this, "https://api.mall.example/belrivel/signinDetail.shtml", null, new ApiCallBack<SignInDataBean>(SignInDataBean.class) {
            @Override
            public void onSuccess(SignInDataBean data) {
                if (!"200".equals(data.getState())) {
                    onFailed(data.getMessage());
                    return;
                }
                // Both values are parsed as ints; an item costing 300 against a balance of 500
                // opens the confirm dialog, and an equal balance also counts as enough, while 600
                // against 500 opens the failure dialog. A value that is not a number makes
                // parseInt throw NumberFormatException.
                if (Integer.parseInt(item.getCoin()) <= Integer.parseInt(data.getCoins())) {
                    checkExchangeType(true, item).show(getSupportFragmentManager(), "exchangeSuccess");
                } else {
                    checkExchangeType(false, item).show(getSupportFragmentManager(), "exchangeFail");
                }
            }
        });
    }

    private DialogFragment checkExchangeType(boolean isSuccess, final CoinCommodityBean.DataBean dataBean) {
        DialogFragment dialogFragment;
        if (isSuccess) {
            // Stored before the dialog is built because the positive listener reads the field, not
            // the parameter, so a reused dialog exchanges the newly tapped item.
            mExchangeItem = dataBean;
            if (mExchangeSuccessDialog == null) {
                mExchangeSuccessDialog = new SimpleChooseDialogFragment.Builder()
                        .setTitle(dataBean.getTitle())
                        .setDesc(StringUtil.getString(R.string.exchange_success_desc))
                        .setNegativeText(StringUtil.getString(R.string.cancel_exchange))
                        .setNegativeListener(v -> mExchangeSuccessDialog.dismiss())
                        .setPositiveText(StringUtil.getString(R.string.confirm_exchange))
                        .setPositiveListener(v -> requestExchangeShop(mExchangeItem))
                        .create();
            }
            // Builder title is applied only on first creation, so the title is set again here for
            // each tapped item.
            mExchangeSuccessDialog.setTitle(dataBean.getTitle());
            dialogFragment = mExchangeSuccessDialog;
        } else {
            if (mExchangeFailedDialog == null) {
                mExchangeFailedDialog = new SimpleChooseDialogFragment.Builder()
                        .setTitle(StringUtil.getString(R.string.exchange_fail))
                        .setDesc(StringUtil.getString(R.string.exchange_fail_desc))
                        .setNegativeText(StringUtil.getString(R.string.earn_belrivel_coin))
                        .setNegativeListener(v -> mExchangeFailedDialog.dismiss())
                        .setPositiveText(StringUtil.getString(R.string.quick_buy_vip))
                        .setPositiveListener(v -> {
                            // The failure dialog's positive button dismisses it and leads to the
                            // VIP page.
                            mExchangeFailedDialog.dismiss();
                            VipActivity.jumpHere(BelrivelMallCenterActivity.this);
                        })
                        .create();
            }
            dialogFragment = mExchangeFailedDialog;
        }
        return dialogFragment;
    }

    private void requestExchangeShop(CoinCommodityBean.DataBean dataBean) {
        RequestParams params = new RequestParams();
        // Exchanges by the item's id; the server decides the outcome, and the balance comparison
        // made earlier is only a local check.
        params.put("commodityid", dataBean.getId());
        ApiUtil.get(this, "https://api.mall.example/belrivel/exchangeCommodityByCoin.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse data) {
                if (!"200".equals(data.getState())) {
                    onFailed(data.getMessage());
                    return;
                }

                //刷新厨币数据
                EventBus.getDefault().post(new ChangeCoinShopEvent());
                // The confirm dialog is closed only after the server reports success, then the
                // success dialog replaces it.
                if (mExchangeSuccessDialog != null) {
                    mExchangeSuccessDialog.dismiss();
                }
                showExchangeVipSuccessDialog();
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // Both a non-200 state and a network failure end here, and each shows the same
                // fixed exchange failure text instead of the server message.
                ToastUtil.show(StringUtil.getString(R.string.exchange_fail_msg));
            }
        });
    }

    /**
     * 兑换VIP成功Dialog
     */
    private void showExchangeVipSuccessDialog() {
        if (mExchangeVipSuccessDialog == null) {
            mExchangeVipSuccessDialog = new SimpleChooseDialogFragment.Builder()
                    .setTitle(StringUtil.getString(R.string.earn_success))
                    .setDesc(StringUtil.getString(R.string.exchange_vip_success_desc))
                    .setPositiveText(StringUtil.getString(R.string.quick_learn))
                    .setPositiveListener(v -> {
                        // The positive button only closes this dialog; it starts no further
                        // action.
                        if (mExchangeVipSuccessDialog != null && mExchangeVipSuccessDialog.isVisible()) {
                            mExchangeVipSuccessDialog.dismiss();
                        }
                    })
                    .create();
        }
        // Visibility check keeps a second successful exchange from showing the same dialog
        // fragment while it is already on screen.
        if (!mExchangeVipSuccessDialog.isVisible()) {
            mExchangeVipSuccessDialog.show(getSupportFragmentManager(), "exchangeVipSuccess");
        }
    }

    private void fetchCourseList() {
        // The course endpoint uses code 0 for success and reports errors through getMsg rather
        // than getMessage.
        ApiUtil.get(this, "https://api.mall.example/pub/list/past/online/teach", null, new ApiCallBack<MallOnlineTeachBean>(MallOnlineTeachBean.class) {
            @Override
            public void onSuccess(MallOnlineTeachBean bean) {
                if (bean.getCode() != 0) {
                    onFailed(bean.getMsg());
                    return;
                }
                // Replaces the course list on refresh or first load; with mType at 1 the results
                // are appended.
                if (mType == 0) {
                    courseData.clear();
                }
                if (bean.getData() != null) {
                    courseData.addAll(bean.getData());
                }
                if (courseAdapter != null) {
                    courseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // Course failures only show a toast; the course header stays visible with whatever
                // items it already had.
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Runs on the main thread so fetchCoinRecord can touch views from its callbacks; it reloads
     * the balance after any exchange posts ChangeCoinShopEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeCoinShopEvent(ChangeCoinShopEvent event) {
        fetchCoinRecord();
    }

    private void setRightArrow(TextView view){
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow_right_gray);
        // Arrow size is 10dp converted to pixels; for example, density 3.0 gives a 30 by 30 pixel
        // square.
        int w = (int) (10 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
        // the arrow would not appear at the intended size.
        rightDrawable.setBounds(0, 0, w, w);
        view.setCompoundDrawables(null, null, rightDrawable, null);
    }
}
