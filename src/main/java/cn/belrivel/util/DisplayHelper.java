package cn.belrivel.util;

import android.content.Context;

/**
 * The older screens' name for DisplayTool.
 */
public class DisplayHelper extends DisplayTool {

    public DisplayHelper(Context context) {
        super(context);
    }
}
