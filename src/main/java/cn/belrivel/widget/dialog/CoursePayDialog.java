/*
 * A bottom-sheet chooser for the course payment method, listing an alipay row and an "other"
 * (cook-coin) row through a BaseQuickAdapter. Callers set it up with chainable setters for amount,
 * remaining balance, default method and callback before showing it. Selection lives in each
 * PayMethodBean's selected flag. convert() copies the selected row's type into mCurrentPayType as
 * rows bind, and that value is what the pay button reports. Any click on the close or pay views
 * dismisses the dialog.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.PayMethodBean;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 课程支付方式
 */
public class CoursePayDialog extends BaseDialog implements View.OnClickListener {

    /*pay类型：
    other  代表 厨币支付
    alipay  代表 支付宝支付*/
    private BaseQuickAdapter<PayMethodBean, BaseViewHolder> mAdapter;
    private List<PayMethodBean> mPayMethodLists;
    private String mCurrentPayType;
    private RecyclerView mRvPayType;
    private TextView mTvPayAmount;
    private TextView mTvPayImmediately;
    private OnPayCallback mPayCallback;

    public CoursePayDialog(Context context) {
        super(context);
        // The dialog is screen-wide, pinned to the bottom and animated; its height wraps its
        // content.
        setView(R.layout.dialog_course_pay).gravity(Gravity.BOTTOM).width(mDisplayTool.getwScreen())
                .anim(R.style.bottomDialogAnim_style)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mRvPayType = (RecyclerView) getView(R.id.mRvPayType);
        mTvPayAmount = (TextView) getView(R.id.tvPayAmount);
        mTvPayImmediately = (TextView) getView(R.id.tvPayImmediately);
        getView(R.id.iv_close).setOnClickListener(this);
        mTvPayImmediately.setOnClickListener(this);
        // The list must be set up after mRvPayType is assigned, because it installs the layout
        // manager and adapter on that view.
        initRvPayMethod();
    }

    @Override
    protected void initView() {

    }

    private void initRvPayMethod() {
        mPayMethodLists = getPayMethodList();
        mRvPayType.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<PayMethodBean, BaseViewHolder>(R.layout.adapter_pay_methods, mPayMethodLists) {
            @Override
            protected void convert(BaseViewHolder helper, PayMethodBean item) {
                helper.setImageResource(R.id.iv_pay_method, item.getIcon())
                        .setText(R.id.tv_pay_method, item.getPayTypeDes())
                        .setText(R.id.tv_other, TextUtils.isEmpty(item.getLastCookCoin()) ? "" : ("(剩余" + item.getLastCookCoin() + ")"));
                ImageView icon = helper.getView(R.id.cb_check);
                icon.setSelected(item.isSelected());
                if (item.isSelected()) {
                    // mCurrentPayType changes only when a selected row is bound, so it follows a
                    // new selection once notifyDataSetChanged rebinds the rows.
                    mCurrentPayType = item.getPayType();
                }
            }
        };
        mRvPayType.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectedPayMethod(position);
                PayMethodBean payMethodBean = mPayMethodLists.get(position);
                // A row with no remaining-coin value always enables the pay button. Otherwise the
                // balance must cover the amount; for example, a balance of "50" against "49.9"
                // enables it, while "30" against "49.9" disables it.
                boolean isOther = TextUtils.isEmpty(payMethodBean.getLastCookCoin());
                int lastCookCoin = StringUtil.parseStringToInt(payMethodBean.getLastCookCoin());
                double payAmount = StringUtil.parseStringToDouble(payMethodBean.getPayAmount());
                mTvPayImmediately.setEnabled(isOther || lastCookCoin >= payAmount);
                showPayAmount(payMethodBean.getPayType(), payMethodBean.getPayAmount());
            }
        });
    }

    private void showPayAmount(String payType, String payAmount) {
        if (payAmount != null) {
            // Example: type "other" with "120" shows "120厨币"; "alipay" with "12.00" shows
            // "￥12.00". A null amount leaves the current text as it is.
            String format = TextUtils.equals(payType, "other") ? "%s厨币" : "￥%s";
            mTvPayAmount.setText(String.format(format, payAmount));
        }
    }

    private void changeSelectedPayMethod(int position) {
        for (int i = 0; i < mPayMethodLists.size(); i++) {
            // After this loop exactly one row, the tapped one, is selected.
            mPayMethodLists.get(i).setSelected(i == position);
        }
        mAdapter.notifyDataSetChanged();
    }

    private List<PayMethodBean> getPayMethodList() {
        List<PayMethodBean> list = new ArrayList<>();
        // Both rows start unselected and without amounts; the setters fill these in later.
        list.add(new PayMethodBean(R.mipmap.pay_pop_alipay, "alipay", false));
        list.add(new PayMethodBean(R.mipmap.pay_pop_ecoin, "other", false));
        return list;
    }

    public CoursePayDialog setPayAmount(String payType, String payAmount) {
        // An unknown pay type is ignored and nothing changes.
        PayMethodBean payMethodBean = getPayMethodBean(payType);
        if (payMethodBean != null) {
            payMethodBean.setPayAmount(payAmount);
        }
        return this;
    }

    public CoursePayDialog setPayLastMoney(String payType, String lastMoney) {
        PayMethodBean payMethodBean = getPayMethodBean(payType);
        if (payMethodBean != null) {
            payMethodBean.setLastCookCoin(lastMoney);
        }
        return this;
    }

    public CoursePayDialog setPayCallback(OnPayCallback payCallback) {
        this.mPayCallback = payCallback;
        return this;
    }

    public CoursePayDialog setDefaultPayMethod(String payType) {
        for (int i = 0; i < mPayMethodLists.size(); i++) {
            PayMethodBean payMethodBean = mPayMethodLists.get(i);
            // Selects the matching row and clears the rest, so an unknown type leaves no row
            // selected. Only the amount text is refreshed here; the pay button's enabled state
            // changes only on row taps.
            payMethodBean.setSelected(TextUtils.equals(payType, payMethodBean.getPayType()));
            if (TextUtils.equals(payType, payMethodBean.getPayType())) {
                showPayAmount(payMethodBean.getPayType(), payMethodBean.getPayAmount());
            }
        }
        mAdapter.notifyDataSetChanged();
        return this;
    }

    private PayMethodBean getPayMethodBean(String payType) {
        PayMethodBean selectedBean = null;
        for (PayMethodBean bean : mPayMethodLists) {
            // The loop does not stop at a match, so if types repeated, the last match would be
            // returned.
            if (TextUtils.equals(bean.getPayType(), payType)) {
                selectedBean = bean;
            }
        }
        return selectedBean;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvPayImmediately) {
            // Without a callback or a selected type nothing is reported, but the dialog still
            // dismisses below.
            if (mPayCallback != null && !TextUtils.isEmpty(mCurrentPayType)) {
                mPayCallback.onPay(mCurrentPayType);
            }
        }
        dismiss();
    }

    public interface OnPayCallback {
        void onPay(String mSelectedPayType);
    }

}
