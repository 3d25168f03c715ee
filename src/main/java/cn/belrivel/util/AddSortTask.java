package cn.belrivel.util;

import android.app.Activity;

import java.util.TreeMap;

import cn.belrivel.api.Constant;
import cn.belrivel.bean.Result;
import cn.belrivel.http.Api;

/**
 * The older screens' name for Synchronous: sends a collection change to the server on its own thread
 * (start adds the recipe, submit removes it, execute deletes the sort whose id is given first).
 */
public class AddSortTask extends Synchronous {

    private final String contentid;
    private final Activity activity;

    public AddSortTask(String contentid, String sortid, Activity activity) {
        super(contentid, sortid, activity);
        this.contentid = contentid;
        this.activity = activity;
    }

    /** Deletes the sort on the server; once it is gone there, keeps the server's new sort list. */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("sortid", contentid);
                Api api = new Api();
                Result result = JsonToObject.jsonToNewResult(api.httpConnectWithActivity(map, Constant.DELETECOLLECIONSORT, activity));
                if (result != null && result.getState() == 1) {
                    new SharedPreferencesUtil().saveCollectionSortList(activity, api.getCollectionSortList(activity));
                }
            }
        }).start();
    }

    public void submit() {
        new Thread(this::deleteCollection).start();
    }
}
