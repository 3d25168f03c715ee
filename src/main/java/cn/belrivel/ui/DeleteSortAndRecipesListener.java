package cn.belrivel.ui;

import android.content.DialogInterface;

import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.db.CollectionDao;
import cn.belrivel.util.JsonToObject;

/**
 * The delete dialog's "delete sort and recipes": drops the sort's recipes from the local
 * collection, then deletes the sort as "delete sort" does.
 */
class DeleteSortAndRecipesListener implements DialogInterface.OnClickListener {
	private final RecipeSort activity;

	DeleteSortAndRecipesListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SortItem item = activity.sortItems.remove(activity.sortItems.size() - 1);
		CollectionDao dao = new CollectionDao(activity);
		dao.open();
		try {
			for (CollectionSortPo sort : JsonToObject.josonToCollectionSortPoList(activity.prefs.getSortJson(activity))) {
				if (item.getId().equals(sort.getId()) && sort.getRecipeididlist() != null) {
					for (String recipeId : sort.getRecipeididlist().split(",")) {
						dao.delete(recipeId);
					}
				}
			}
		} finally {
			dao.close();
		}
		activity.deleteSort(item.getId());
		item.removeRow();
	}
}
