/*
 * Keeps two newest-first history lists in one SharedPreferences file, each stored as a Gson JSON
 * string: search keywords and SearchScan browse records. Each save reads the stored list back,
 * drops any entry equal to the new one, trims the tail, puts the new entry at the front, writes
 * the list with apply(), and posts a string event on the default EventBus. Readers decode into a
 * new ArrayList, so callers may change the result without touching storage. Clearing writes an
 * empty string, which readers turn into an empty list; clearing posts no event.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrivel.bean.SearchScan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName SearchHistoryUtil
 * @Description 使用SharedPreferences + Gson 保存搜索历史和浏览历史
 */
public class SearchHistoryUtil {

    /**
     * Both history keys live in this one preferences file, so either clear method leaves the other
     * list alone.
     */
    private static final String PREFS_NAME = "SearchHistory";
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    private static final String SCAN_HISTORY = "SCAN_HISTORY";
    /**
     * Saving trims the stored list to this size before adding, so up to 51 records can be stored,
     * but the default read returns only the first 50.
     */
    public static final int MAX_SCAN_HISTORY_COUNT = 50;//最多50条浏览历史

    /**
     * These are compared with SearchScan.getType() to pick out records, as the recipe filter does.
     */
    public static final int TYPE_ONLINE_TEACH = 0;
    public static final int TYPE_RECIPE = 1;

    public static List<String> getSearchHistories(Context context) {
        String history = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SEARCH_HISTORY, "");
        List<String> result = new ArrayList<>();
        try {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> historyList = new Gson().fromJson(history, type);
            // For an empty stored string Gson returns null, so this check leaves the result empty
            // instead of failing; bad JSON lands in the catch and also gives an empty list.
            if (historyList != null)
                result.addAll(historyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveSearchHistory(Context context, String key) {
        List<String> historyList = getSearchHistories(context);
        for (int i = 0; i < historyList.size(); i++) {
            String history = historyList.get(i);
            // Matching is by equals(), so a null key never matches an older entry and is not
            // deduplicated.
            if (history != null && history.equals(key)) {
                historyList.remove(i);
                // Stepping back re-checks the element that moved into slot i after the removal.
                i--;
            }
        }
        // Trimming to 10 happens before the insert, so the list can hold 11 keywords: 10 stored,
        // no duplicate, gives 11 after saving.
        while (historyList.size() > 10) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, key);
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SEARCH_HISTORY, new Gson().toJson(historyList));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post("EVENT_ON_SEARCH_HISTORY_UPDATED");
    }

    public static void clearSearchHistories(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SEARCH_HISTORY,"");
        edit.apply();
    }

    public static void saveScanHistory(Context context, SearchScan scan) {
        // Records without an id are dropped, since the duplicate check needs getId().
        if (scan != null && scan.getId() != null) {
            List<SearchScan> historyList = getScanHistories(context);
            for (int i = 0; i < historyList.size(); i++) {
                SearchScan searchScan = historyList.get(i);
                // Duplicates need both the same type and an equal id, so equal ids of different
                // types are both kept.
                if (searchScan != null &&
                        scan.getType() == searchScan.getType() &&
                            scan.getId().equals(searchScan.getId())) {
                    historyList.remove(i);
                    i--;
                }
            }
            while (historyList.size() > MAX_SCAN_HISTORY_COUNT) {
                historyList.remove(historyList.size() - 1);
            }
            historyList.add(0, scan);
            try {
                SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SCAN_HISTORY, new Gson().toJson(historyList));
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post("EVENT_ON_SEARCH_HISTORY_UPDATED");
        }
    }

    public static List<SearchScan> getScanHistories(Context context, int limit) {
        String history = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SCAN_HISTORY, "");
        List<SearchScan> result = new ArrayList<>();
        try {
            Type type = new TypeToken<List<SearchScan>>(){}.getType();
            List<SearchScan> scanList = new Gson().fromJson(history, type);
            if (scanList != null) {
                // subList is only a view; addAll copies it into the result. A negative limit makes
                // subList throw, and the catch turns that into an empty list.
                if (scanList.size() > limit) {
                    scanList = scanList.subList(0, limit);
                }
                result.addAll(scanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<SearchScan> getRecipeScanHistoryList(Context context) {
        // Only the 50 newest records are filtered, so recipe entries beyond them are not returned.
        List<SearchScan> scanList = getScanHistories(context);
        List<SearchScan> recipeScanList = new ArrayList<>();
        for (int i = 0; i < scanList.size(); i++) {
            SearchScan scan = scanList.get(i);
            if (scan.getType() == TYPE_RECIPE) {
                recipeScanList.add(scan);
            }
        }
        return recipeScanList;
    }

    public static List<SearchScan> getScanHistories(Context context) {
        return getScanHistories(context, MAX_SCAN_HISTORY_COUNT);
    }

    public static void clearScanHistories(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SCAN_HISTORY,"");
        edit.apply();
    }
}
