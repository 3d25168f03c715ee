/*
 * Loads history records that match a query from the local history database on a worker thread and
 * gives them to the History activity. doSearch shows a progress dialog and starts the thread. The
 * thread runs PrepareData, which turns each cursor row into a ContentBean plus an int id and
 * stores both lists on the activity. It then passes a HistoryNotify to onReceived and dismisses
 * the dialog. The query is converted with complTosimple in the constructor.
 */
package cn.belrivel.thread;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.History;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.view.CustomProgressDialog;

import java.util.ArrayList;

public class HistoryThread {

	private BelrivelActivity active;
	private String queryString;
	private ArrayList<ContentBean> data = null;
	private ArrayList<Integer> idList = null;
	// 数据准备进度条
	private CustomProgressDialog cpreDialog;

	public HistoryThread(String query, BelrivelActivity active) {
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
					HistoryNotify notify = new HistoryNotify(active);
					// The Runnable handed over swaps the footer and binds the data PrepareData
					// stored on the History activity.
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is reached on success or after any exception, so the dialog always closes;
				// it is called from the worker thread.
				dismissProgress();
			}
		}.start();
	}

	private void PrepareData() {
		HistoryDbAdapter mDbHelper = new HistoryDbAdapter(active);
		History hi = (History) active;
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
				// For a TW locale country, names pass through simpleTocompl; content stays as
				// stored.
				if(active.getResources().getConfiguration().locale.getCountry().equals("TW")){
					nameString=SimplifiedTraditionalTransfer.simpleTocompl(nameString);
				}
				item.setDbId(c.getLong(id));
				Long idLong = c.getLong(id);
				// Ids are narrowed to int, so a row id above int range wraps.
				idList.add(idLong.intValue());
				item.setId(c.getString(ecookid));
				item.setName(nameString);
				item.setContent(contenthtml);
				item.setImageid(c.getString(imageid));
				data.add(item);
				c.moveToNext();
				
			}
			// The lists reach the activity only after the loop ends without an exception.
			hi.setData(data);
			hi.setIdList(idList);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			// The cursor and the adapter are closed even when the search throws.
			mDbHelper.closeclose();
		}
		
	}
}
