/*
 * Parses the active value reply into a map, turns its two task arrays into typed lists with Gson,
 * and has ActiveValueActivity rebuild taskList and a fresh adapter from them. A reply that does
 * not parse, or one arriving once the screen is finishing, changes nothing.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.model.OnceTask;
import cn.belrivel.model.TodayTask;
import cn.belrivel.ui.adapter.ActiveTaskAdapter;
import cn.belrivel.util.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * The active value reply ({"score": n, "onceTask": [...], "todayTask": [...]}): rebuilds the score
 * header and the two task groups, and shows them in the list.
 */
class ActiveValueCallback extends AsyncHttpResponseHandler {
    private final ActiveValueActivity activity;

    ActiveValueCallback(ActiveValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map == null || activity.isFinishing()) {
            return;
        }
        Gson gson = new Gson();
        // Each array is written back to text with toString and parsed again as a typed list; an
        // absent key gives null, which is passed to addOnceTasks or addTodayTasks as it is.
        List<OnceTask> onceTasks = map.get("onceTask") == null ? null
                : gson.fromJson(map.get("onceTask").toString(), new TypeToken<List<OnceTask>>() {
        }.getType());
        List<TodayTask> todayTasks = map.get("todayTask") == null ? null
                : gson.fromJson(map.get("todayTask").toString(), new TypeToken<List<TodayTask>>() {
        }.getType());
        activity.taskList.clear();
        // The score header is added only while the list has none, so a later reload keeps the
        // first score shown; with no "score" key it is built from 0.
        if (activity.listView.getHeaderViewsCount() == 0) {
            activity.addScoreHeader(Integer.parseInt(String.valueOf(map.containsKey("score") ? map.get("score") : 0)));
        }
        activity.addOnceTasks(onceTasks);
        activity.addTodayTasks(todayTasks);
        activity.adapter = new ActiveTaskAdapter(activity, activity.taskList);
        activity.listView.setAdapter(activity.adapter);
    }
}
