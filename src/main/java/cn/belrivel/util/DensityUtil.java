/*
 * Converts between dp, sp and pixels using the application's display metrics, rounding the result
 * to an int.
 */
package cn.belrivel.util;

import cn.belrivel.MyApplication;

public class DensityUtil {
	   /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */
    public static int dp2px(float dpValue) {
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28px. Negative values do not round to the nearest integer this way.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int px2dp(float pxValue) {
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        // The sp conversions use scaledDensity, which includes the user's font size setting.
        final float fontScale = MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
