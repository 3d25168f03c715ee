package cn.belrivel.ui.video;

import android.widget.Toast;

import cn.belrivel.bean.ContentBean;
import cn.belrivel.http.Api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Loads one page of MoreVideoList off the main thread, then adds it to the list. An empty page
 * ends the list; no answer keeps the page to be asked again.
 */
class MoreVideoListLoadThread extends Thread {
	private final MoreVideoList activity;
	private final String url;

	MoreVideoListLoadThread(MoreVideoList activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		ArrayList<ContentBean> page = null;
		try {
			String json = new Api().httpConnectWithOutActivity(new TreeMap<String, String>(), url);
			page = new Gson().fromJson(json, new TypeToken<ArrayList<ContentBean>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ArrayList<ContentBean> loaded = page;
		activity.runOnUiThread(() -> show(loaded));
	}

	private void show(ArrayList<ContentBean> page) {
		if (page == null) {
			activity.pageIndex--;
			activity.showNetworkError(Toast.LENGTH_SHORT);
			activity.updateFooter("remove");
		} else if (page.isEmpty()) {
			activity.updateFooter("addcomplete");
		} else {
			activity.recipeList.getList().addAll(page);
			activity.updateFooter("addload");
		}
	}
}
