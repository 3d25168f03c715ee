/*
 * Shows a fixed prompt whose last five characters form a coloured link. Tapping it asks the host,
 * through the nested OnClickListener, for a phone number and posts a request for a voice
 * verification code. The number is fetched at tap time, checked for phone format and sent as the
 * mobile parameter. A loading dialog created once in init is shown when the request starts and
 * dismissed on every outcome, and a toast reports the result. Without a host listener the tap does
 * nothing.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.VerifyCodeBean;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

import com.loopj.android.http.RequestParams;

/**
 * 语音验证码
 */
public class BelrivelVoiceCaptchaView extends AppCompatTextView {

    private Context mContext;
    /**
     * Host callback that supplies the phone number; null until setOnClickListener is called.
     */
    private OnClickListener mOnClickListener;
    private String mPhoneNum;
    private BelrivelLoadingDialog mBelrivelLoadingDialog;

    public BelrivelVoiceCaptchaView(Context context) {
        this(context, null);
    }

    public BelrivelVoiceCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelrivelVoiceCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();

    }

    private void init() {
        String captchaText = "没收到验证码？试试语音验证码";
        SpannableString spannableString = new SpannableString(captchaText);
        //设置局部字体颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFEB34D"));
        // The spans cover [length - 5, length), the last five characters, so colour and click area
        // stay aligned only while the prompt's ending keeps that length.
        spannableString.setSpan(foregroundColorSpan, spannableString.length() - 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reading the number at tap time rather than when the listener is set picks up
                // whatever the user has typed by then.
                if (null != mOnClickListener) {
                    //点击获取验证码
                    mPhoneNum = mOnClickListener.onGetPhoneNum();
                    requestVoiceCaptcha();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.parseColor("#FFFEB34D"));
                //设置无下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHighlightColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableString);
        mBelrivelLoadingDialog = new BelrivelLoadingDialog(mContext);
    }

    /**
     * 请求服务器获取语音验证码
     */
    private void requestVoiceCaptcha() {
        // An invalid number shows a toast and returns before the dialog opens or any request is
        // sent.
        if (!StringUtil.isPhoneNum(mPhoneNum)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile", mPhoneNum);
        ApiUtil.post(mContext, "https://api.voice.example/public/sendMobileVoiceCode.shtml", params, new ApiCallBack<VerifyCodeBean>(VerifyCodeBean.class) {

            @Override
            public void onStartLoad() {
                mBelrivelLoadingDialog.show();
            }

            @Override
            public void onSuccess(VerifyCodeBean resultDate) {
                // A state of "1" counts as success and shows the server message. Any other state
                // shows the server message, or a generic network-error text when that message is
                // empty.
                if (!"1".equals(resultDate.getState())){
                    ToastUtil.show(TextUtils.isEmpty(resultDate.getMessage())?"网络异常":resultDate.getMessage());
                    mBelrivelLoadingDialog.dismiss();
                } else {
                    mBelrivelLoadingDialog.dismiss();
                    ToastUtil.show(resultDate.getMessage());
                }
            }

            @Override
            public void onFailed() {
                mBelrivelLoadingDialog.dismiss();
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * Takes this class's nested OnClickListener, which hides View.OnClickListener inside this
     * class, so this method overloads View.setOnClickListener rather than overriding it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        String onGetPhoneNum();
    }
}
