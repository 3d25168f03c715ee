package cn.belrivel.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The words a search field offers as the user types (its filter keeps the ones that start with
 * the typed text).
 */
public class PromptAdapter<T> extends ArrayAdapter<T> {

    public PromptAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
