package cn.belrivel.util;

import android.content.Context;

/**
 * The older screens' name for DisplayTool, with its screen height and dip conversions.
 */
public class ActivityHelper2 extends DisplayTool {

    public ActivityHelper2() {
        super();
    }

    public ActivityHelper2(Context context) {
        super(context);
    }

    public int dp2px(double dip) {
        return dip2px(dip);
    }

    public int dipToPx(double dip) {
        return dip2px(dip);
    }

    public int getScreenHeight() {
        return gethScreen();
    }
}
