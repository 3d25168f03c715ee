package cn.belrivel.ui.video;

import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.VideoAdPo;
import cn.belrivel.bean.VideoInfo;
import cn.belrivel.bean.VideoStepPo;
import cn.belrivel.http.Api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Loads RecipeVideo's recipe, its video, its video steps, its ad and its related recipes off the
 * main thread, then hands back to the screen. What the server doesn't answer stays null.
 */
class RecipeLoadThread extends Thread {
	private final RecipeVideo activity;

	RecipeLoadThread(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Api api = new Api();
			Gson gson = new Gson();
			ContentBean recipe = api.getViewContent(activity.recipeId, activity, false);
			if (recipe != null) {
				activity.recipe = recipe;
			}
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("id", activity.recipeId);
			activity.videoSteps = gson.fromJson(api.httpConnectWithActivity(map, Constant.SELECTVIDEOSTEPBYRECIPEID, activity),
					new TypeToken<ArrayList<VideoStepPo>>() {}.getType());
			activity.videoInfo = gson.fromJson(api.httpConnectWithActivity(map, Constant.GETVIDEOINFO, activity), VideoInfo.class);
			activity.adInfo = gson.fromJson(api.httpConnectWithActivity(map, Constant.GETVIDEOAD, activity), VideoAdPo.class);
			activity.relatedRecipes = gson.fromJson(api.getRelatedByRecipeId(activity.recipeId),
					new TypeToken<ArrayList<ContentBean>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.postUpdate();
	}
}
