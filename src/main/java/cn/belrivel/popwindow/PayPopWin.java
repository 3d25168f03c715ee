/*
 * Shows a full-screen bottom sheet where the user picks Alipay, WeChat or an optional third method
 * and taps Buy. Each showPopWindow() inflates a fresh layout, binds the amounts, labels and click
 * handlers, and resets the choice to WeChat. Row clicks update payType and the three selection
 * icons; Buy hands payType to OnLessonPayStatus and closes the window. Settings such as hideAliPay
 * are kept in fields so they also apply to later shows.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.util.ClickUtils;

public class PayPopWin {

    private Activity mActivity;

    public PopupWindow popupWindow;


    private OnLessonPayStatus onLessonPayStatus;


    /**
     * Holds "alipay", "weixinpay" or "other"; this string is what the listener receives.
     */
    private String payType = "alipay";


    // 支付layout相关
    private View popLayout;

    private ImageView ivClose;
    private ImageView ivAlipaySelect;
    private ImageView ivWechatSelect;
    private ImageView ivOtherSelect;

    private RelativeLayout rlAlipay;
    private RelativeLayout rlWechat;
    private RelativeLayout rlOther;
    private TextView tvBuy;

    /**
     * When false the third row is hidden; only the full constructor can set it true.
     */
    private boolean showOther;
    private boolean aliPayHidden;
    private String aliPayMoney;
    private String weChatMoney;
    private String otherMoney;

    private ImageView ivOther;
    private TextView tvOther;

    private int otherImg;
    private String otherText;

    private TextView tvAliPayMoney;
    private TextView tvWeChatMoney;
    private TextView tvOtherMoney;

    public PayPopWin(Activity mActivity, String aliPayMoney, String weChatMoney,
                     String otherMoney, boolean showOther, int otherImg, String otherText) {
        this.mActivity = mActivity;
        this.showOther = showOther;
        this.otherImg = otherImg;
        this.otherText = otherText;
        this.aliPayMoney = aliPayMoney;
        this.weChatMoney = weChatMoney;
        this.otherMoney = otherMoney;
    }

    /**
     * With no amounts, all three amount labels are hidden and the third row is off.
     */
    public PayPopWin(Activity mActivity) {
        this(mActivity, null, null);
    }

    public PayPopWin(Activity mActivity, String aliPayMoney, String weChatMoney) {
        this(mActivity, aliPayMoney, weChatMoney, null, false, 0, null);
    }

    public interface OnLessonPayStatus {
        void onPayStatus(String payStatus);
    }

    public void setOnLessonPayStatus(OnLessonPayStatus onLessonPayStatus) {
        this.onLessonPayStatus = onLessonPayStatus;
    }

    public void showPopWindow(View anchor) {
        initPopWin();
        // Every show starts with WeChat as the choice, whatever was picked last time.
        payType = "weixinpay";
        popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // A semi-transparent black background fills the screen behind the sheet.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        // Returning false leaves every touch to the window's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Runs on each show and replaces all view fields, so handlers always act on the views
     * currently displayed.
     */
    private void initPopWin(){
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popLayout = layoutInflater.inflate(R.layout.view_pay_pop_win, null);
        ivClose = popLayout.findViewById(R.id.iv_close);
        ivAlipaySelect = popLayout.findViewById(R.id.iv_alipay_select);
        ivWechatSelect = popLayout.findViewById(R.id.iv_wechat_select);
        ivOtherSelect = popLayout.findViewById(R.id.iv_other_select);
        ivClose = popLayout.findViewById(R.id.iv_close);
        rlAlipay= popLayout.findViewById(R.id.rl_alipay);
        rlWechat = popLayout.findViewById(R.id.rl_wechat);
        rlOther = popLayout.findViewById(R.id.rl_other);
        tvBuy = popLayout.findViewById(R.id.tv_buy);

        tvAliPayMoney = popLayout.findViewById(R.id.tvAliPayMoney);
        tvWeChatMoney = popLayout.findViewById(R.id.tvWeChatMoney);
        tvOtherMoney = popLayout.findViewById(R.id.tvOtherMoney);

        tvAliPayMoney.setText(aliPayMoney);
        tvWeChatMoney.setText(weChatMoney);
        tvOtherMoney.setText(otherMoney);

        // An amount label is shown only when its text is non-empty; null and "" both hide it.
        tvAliPayMoney.setVisibility(TextUtils.isEmpty(aliPayMoney) ? View.GONE : View.VISIBLE);
        tvWeChatMoney.setVisibility(TextUtils.isEmpty(weChatMoney) ? View.GONE : View.VISIBLE);
        tvOtherMoney.setVisibility(TextUtils.isEmpty(otherMoney) ? View.GONE : View.VISIBLE);

        ivOther = popLayout.findViewById(R.id.iv_other);
        tvOther = popLayout.findViewById(R.id.tv_other);

        rlOther.setVisibility(showOther ? View.VISIBLE : View.GONE);
        // Re-applied on each inflate, because a new layout shows the Alipay row again.
        if (aliPayHidden) {
            rlAlipay.setVisibility(View.GONE);
        }

        // An image id of 0 falls back to the coin icon, and empty text falls back to "厨币".
        ivOther.setImageResource(otherImg == 0 ? R.drawable.cook_coin_icon : otherImg);
        tvOther.setText(TextUtils.isEmpty(otherText) ? "厨币" : otherText);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "alipay";
                ivAlipaySelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selected_interest));
                ivWechatSelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.unselect_interest));
                ivOtherSelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.unselect_interest));
            }
        });

        rlWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "weixinpay";
                ivAlipaySelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.unselect_interest));
                ivWechatSelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selected_interest));
                ivOtherSelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.unselect_interest));
            }
        });

        rlOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "other";
                ivAlipaySelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.unselect_interest));
                ivWechatSelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.unselect_interest));
                ivOtherSelect.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selected_interest));
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped; the listener must be set before Buy is tapped, as
                // it is called without a null check.
                if (ClickUtils.isFastDoubleClick())
                    return;
                onLessonPayStatus.onPayStatus(payType);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Works before or after showing: the flag covers later inflates and the current row, if any,
     * is hidden at once.
     */
    public void hideAliPay() {
        this.aliPayHidden = true;
        if (this.rlAlipay != null) {
            this.rlAlipay.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the first show.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
