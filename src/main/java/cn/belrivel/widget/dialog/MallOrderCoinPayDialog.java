/*
 * Bottom sheet for confirming a payment made only in coins. setContent fills in the coin cost and
 * the current balance. The close icon dismisses the sheet, and the confirm area notifies the
 * registered listener without closing it.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;

public class MallOrderCoinPayDialog extends BaseDialog implements View.OnClickListener {

    private final TextView mTvCoin;
    private final LinearLayout llConfirm;
    private final TextView mTvCoinPlus;
    private OnConfrimClickListener onConfrimClickListener;

    public MallOrderCoinPayDialog(Context mContext) {
        super(mContext);
        setView(R.layout.mall_order_coin_pay_dialog).gravity(Gravity.BOTTOM).width(mDisplayTool.getwScreen()).anim(R.style.bottomDialogAnim_style).height(ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivClose = (ImageView) getView(R.id.iv_close);
        ivClose.setOnClickListener(this);

        mTvCoin = (TextView) getView(R.id.tv_coin);
        mTvCoinPlus = (TextView) getView(R.id.tv_coinplus);
        llConfirm = (LinearLayout) getView(R.id.ll_confirm);
        llConfirm.setOnClickListener(this);

    }

    @Override
    protected void initView() {

    }

    /**
     * Both values are shown as given, with no numeric check; for coin "30" and balance "120", the
     * lines read 30 followed by the coin unit and a bracketed balance of 120.
     */
    public void setContent(String coin,String balance) {
        mTvCoin.setText(coin+"厨币");
        mTvCoinPlus.setText("（余额"+balance+"）");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_confirm:
                // With no listener set, a confirm tap does nothing and the sheet stays open.
                if(null != onConfrimClickListener){
                    onConfrimClickListener.onConfirmClick();
                }
                break;
        }
    }

    public void setOnConfrimClickListener(OnConfrimClickListener onConfrimClickListener) {
        this.onConfrimClickListener = onConfrimClickListener;
    }

    /**
     * Separate from the cash dialog's interface of the same name; this one carries no payment
     * type.
     */
    public interface OnConfrimClickListener{
        void onConfirmClick();
    }
}
