package cn.belrivel.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter with no added behaviour.
 */
public class BelrivelArrayAdapter<T> extends ArrayAdapter<T> {


    public BelrivelArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
