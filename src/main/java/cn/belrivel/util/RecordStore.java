package cn.belrivel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of the video screen's records, a preferences file of that name.
 */
public class RecordStore {

    private final SharedPreferences prefs;

    public RecordStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
