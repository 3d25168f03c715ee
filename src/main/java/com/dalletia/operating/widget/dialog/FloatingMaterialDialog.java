/*
 * Shows a floating material as a non-dimmed, bottom-anchored dialog sized to its content, with its
 * image fetched through the SDK's configured image loader. The constructor builds everything in
 * order: layout, view sizing and window flags, click handlers, then the image load, each step
 * relying on the ones before it. Showing the dialog reports an exposure, and tapping the image
 * reports a click and closes it. The close button only closes it, and back closes it and passes
 * the press on to the activity.
 */
package com.dalletia.operating.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalletia.operating.OperatingConfig;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.R;
import com.dalletia.operating.material.FloatingMaterial;
import com.dalletia.operating.util.OperatingMaterialUtil;

public class FloatingMaterialDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final FloatingMaterial floatingMaterial;
    private ImageView materialImageView;

    public FloatingMaterialDialog(Activity activity, FloatingMaterial floatingMaterial) {
        super(activity, R.style.opm_common_dialog);
        this.activity = activity;
        // The layout must be set before initView looks up its views, and the material must be
        // assigned before initView reads it.
        setContentView(R.layout.opm_dailog_floating);
        this.floatingMaterial = floatingMaterial;
        this.initView();
        this.initListener();
        this.initData();
    }


    @Override
    public void show() {
        // Exposure is reported only after the dialog is shown, once per show call.
        super.show();
        materialExpose();
    }

    /**
     * 初始物料化视图
     */
    private void initView() {
        materialImageView = findViewById(R.id.materialImageView);
        //适配宽高比
        OperatingMaterialUtil.changSizeWithMaterial(materialImageView, floatingMaterial.getMaterial());
        setWindowParams();
    }

    /**
     * 初始点击事件
     */
    private void initListener() {
        materialImageView.setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        // Not cancelable, so back presses and outside taps do not close it by themselves; onClick
        // and onBackPressed close it instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        OperatingConfig config = OperatingSdk.getInstance().getConfig();
        // Without a configured loader the image view stays empty.
        if (config != null && config.getImageLoader() != null) {
            config.getImageLoader().loadImage(materialImageView, floatingMaterial.getMaterialName(),
                    floatingMaterial.getMaterial().getImageLink());
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ivClose == v.getId()) {
            this.dismiss();
        } else if (R.id.materialImageView == v.getId()) {
            materialClick();
            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (activity != null) {
            // Since the dialog is not cancelable, the default handling would not close it;
            // dismissing first and then forwarding lets the activity handle the same press.
            this.dismiss();
            activity.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置窗口参数
     */
    private void setWindowParams() {
        try {
            Window window = this.getWindow();
            if (window != null) {
                // NOT_TOUCH_MODAL passes touches outside the dialog window to the activity
                // beneath, and WATCH_OUTSIDE_TOUCH still notifies the dialog of them.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                //底部显示
                window.setGravity(Gravity.BOTTOM);
                //宽度/高度包裹内容
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //背景透明度(不需要黑色背景)
                attributes.dimAmount = 0.0f;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    public Activity getActivity() {
        return activity;
    }

    /**
     * 物料曝光
     */
    private void materialExpose() {
        OperatingMaterialUtil.expose(floatingMaterial);
    }

    /**
     * 物料点击
     */
    private void materialClick() {
        OperatingMaterialUtil.click(getContext(), floatingMaterial);
    }
}
