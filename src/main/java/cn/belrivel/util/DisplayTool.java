package cn.belrivel.util;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.belrivel.MyApplication;

/**
 * Screen sizes for the given context (the application when none is given), and DensityUtil's
 * dip/pixel conversion.
 */
public class DisplayTool extends DensityUtil {

    /** Width in dip of the screen the layouts' "standard" dips were drawn for. */
    private static final double STANDARD_WIDTH_DIP = 360.0;

    private final Context context;

    public DisplayTool() {
        this(MyApplication.getInstance());
    }

    public DisplayTool(Context context) {
        this.context = context == null ? MyApplication.getInstance() : context;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Rounded to the nearest pixel. */
    public int dip2px(double dip) {
        return dip2px(context, dip);
    }

    public int dip2px(Context context, double dip) {
        return dp2px((float) dip);
    }

    public int dpToPx(double dip) {
        return dip2px(dip);
    }

    public int getwScreen() {
        return metrics(context).widthPixels;
    }

    public int gethScreen() {
        return metrics(context).heightPixels;
    }

    public int getScreenWidth() {
        return getwScreen();
    }

    public int getWidth() {
        return getwScreen();
    }

    /** The screen width in dip. */
    public int getwDip() {
        return (int) (getwScreen() / metrics(context).density);
    }

    /** Pixels of a dip size given relative to the screen: the same as dip2px. */
    public int getAbsolutePixByRelativeDip(double dip) {
        return dip2px(dip);
    }

    public int getAbsolutePixByRelativeDip(Context context, double dip) {
        return dip2px(context, dip);
    }

    /** A dip size of the 360dip standard screen scaled to this screen's width in dip. */
    public double dip2StandardDip(double dip) {
        return dip2StandardDip(context, dip);
    }

    public double dip2StandardDip(Context context, double dip) {
        DisplayMetrics dm = metrics(context);
        return dip * (dm.widthPixels / dm.density) / STANDARD_WIDTH_DIP;
    }
}
