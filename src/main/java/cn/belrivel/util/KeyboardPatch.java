package cn.belrivel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's content above the soft keyboard where the window does not resize for it
 * (translucent status bar): the content view gets a bottom padding of the keyboard's height.
 */
public class KeyboardPatch {

    private final View contentView;
    private final View decorView;

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = decorView.getHeight() - visible.bottom;
            int padding = keyboardHeight > decorView.getHeight() / 5 ? keyboardHeight : 0;
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), padding);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.contentView = contentView;
        this.decorView = activity.getWindow().getDecorView();
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
