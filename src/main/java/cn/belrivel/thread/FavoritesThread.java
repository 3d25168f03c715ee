/*
 * Loads favorite recipes that match a query from the local diary database on a worker thread and
 * hands them to the Favorites activity. doSearch shows a progress dialog and starts the thread.
 * The thread runs PrepareData, which copies each cursor row into a ContentBean and an id list and
 * stores both on the activity. It then passes a FavoritesNotify to the activity's onReceived and
 * dismisses the dialog. The query is converted with complTosimple once, in the constructor.
 */
package cn.belrivel.thread;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.Favorites;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.view.CustomProgressDialog;

import java.util.ArrayList;

public class FavoritesThread {

	private BelrivelActivity active;
	private String queryString;
	private ArrayList<ContentBean> data = null;
	private ArrayList<Integer> idList = null;
	// 数据准备进度条
	private CustomProgressDialog cpreDialog;

	public FavoritesThread(String query, BelrivelActivity active) {
		queryString =SimplifiedTraditionalTransfer.complTosimple(query);
		this.active = active;
	}

	protected void showProgress(Context context) {
		if (cpreDialog != null) {
			cpreDialog.cancel();
		}
		cpreDialog = new CustomProgressDialog(context);
		cpreDialog.show();
	}

	protected void dismissProgress() {
		if (cpreDialog != null && cpreDialog.isShowing()) {
			cpreDialog.dismiss();
		}
	}

	public void doSearch() {
		showProgress(active);
		new Thread() {
			public void run() {
				try {
					PrepareData();
					FavoritesNotify notify = new FavoritesNotify(active);
					// The Runnable handed over rebuilds the list from the data PrepareData stored
					// on the activity.
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs after success and after any exception, so the dialog is always
				// dismissed, though from the worker thread.
				dismissProgress();
			}
		}.start();
	}

	private void PrepareData() {
		DiaryDbAdapter mDbHelper = new DiaryDbAdapter(active);
		Favorites fa = (Favorites) active;
		Cursor c = null;
		try {
			mDbHelper.open();
			c = mDbHelper.search(queryString);
			data = new ArrayList<ContentBean>();
			idList = new ArrayList<Integer>();
			c.moveToFirst();
			while(!c.isAfterLast()){
				ContentBean item = new ContentBean();
				int id = c.getColumnIndex("_id");
				int ecookid = c.getColumnIndex("ecookid");
				int name = c.getColumnIndex("name");
				int content = c.getColumnIndex("content");
				int imageid=c.getColumnIndex("imageid");

				String contenthtml = c.getString(content);
				String nameString = c.getString(name);
				// When the locale country is TW, names are converted with simpleTocompl; content
				// is kept as stored.
				if(active.getResources().getConfiguration().locale.getCountry().equals("TW")){
					nameString=SimplifiedTraditionalTransfer.simpleTocompl(nameString);
				}
				item.setId(c.getString(ecookid));
				item.setDbId(c.getLong(id));
				Long idLong = c.getLong(id);
				// The row id is narrowed to int for idList, so ids outside int range wrap.
				idList.add(idLong.intValue());
				item.setName(nameString);
				item.setContent(contenthtml);
				item.setImageid(c.getString(imageid));
				data.add(item);
				c.moveToNext();
				
			}
			// The activity gets data and ids only if the whole loop ends without an exception.
			fa.setData(data);
			fa.setIdList(idList);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			// The cursor and the database are closed on every path, including after an
			// SQLException.
			mDbHelper.closeclose();
		}
		
	}
}
