/*
 * Mention handler for User items. It installs selection snapping and whole-span deletion on an
 * EditText, and builds coloured spannable text for a user.
 */
package cn.belrivel.support.at;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class SinaAtMethod implements AtMethod<User> {

    @Override
    public void init(EditText editText) {
        editText.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(source);
                // INCLUSIVE_INCLUSIVE keeps the watcher stretched over the whole text as
                // characters are typed at either end.
                ssb.setSpan(new SelectionSpanWatcher(),
                        0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                return ssb;
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyCodeDeleteHelper.onDelDown(((EditText) v).getText());
                }

                // The helper's result is ignored and false is returned, so the editor still
                // handles the delete key, now acting on the widened selection.
                return false;
            }
        });
    }

    @Override
    public Spannable newSpannable(User bean) {
        Spannable target = new SpannableString(bean.spanText());
        // The bean itself is attached as a span over the full text, so the item travels with the
        // text it renders.
        target.setSpan(bean, 0, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC04E")), 0, target.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return target;
    }
}
