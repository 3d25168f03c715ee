package cn.belrivel.util;

import android.widget.BaseAdapter;

/**
 * The older lists' name for AdapterHandler: any message refreshes the adapter.
 */
public class ListAdapterHelper extends AdapterHandler {

    public ListAdapterHelper(BaseAdapter adapter) {
        super(adapter);
    }
}
