/*
 * Helpers that size an ImageView from a material's proportions and relay expose and click events.
 * Both event helpers notify the material's listener, if any, and then call the material's own
 * report method; click first runs the built-in jump through InnerJumpUtil.
 */
package com.dalletia.operating.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.IMaterial;
import com.dalletia.operating.response.MaterialResult;

public class OperatingMaterialUtil {

    private OperatingMaterialUtil() {
    }

    /**
     * 根据素材返回的比例，调整控件宽高
     */
    public static void changSizeWithMaterial(ImageView view, MaterialResult materialResult) {
        if (view == null || materialResult == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Proportions arrive as percentages, and zero or negative values fall back to 1. Example:
        // on a 1080x1920 screen with width proportion 80 and wide-high proportion 150, width is
        // 1080 * 0.8 = 864 and height is 864 / 1.5 = 576.
        float widthRatio = materialResult.getScreenWidthProportion() / 100f;
        if (widthRatio <= 0) {
            widthRatio = 1f;
        }
        float wideHighRatio = materialResult.getWideHighProportion() / 100f;
        if (wideHighRatio <= 0) {
            wideHighRatio = 1;
        }
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        // Using the shorter screen side gives the same size in portrait and landscape.
        int screenMinSide = Math.min(dm.widthPixels, dm.heightPixels);
        int wScale = (int) (screenMinSide * widthRatio);
        lp.width = wScale;
        lp.height = (int) (wScale / wideHighRatio);
        view.setLayoutParams(lp);
    }

    /**
     * 素材曝光
     */
    public static void expose(IMaterial iMaterial) {
        if (iMaterial == null) {
            return;
        }
        // A raw listener type is used so any IMaterial can be passed to onMaterialExpose; the
        // exposure report runs even when no listener is set.
        IMaterialListener materialListener = iMaterial.getMaterialListener();
        if (materialListener != null) {
            materialListener.onMaterialExpose(iMaterial);
        }
        iMaterial.exposeReport();
    }

    /**
     * 点击素材，内部会做下载或者打开第三方网页等操作
     */
    public static void click(Context context, IMaterial iMaterial) {
        if (iMaterial == null || context == null) {
            return;
        }
        // The jump runs before the listener is told of the click, so any download or page launch
        // has already been started when onMaterialClick fires.
        InnerJumpUtil.innerJump(context, iMaterial.getMaterial());
        IMaterialListener materialListener = iMaterial.getMaterialListener();
        if (materialListener != null) {
            materialListener.onMaterialClick(iMaterial);
        }
        iMaterial.clickReport();
    }

}
