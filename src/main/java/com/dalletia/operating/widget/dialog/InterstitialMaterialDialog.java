/*
 * Shows an interstitial material in a dialog whose image view is sized from the material and
 * filled through the SDK's configured image loader. Showing reports an exposure, a tap on the
 * image reports a click and closes the dialog, and the close button only closes it. Unlike the
 * floating dialog, it keeps the default cancelable behaviour and window settings.
 */
package com.dalletia.operating.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalletia.operating.OperatingConfig;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.R;
import com.dalletia.operating.material.InterstitialMaterial;
import com.dalletia.operating.util.OperatingMaterialUtil;

@SuppressWarnings("all")
public class InterstitialMaterialDialog extends Dialog implements View.OnClickListener {
    private final InterstitialMaterial interstitialMaterial;
    private ImageView materialImageView;

    public InterstitialMaterialDialog(Context context, InterstitialMaterial interstitialMaterial) {
        super(context, R.style.opm_common_dialog);
        // The layout is set and the material stored before initView, which needs both.
        setContentView(R.layout.opm_dailog_interstitial);
        this.interstitialMaterial = interstitialMaterial;
        this.initView();
        this.initListener();
        this.initData();
    }

    @Override
    public void show() {
        // Exposure is reported after super.show, once per call.
        super.show();
        materialExpose();
    }

    /**
     * 初始物料化视图
     */
    private void initView() {
        materialImageView = findViewById(R.id.materialImageView);
        //适配宽高比
        OperatingMaterialUtil.changSizeWithMaterial(materialImageView, interstitialMaterial.getMaterial());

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
    private void initData() {
        OperatingConfig config = OperatingSdk.getInstance().getConfig();
        // Without a configured loader the image view stays empty.
        if (config != null && config.getImageLoader() != null) {
            config.getImageLoader().loadImage(materialImageView, interstitialMaterial.getMaterialName(),
                    interstitialMaterial.getMaterial().getImageLink());
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ivClose == v.getId()) {
            this.dismiss();
        } else if (R.id.materialImageView == v.getId()) {
            // The click is reported before the dialog is dismissed.
            materialClick();
            this.dismiss();
        }
    }

    /**
     * 物料曝光
     */
    private void materialExpose() {
        OperatingMaterialUtil.expose(interstitialMaterial);
    }

    /**
     * 物料点击
     */
    private void materialClick() {
        OperatingMaterialUtil.click(getContext(), interstitialMaterial);
    }
}
