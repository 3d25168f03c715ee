package cn.belrivel.ui.video;

import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.popwindow.RecipeShareAndCollect;
import cn.belrivel.util.GetUser;

/**
 * The favourite button, as on the recipe detail: a saved recipe is removed; a signed-in user picks
 * a group in the save window; else it is saved here, unless more than 20 are saved already, when
 * the login dialog shows.
 */
class FavoriteClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	FavoriteClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.loaded) {
			return;
		}
		DiaryDbAdapter db = new DiaryDbAdapter(activity);
		db.open();
		Cursor saved = db.searchById(activity.recipe.getId());
		boolean isSaved = saved.getCount() > 0;
		saved.close();
		Cursor all = db.getAllNotes();
		int count = all.getCount();
		all.close();
		db.closeclose();
		if (isSaved) {
			activity.removeFavorite(activity.recipe.getId(), activity.recipe.getImageid());
		} else if (new GetUser(activity).selectUserFromPhone() != null) {
			boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			activity.registerFavoriteReceiver();
			new RecipeShareAndCollect(activity).showTopWindow(
					landscape ? R.layout.savepopwindows_landscape : R.layout.savepopwindows,
					activity.recipe, activity.recipeId, R.id.player, false);
		} else if (count > 20) {
			activity.showFavoriteLimitDialog();
		} else {
			activity.saveFavorite();
		}
	}
}
