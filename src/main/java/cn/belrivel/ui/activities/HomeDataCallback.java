package cn.belrivel.ui.activities;

import cn.belrivel.util.JsonParser;
import cn.belrivel.util.RequestHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The home data reply: a parsed reply is kept as the home cache and rebuilds the rows; any reply
 * ends the refresh indicator.
 */
class HomeDataCallback extends AsyncHttpResponseHandler {
    private final HomeActivity activity;

    HomeDataCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {
        activity.mSwipeRefreshLayout.setRefreshing(false);
        Map<String, Object> respMap = JsonParser.parseMap(responseString);
        if (respMap == null || activity.isFinishing()) {
            return;
        }
        new RequestHelper().saveHomeCache(activity, responseString);
        activity.items.clear();
        activity.adGroups.clear();
        activity.fillData(respMap);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}
