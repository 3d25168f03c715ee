package cn.belrivel.ui.video;

import android.view.View;

import cn.belrivel.R;
import cn.belrivel.popwindow.RecipeShareAndCollect;

/** The share button: once the recipe has loaded, the recipe share window opens over the player. */
class ShareClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	ShareClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loaded) {
			new RecipeShareAndCollect(activity).showTopWindow(R.layout.popwindows_share, activity.recipe,
					activity.recipeId, R.id.player, false);
		}
	}
}
