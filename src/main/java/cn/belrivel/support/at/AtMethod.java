/*
 * init prepares an EditText; newSpannable renders one item as styled text.
 */
package cn.belrivel.support.at;

import android.text.Spannable;
import android.widget.EditText;

/**
 * 对某些信息范例化处理的功能
 */
public interface AtMethod<T> {
    void init(EditText editText);

    Spannable newSpannable(T t);

}
