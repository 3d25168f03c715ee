package cn.belrivel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard: from a view, from a screen, or when a touch falls outside the view
 * being edited.
 */
public class KeyboardUtils {

    public static void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        hiddenKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Only a touch down outside the view hides the keyboard. */
    public static void hideKeyboard(MotionEvent event, View view, Activity activity) {
        if (event == null || view == null || activity == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            hideSoftInputFromWindow(activity);
        }
    }
}
