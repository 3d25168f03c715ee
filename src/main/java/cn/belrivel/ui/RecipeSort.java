/*
 * Lets the user rename, add and delete recipe collection categories. onCreate parses the category
 * JSON cached in AppPrefs and inflates one editable row per category into itemContainer. Each row
 * keeps its category id in the name field's content description, so later steps can tell existing
 * rows from new ones. saveChanges walks those rows, queues an "update" or "add" SortItem for each
 * into sortItems, and then starts SaveSortsTask; deleteSort removes a category from the local
 * database and starts AddSortTask. The back key opens a save-or-discard dialog rather than leaving
 * directly.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.db.CollectionDao;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.util.ActivityHelper;
import cn.belrivel.util.AddSortTask;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ToastHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecipeSort extends BelrivelActivity {
	LayoutInflater inflater;
	/**
	 * Row views inflated in onCreate, kept in the same order they were added to itemContainer.
	 */
	ArrayList<View> itemViews;
	/**
	 * Pending category actions. saveChanges appends to this list, and removes every queued "add"
	 * and "update" entry again when a blank name stops the save.
	 */
	ArrayList<SortItem> sortItems;
	String sortJson;

	LinearLayout itemContainer;
	CookFriendApi sortCache;
	AppPrefs prefs;

	private ActivityHelper dialogHelper;
	ToastHandler loadingHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.recipe_sort);

		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_return);
		rl_return.setOnClickListener(new SortBackListener(this));

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		sortItems = new ArrayList<SortItem>();
		itemViews = new ArrayList<View>();

		prefs = new AppPrefs();
		sortCache = new CookFriendApi();

		dialogHelper = new ActivityHelper(this);
		loadingHelper = new ToastHandler(this.dialogHelper);

		itemContainer = (LinearLayout) findViewById(R.id.ll_sort_container);

		RelativeLayout addCategory = (RelativeLayout) findViewById(R.id.rl_adds);
		addCategory.setOnClickListener(new AddSortListener(this));

		Button saveChanges = (Button) findViewById(R.id.bt_save);
		saveChanges.setOnClickListener(new SaveSortListener(this));

		// An absent or empty JSON string skips the loop, leaving the container with no rows.
		String sortJson = prefs.getSortJson(this);

		if (sortJson != null && sortJson.length() > 0) {
			List<CollectionSortPo> sorts = JsonToObject
					.josonToCollectionSortPoList(sortJson);
			for (CollectionSortPo s : sorts) {
				// Inflated with no parent, so the row only gets its layout params when addView
				// attaches it below.
				View v = inflater.inflate(R.layout.recipe_sort_item, null);
				this.itemViews.add(v);

				// The category id is stored on the name field's content description; saveChanges
				// reads it back to choose between "update" and "add".
				v.findViewById(R.id.et_sort_name).setContentDescription(
						s.getId());
				((EditText) v.findViewById(R.id.et_sort_name)).setText(s
						.getName());

				// The clear icon carries the same id, so the one shared click listener type can
				// tell which category a tap belongs to.
				v.findViewById(R.id.iv_cleardata).setContentDescription(
						s.getId());
				v.findViewById(R.id.iv_cleardata).setOnClickListener(
						new SortItemClickListener(this));
				this.itemContainer.addView(v);

			}
		}
	}

	protected void showEmptyNameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("分类名称不能为空！");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new EmptyNameOkListener(this));

		AlertDialog alert = builder.create();

		alert.show();
	}

	protected void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("删除提示");

		builder.setPositiveButton("删除分类", new DeleteSortListener(this));

		builder.setNeutralButton("删除分类和菜谱", new DeleteSortAndRecipesListener(this));

		builder.setNegativeButton("取消", new CancelDeleteListener(this));

		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Deletes one category by id in the local database, sets RESULT_OK for the calling activity,
	 * then starts AddSortTask with that id and an empty name. An SQLException is printed and
	 * swallowed, which skips the result and the task, but close still runs in finally.
	 */
	final void deleteSort(String id) {
		CollectionDao dao = new CollectionDao(this);

		try {
			dao = new CollectionDao(this);
			dao.open();
			dao.deleteSort(id);
			this.setResult(RESULT_OK, null);

			AddSortTask addSort = new AddSortTask(id, "", this);
			addSort.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			dao.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press opens the dialog; repeats from a held key are
		// ignored. Returning false without calling super skips Activity's own back-key handling
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showSaveDialog();
		}
		return false;
	}

	protected void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("是否保存修改？");
		builder.setTitle("提示");

		builder.setPositiveButton("保存", new SaveChangesListener(this));

		builder.setNegativeButton("取消", new DiscardChangesListener(this));

		AlertDialog alert = builder.create();

		alert.show();
	}

	final void saveChanges() {
		// 先检查是否有空白分类名，如果有弹出提示
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View v = itemContainer.getChildAt(i);
			// Rows that have no et_sort_name view are skipped rather than treated as blank.
			EditText et = (EditText) v.findViewById(R.id.et_sort_name);

			if (et == null) {
				continue;
			}

			String name = et.getText().toString();

			// One blank name aborts the whole save. The dialog is shown and every queued "add" and
			// "update" item is dropped, including those queued for rows checked before the blank
			// one. SaveSortsTask never starts.
			if (name.length() <= 0) {
				showEmptyNameDialog();
				List<SortItem> deleteList = new ArrayList<SortItem>();

				for (SortItem s : sortItems) {
					if (s.getAction().equals("add")) {
						deleteList.add(s);
					}

					if (s.getAction().equals("update")) {
						deleteList.add(s);
					}
				}
				sortItems.removeAll(deleteList);
				return;
			}

			// A non-empty content description marks an existing category, which is queued as
			// "update" with its id; an empty one is queued as "add" with a name only.
			String id = et.getContentDescription().toString();
			if (id.length() > 0) {
				SortItem item = new SortItem(this);
				item.setAction("update");
				item.setId(id);
				item.setName(et.getText().toString());

				sortItems.add(item);
			} else {
				SortItem item = new SortItem(this);
				item.setAction("add");
				item.setName(et.getText().toString());

				sortItems.add(item);
			}
		}

		SaveSortsTask saveSorts = new SaveSortsTask(this);
		saveSorts.execute();
	}

	/**
	 * Reports whether any cached category lists recipeId. Each category's id list is split on
	 * commas and matched as whole strings: for "12,34", recipe "34" gives true while "3" gives
	 * false. Missing or empty cached JSON also gives false.
	 */
	final boolean containsRecipe(String recipeId) {
		AppPrefs prefs = new AppPrefs();
		String json = prefs.getSortJson(this);

		if (json != null && json.length() > 0) {
			List<CollectionSortPo> sorts = JsonToObject
					.josonToCollectionSortPoList(json);
			for (CollectionSortPo sort : sorts) {
				List<String> ids = Arrays.asList(sort.getRecipeididlist().split(","));

				if (ids.contains(recipeId)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
