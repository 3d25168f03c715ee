/*
 * Fetches tip text for one tag in the background, then opens a screen for that tag. onPreExecute
 * shows a progress dialog. doInBackground calls Api.selectTagTip with the tag id and passes the
 * reply, with the tag id, to the db adapter's insertContent. onPostExecute dismisses the dialog
 * and starts RecipeTagTip or TypeSearch. The execute arguments are unused, and all input comes
 * from the TagsPo.
 */
package cn.belrivel.ansytask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.belrivel.http.Api;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.data.SelectRecipeHomeDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeTagTip;
import cn.belrivel.ui.TypeSearch;
import cn.belrivel.view.CustomProgressDialog;

public class SelectRecipeTagTip extends AsyncTask<String,String,String> {
	private TagsPo tagPo;
	private SelectRecipeHomeDbAdapter srdb;
	private CustomProgressDialog cpreDialog=null;
	private BelrivelActivity activity;
	public SelectRecipeTagTip(BelrivelActivity activity,TagsPo tagsPo)
	{
		srdb = new SelectRecipeHomeDbAdapter(activity);
		this.tagPo=tagsPo;
		this.activity=activity;
	}
	/**
	 * Cancels any earlier dialog first, so the field holds at most one dialog at a time.
	 */
	protected  void showProgress(Context context) {
		if(cpreDialog!=null)
		{
			cpreDialog.cancel();
		}
		cpreDialog =new CustomProgressDialog(context);
		cpreDialog.show();
    }
	protected  void dismissProgress() {
		if (cpreDialog != null&&cpreDialog.isShowing()) {
			cpreDialog.dismiss();
		}
    }
	@Override
	protected void onPreExecute() {
		showProgress(activity);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		Api api=new Api();
		String res=api.selectTagTip(tagPo.getTagid());
		// The adapter is opened just for this insert and closed right after it, all on the worker
		// thread.
		srdb.open();
		srdb.insertContent(tagPo.getTagid(), res);
		srdb.closeclose();
		return res;
	}
	@Override
	protected void onPostExecute(String result) {
		dismissProgress();
		try {
			String temp=tagPo.getTagid();
			// An empty tag id falls back to the record's id, which is then sent as the tags extra
			// on either path.
			if(temp.equals("")||temp.length()==0){
				temp=tagPo.getId();
			}
			// Empty text or the literal text null opens TypeSearch. A null reply throws here and
			// reaches the catch, which shows a toast and finishes the activity.
			if(!"null".equals(result)&&result.length()>0)
			{
				Intent intent=new Intent(activity, RecipeTagTip.class);
				intent.putExtra("tagTip", result);
				intent.putExtra("tagNames", tagPo.getName());
				intent.putExtra("tags", temp);
				activity.startActivity(intent);
			}
			else
			{
				Intent intent=new Intent(activity, TypeSearch.class);
				intent.putExtra("tags", temp);
				intent.putExtra("tagNames", tagPo.getName());
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			activity.showToast("网络异常，请稍后再试！");
			activity.finish();
		}
		
		super.onPostExecute(result);
	}
}
