/*
 * Bottom sheet for confirming a cash payment: it shows the amount, can show a coin deduction line,
 * and lets the user pick one of two payment methods. Tapping a method row updates choosePayType
 * and swaps the two check icons. Tapping confirm hands the current choice to the registered
 * listener without dismissing. The constructor's payType only decides which coin text setContent
 * shows, while choosePayType starts as TYPE_ALIPAY and follows the user's taps.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;

public class MallOrderCashPayDialog extends BaseDialog implements View.OnClickListener {

    private final TextView mTvCoin;
    private final LinearLayout llConfirm;
    private final TextView mTvCash;
    private ImageView ivWechatPayCheck;
    private ImageView ivAliPayCheck;

    //0，支付宝 1，微信
    public static final int TYPE_ALIPAY = 0;
    public static final int TYPE_WECHAT = 1;
    /**
     * Defaults to TYPE_ALIPAY, so confirming without touching either row reports 0.
     */
    private int choosePayType = TYPE_ALIPAY;
    private OnConfrimClickListener onConfrimClickListener;
    /**
     * Set once in the constructor and read only by setContent.
     */
    private int payType;

    public MallOrderCashPayDialog(Context mContext, int payType) {
        super(mContext);
        this.payType = payType;
        setView(R.layout.mall_order_cash_pay_dialog).gravity(Gravity.BOTTOM).width(mDisplayTool.getwScreen()).anim(R.style.bottomDialogAnim_style).height(ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivClose = (ImageView) getView(R.id.iv_close);
        ivClose.setOnClickListener(this);

        mTvCoin = (TextView) getView(R.id.tv_coin);
        mTvCash = (TextView) getView(R.id.tv_cash);
        llConfirm = (LinearLayout) getView(R.id.ll_confirm);
        llConfirm.setOnClickListener(this);

        RelativeLayout rlAlipay = (RelativeLayout) getView(R.id.rl_alipay);
        rlAlipay.setOnClickListener(this);
        RelativeLayout rlWecaht = (RelativeLayout) getView(R.id.rl_wechat);
        rlWecaht.setOnClickListener(this);

        ivWechatPayCheck = (ImageView) getView(R.id.iv_wechat_check);
        ivAliPayCheck = (ImageView) getView(R.id.iv_alipay_check);

    }

    @Override
    protected void initView() {

    }

    /**
     * A payType of 1 hides the coin line and a payType of 4 shows it with coinNum in front; any
     * other value leaves the line's visibility as the layout set it. The cash value is shown after
     * a yuan sign, so "12.50" becomes ¥12.50.
     */
    public void setContent(String cash,String coinNum) {
        if(payType == 1){
            mTvCoin.setVisibility(View.GONE);
        }else if(payType == 4){
            //厨币
            mTvCoin.setVisibility(View.VISIBLE);
            mTvCoin.setText(coinNum+"厨币将直接从你的厨币账户扣除");
        }
        mTvCash.setText("¥"+cash);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_confirm:
                // The dialog stays open after confirm; it closes only through the close icon or
                // whatever the listener does.
                if(null != onConfrimClickListener){
                    onConfrimClickListener.onConfirmClick(choosePayType);
                }
                break;
            case R.id.rl_alipay:
                choosePayType = TYPE_ALIPAY;
                // Only the icons and choosePayType change here, and after each tap exactly one row
                // shows the selected check.
                ivAliPayCheck.setImageResource(R.drawable.pop_choose_slt);
                ivWechatPayCheck.setImageResource(R.drawable.bg_pop_choose_def);
                break;
            case R.id.rl_wechat:
                choosePayType = TYPE_WECHAT;
                ivAliPayCheck.setImageResource(R.drawable.bg_pop_choose_def);
                ivWechatPayCheck.setImageResource(R.drawable.pop_choose_slt);
                break;
        }
    }

    public void setOnConfrimClickListener(OnConfrimClickListener onConfrimClickListener) {
        this.onConfrimClickListener = onConfrimClickListener;
    }

    public interface OnConfrimClickListener{
        void onConfirmClick(int type);
    }
}
