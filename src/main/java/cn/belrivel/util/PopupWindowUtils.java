package cn.belrivel.util;

import android.view.View;

/**
 * Where a popup goes beside its anchor: below it when the content fits under it on the screen,
 * else above it; right-aligned with the anchor.
 */
public class PopupWindowUtils {

    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < contentHeight;
        int x = anchorLoc[0] + anchorView.getWidth() - contentWidth;
        int y = showUp ? anchorLoc[1] - contentHeight : anchorLoc[1] + anchorHeight;
        return new int[]{x, y};
    }
}
