/*
 * Shows the result screen after a mall order is paid: it reads the order id from the launching
 * intent and requests that order's status, sending the id as orderNum. It then fills four text
 * views from the response. Two buttons either open the order detail screen or close this one.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.MallOrderStatusBean;

import com.loopj.android.http.RequestParams;

public class MallOrderPaySuccessActivity extends NewBaseActivity {

    private String mId;
    private Unbinder unbinder;

    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_coin_plus)
    TextView tvCoinPlus;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;

    /**
     * If no id was passed, nothing happens and the screen stays open. Otherwise it opens the
     * detail screen for the same id and finishes itself, so going back from the detail screen does
     * not return here.
     */
    @OnClick(R.id.tv_jump_detail)
    public void onJumpDetail() {
        if (!TextUtils.isEmpty(mId)) {
            BelrivelMallOrderDetailActivity.startActivity(MallOrderPaySuccessActivity.this, mId);
            finish();
        }
    }

    @OnClick(R.id.tv_jump_home)
    public void onJumpHome() {
        finish();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall_order_pay_success;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        // initData reads this field, so the base class must call initListener before initData. If
        // the extra is missing, mId is null.
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        fetchOrderStatus(mId);
    }

    private void fetchOrderStatus(String orderNum) {
        RequestParams params = new RequestParams();
        params.put("orderNum", orderNum);
        ApiUtil.get(this, "http://api.mallapp.example/usermall/order/status", params, new ApiCallBack<MallOrderStatusBean>(MallOrderStatusBean.class) {
            @Override
            public void onSuccess(MallOrderStatusBean content) {
                // A non-200 code shows the server's message and leaves the views as laid out. A
                // 200 code with no data also leaves them untouched.
                if (200 != content.getCode()) {
                    Toast.makeText(MallOrderPaySuccessActivity.this, content.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                MallOrderStatusBean.DataBean data = content.getData();
                if (data == null) {
                    return;
                }
                refreshLayout(data);
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    private void refreshLayout(MallOrderStatusBean.DataBean data) {
        // Values are concatenated exactly as returned, with no formatting; for example, 12.5 reads
        // ¥12.5. The empty-string prefix on the next two lines turns the returned values into text
        // for setText.
        tvCash.setText("¥" + data.getPayCasePrice());
        tvCoin.setText("" + data.getPayCoinPrice());
        tvCoinPlus.setText("" + data.getAccountBalance());
        tvOrderNum.setText(data.getOrderNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws once its bindings are cleared, so the field is reset after the one call.
        // This makes a second pass through here skip the unbind instead of failing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The order id is stored under the "id" key, which initListener reads back.
     */
    public static void startActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, MallOrderPaySuccessActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }
}
