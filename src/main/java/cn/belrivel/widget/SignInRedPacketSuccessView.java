/*
 * Builds the popup content shown after a sign-in red packet opens. Every constructor inflates one
 * layout into this frame, caches its two text views and close button, and loads the background
 * image. Callers then fill in the amount through setCoin and attach a close handler, and both rely
 * on the references cached during construction.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.util.ImageUtil;

/**
 * 签到打开红包成功弹窗
 */
public class SignInRedPacketSuccessView extends FrameLayout {

    private TextView tvCoin;
    private TextView tvCoinTitle;
    private Button btnClose;

    public SignInRedPacketSuccessView(Context context) {
        super(context);
        init();
    }

    public SignInRedPacketSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInRedPacketSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout root's own layout attributes are dropped; addView
        // below gives it this FrameLayout's default params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_in_red_packet_success, null);
        ImageView ivBackground = view.findViewById(R.id.ivBackground);
        tvCoin = view.findViewById(R.id.tvCoin);
        tvCoinTitle = view.findViewById(R.id.tvCoinTitle);
        btnClose = view.findViewById(R.id.btnClose);

        addView(view);
        ImageUtil.displayImageNoDiskCache(getContext(), R.drawable.bg_sign_red_packet_success, ivBackground);
    }

    /**
     * 设置金币数量
     *
     * @param coin 金币数量
     */
    public void setCoin(String coin) {
        // One amount feeds both format strings, so the large figure and the title sentence always
        // show the same value.
        tvCoin.setText(String.format(getResources().getString(R.string.coin_format), coin));
        tvCoinTitle.setText(String.format(getResources().getString(R.string.get_random_coin_format), coin));
    }

    /**
     * 设置关闭点击事件
     *
     * @param onClickListener 点击事件监听器
     */
    public void setOnCloseClickListener(OnClickListener onClickListener) {
        btnClose.setOnClickListener(onClickListener);
    }
}
