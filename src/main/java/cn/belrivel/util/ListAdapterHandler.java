package cn.belrivel.util;

import android.widget.BaseAdapter;

/**
 * The older lists' name for AdapterHandler: any message refreshes the adapter.
 */
public class ListAdapterHandler extends AdapterHandler {

    public ListAdapterHandler(BaseAdapter adapter) {
        super(adapter);
    }
}
