package cn.belrivel.ui;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import cn.belrivel.api.Constant;
import cn.belrivel.bean.Result;
import cn.belrivel.util.JsonToObject;

/**
 * RecipeSort's save: sends each added or renamed sort to the server, then keeps the server's new
 * sort list and closes the screen; when the server doesn't take them all, says so and stays.
 */
class SaveSortsTask extends AsyncTask<Void, Void, Boolean> {
	private final RecipeSort activity;
	private final List<SortItem> items;

	SaveSortsTask(RecipeSort activity) {
		this.activity = activity;
		this.items = new ArrayList<SortItem>(activity.sortItems);
		activity.sortItems.clear();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean saved = true;
		for (SortItem item : items) {
			String line = null;
			if (item.getAction().equals("add")) {
				line = activity.sortCache.addCollectionSort(item.getName(), activity);
			} else if (item.getAction().equals("update")) {
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("id", item.getId());
				map.put("name", item.getName());
				line = activity.sortCache.httpConnectWithActivity(map, Constant.UPDATECOLLECTIONSORT, activity);
			} else {
				continue;
			}
			Result result = JsonToObject.jsonToNewResult(line);
			saved &= result != null && result.getState() == 1;
		}
		if (saved) {
			activity.prefs.saveCollectionSortList(activity, activity.sortCache.getCollectionSortJson(activity));
		}
		return saved;
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (saved) {
			activity.setResult(Activity.RESULT_OK, null);
			activity.finish();
		} else {
			activity.loadingHelper.obtainMessage(0, "保存失败，请检查网络").sendToTarget();
		}
	}
}
