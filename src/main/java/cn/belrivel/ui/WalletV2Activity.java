/*
 * Shows the user's wallet as a header with balance, income and contract sign state, above a paged
 * list of bills. initView builds the list, adapter and header, and initListener, which needs that
 * header, registers for events and for the sign button. initData then starts three requests:
 * wallet totals, the first bill page, and a two-step chain that fetches an employee id and then
 * the contract status and card details. mLastId is the paging cursor shared by the first-page and
 * load-more requests, and login and sign-state events rerun the loads.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.WalletBillListBean;
import cn.belrivel.bean.WalletPageBean;
import cn.belrivel.bean.ZhileBaseInfoBean;
import cn.belrivel.bean.ZhileEmployeeInfoBean;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.event.UpdateSignStateEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.TitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletV2Activity extends NewBaseActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.mRecyclerBillDetails)
    RecyclerView mRecyclerBillDetails;

    /**
     * Holds the inflated header views; it is created in initView and used by the callbacks that
     * update balance, income and sign state.
     */
    private HeaderViewHolder mHeader;

    private BillAdapter mBillAdapter;

    /**
     * Backing list passed to mBillAdapter; showBillList changes it in place and then notifies the
     * adapter, so the adapter and this field must keep referring to the same list.
     */
    private List<WalletBillListBean.WalletBillListPro> mBillList;

    /**
     * Paging cursor: the id of the last bill received, sent as the id parameter, where null asks
     * for the first page. For example, if a page ends with a bill of id 871, the next load-more
     * request sends id=871.
     */
    private String mLastId = null;

    private Unbinder unbinder;

    @Override
    protected void initView() {
        // ButterKnife must bind before mTitleBar and mRecyclerBillDetails are used below, and the
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.title_mine_wallet));
        mRecyclerBillDetails.setLayoutManager(new LinearLayoutManager(this));
        mBillList = new ArrayList<>();
        mBillAdapter = new BillAdapter(mBillList);
        mBillAdapter.bindToRecyclerView(mRecyclerBillDetails);
        mHeader = new HeaderViewHolder(getLayoutInflater());
        mBillAdapter.setHeaderView(mHeader.view);
        // Keeps the header visible when there are no bills, so balance and sign state still show
        // on an empty list.
        mBillAdapter.setHeaderAndEmpty(true);
        mBillAdapter.openLoadAnimation();
        mBillAdapter.setEnableLoadMore(true);
        // Turns load-more off while the first page does not fill the screen, so a short list never
        // calls getMoreBillData.
        mBillAdapter.disableLoadMoreIfNotFullPage();
        mBillAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMoreBillData();
            }
        }, mRecyclerBillDetails);
        // A logged-out user starts with sign state 0, the unsigned layout, without any request
        // being made.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            mHeader.setSignState(0);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_v2;
    }

    @Override
    protected void initListener() {
        // Paired with unregister in onDestroy; until then updateSignState and receiveLogin are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        mHeader.mTvConfigPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signing screen opens only when checkLogin returns true.
                if (BelrivelUserManager.getInstance().checkLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), SignZhiLeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Started one after another with no dependence between them; each request updates only its
        // own part of the screen.
        getWalletData();
        getBillListData();
        getEmployeeId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // The null check ensures unbind runs at most once, since the binding throws on a second
        // call.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSignState(UpdateSignStateEvent event) {
        // Only the sign-state chain is reloaded; wallet totals and bills stay as they are.
        getEmployeeId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLogin(LoginSuccessEvent event) {
        // After login all three loads run again, so the header and the bills reflect the new user.
        initData();
    }

    private void getWalletData() {
        ApiUtil.get(this, "https://api.kitchen.example/cook/getWalletPageData.shtml", null, new ApiCallBack<WalletPageBean>
                (WalletPageBean.class) {
            @Override
            public void onStartLoad() {
                super.onStartLoad();
                // The progress dialog shown here is closed in both onSuccess and onFailed.
                showProgress(getActivity());
            }

            @Override
            public void onSuccess(WalletPageBean entity) {
                dismissProgress();
                showWalletPage(entity.getData());
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                dismissProgress();

            }
        });
    }

    private void showWalletPage(WalletPageBean.WalletPagePro data) {
        mHeader.setWalletData(data);
    }

    private void getBillListData() {
        RequestParams params = new RequestParams();
        // Resetting the cursor makes this request always fetch the first page, including when it
        // runs again after login.
        mLastId = null;
        params.put("id", mLastId);
        ApiUtil.get(this, "https://api.kitchen.example/cook/getWalletBillList.shtml", params, new ApiCallBack<WalletBillListBean>
                (WalletBillListBean.class) {
            @Override
            public void onStartLoad() {
                super.onStartLoad();
                showProgress(getActivity());
            }

            @Override
            public void onSuccess(WalletBillListBean entity) {
                dismissProgress();
                List<WalletBillListBean.WalletBillListPro> billList = entity.getList();
                if (billList.size() > 0) {
                    // The cursor becomes the id of the last bill on the page; an empty page leaves
                    // it null.
                    mLastId = String.valueOf(billList.get(billList.size() - 1).getId());
                }
                // false makes showBillList replace the whole list rather than append to it.
                showBillList(billList, false);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                dismissProgress();

            }
        });
    }

    /**
     * Requests the page after mLastId without a progress dialog, because the adapter's load-more
     * footer already shows the request in progress.
     */
    private void getMoreBillData() {
        RequestParams params = new RequestParams();
        params.put("id", mLastId);
        ApiUtil.get(this, "https://api.kitchen.example/cook/getWalletBillList.shtml", params, new ApiCallBack<WalletBillListBean>
                (WalletBillListBean.class) {
            @Override
            public void onStartLoad() {
                super.onStartLoad();
            }

            @Override
            public void onSuccess(WalletBillListBean entity) {
                List<WalletBillListBean.WalletBillListPro> billList = entity.getList();
                // The page is shown before the cursor moves; an empty page ends paging and leaves
                // mLastId unchanged.
                showBillList(billList, true);
                if (billList.size() > 0) {
                    mLastId = String.valueOf(billList.get(billList.size() - 1).getId());
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                // Puts the footer into its failed state; mLastId is unchanged, so the next attempt
                // asks for the same page.
                mBillAdapter.loadMoreFail();
            }
        });
    }

    /**
     * A refresh (isLoadMore false) replaces the shared list's contents and redraws everything; a
     * load-more appends through the adapter and then reports the footer state. For example, 0
     * bills calls loadMoreEnd and stops further paging, while 10 bills are appended and
     * loadMoreComplete lets the next scroll request another page.
     */
    private void showBillList(List<WalletBillListBean.WalletBillListPro> billList, boolean isLoadMore) {
        if (!isLoadMore) {
            mBillList.clear();
            mBillList.addAll(billList);
            mBillAdapter.notifyDataSetChanged();
        } else {
            // if load more end
            if (billList.isEmpty()) {
                mBillAdapter.loadMoreEnd();
            } else {
                mBillAdapter.addData(billList);
                mBillAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * First step of the sign-state chain; nothing is requested unless checkLogin passes. The
     * loading indicator shown on start stays up until getSignState closes it, or until onFailed
     * here does.
     */
    private void getEmployeeId() {
        if (BelrivelUserManager.getInstance().checkLogin(this)) {
            RequestParams params = new RequestParams();
            params.put("userid", BelrivelUserManager.getInstance().getUserInfo().getId());
            ApiUtil.get(this, "https://api.kitchen.example/usr/user/employee", params, new ApiCallBack<ZhileBaseInfoBean>
                    (ZhileBaseInfoBean.class) {
                @Override
                public void onStartLoad() {
                    super.onStartLoad();
                    showLoading();
                }

                @Override
                public void onSuccess(ZhileBaseInfoBean entity) {
                    // State "0" with non-null data counts as success; anything else goes to
                    // onFailed, so the header falls back to sign state 0.
                    if ("0".equals(entity.getState()) && entity.getData() != null) {
                        getSignState(entity.getData().getEmployeeId());
                    } else {
                        onFailed();
                    }
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    // Failure shows the unsigned layout.
                    mHeader.setSignState(0);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Second step of the chain: loading is closed here on both outcomes, the contract status goes
     * to setSignState, and the name and card number fill the bank-card text.
     */
    private void getSignState(String employeeId) {
        RequestParams params = new RequestParams();
        params.put("employeeId", employeeId);
        ApiUtil.get(this, "https://api.kitchen.example/usr/employee/info", params, new ApiCallBack<ZhileEmployeeInfoBean>
                (ZhileEmployeeInfoBean.class) {

            @Override
            public void onSuccess(ZhileEmployeeInfoBean entity) {
                if (entity.getData() != null) {
                    dismissLoading();
                    showSignState(entity.getData().getContractStatus());
                    mHeader.setSignInfo(entity.getData().getNameX(), entity.getData().getBankCardNo());
                } else {
                    // Null data is treated as failure, which only closes the loading indicator and
                    // leaves the header's sign state as it was.
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                dismissLoading();
            }
        });
    }

    /**
     * The null check covers a call made before initView has created the header.
     */
    private void showSignState(int state) {
        if (mHeader != null) {
            mHeader.setSignState(state);
        }
    }


    /**
     * Inflated once without a parent and handed to the adapter as its header view;
     * ButterKnife.bind fills the annotated fields through
     * WalletV2Activity$HeaderViewHolder_ViewBinding.
     */
    static class HeaderViewHolder {
        View view;

        @BindView(R.id.mTvBalance)
        TextView mTvBalance;

        @BindView(R.id.mTvTitleBalance)
        TextView mTvTitleBalance;

        @BindView(R.id.mTvIncome)
        TextView mTvIncome;


        @BindView(R.id.mTvConfigPay)
        TextView mTvConfigPay;

        @BindView(R.id.mTvUnderReview)
        TextView mTvUnderReview;

        @BindView(R.id.mTvBankCardPassed)
        TextView mTvBankCardPassed;

        HeaderViewHolder(LayoutInflater inflater) {
            view = inflater.inflate(R.layout.header_wallet_bill_detail, null);
            ButterKnife.bind(this, view);
        }

        void setWalletData(WalletPageBean.WalletPagePro data) {
            // A zero balance shows as "0.00"; any other value keeps its plain string form.
            String balance = data.getBalance() == 0 ? "0.00" : data.getBalance() + "";
            double income = data.getIncome();
            // Java's default double form is used, so an income of 12.5 shows as "12.5", not
            // "12.50".
            String incomeStr = income == 0 ? "0.00" : income + "";
            mTvBalance.setText(balance);
            mTvIncome.setText(StringUtil.format(R.string.format_s_sum_of_income, incomeStr));
        }

        void setSignState(int state) {
            // State 0 shows the configure-pay button, 1 the bank-card text, and 2 or 3 the
            // under-review text; any other value hides all three.
            mTvConfigPay.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
            mTvBankCardPassed.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            mTvUnderReview.setVisibility(state == 2 || state == 3 ? View.VISIBLE : View.GONE);
        }

        void setSignInfo(String name, String cardNo) {
            String zhileStr = view.getContext().getString(R.string.format_wallet_bind_card_success);
            StringBuilder builder = new StringBuilder(name);
            // Everything after the first character becomes a single "*", so "Alexander" becomes
            // "A*" whatever the name's length.
            builder.replace(1, name.length(), "*");
            name = builder.toString();
            // Keeps only the last four characters; for example "12345678" gives "5678".
            String cardNoStr = cardNo.substring(cardNo.length() - 4, cardNo.length());
            mTvBankCardPassed.setText(String.format(zhileStr, name, cardNoStr));
        }
    }

    /**
     * Adapter over the shared mBillList, with one item_wallet_bill_detail row per bill showing its
     * description, creation time and signed amount.
     */
    static class BillAdapter extends BaseQuickAdapter<WalletBillListBean.WalletBillListPro, BaseViewHolder> {
        BillAdapter(List<WalletBillListBean.WalletBillListPro> data) {
            super(R.layout.item_wallet_bill_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletBillListBean.WalletBillListPro item) {
            // The sign is chosen from the amount. Any amount that is not above zero already carries
            // its own sign.
            String amount = String.valueOf(item.getAmount());
            // For example, an amount of 15 gets a leading "+", while -15 and 0 are shown
            // unchanged.
            String operate;
            if (item.getAmount() > 0) {
                operate = "+" + amount;
            } else {
                operate = amount;
            }
            helper.setText(R.id.tvBillName, item.getDescription())
                    .setText(R.id.tvBillingTime, item.getCreatetime())
                    .setText(R.id.tvSingleCount, operate);
        }
    }
}
