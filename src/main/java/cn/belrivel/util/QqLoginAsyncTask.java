/*
 * Signs in with the stored QQ token. onPreExecute shows a cancelable dialog. In the background it
 * calls the API, saves the user's title and id, sets the activity's result and starts the
 * operation sender. Any exception in that step makes the result null, and onPostExecute then shows
 * a failure message unless the task was cancelled.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import cn.belrivel.http.Api;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.thread.SendOperatingThread;
import cn.belrivel.ui.BelrivelActivity;

/**
 * 执行异步工作的类
 */
public class QqLoginAsyncTask extends AsyncTask<Integer, Integer, UsersPo>{
		private ProgressDialog progressDialog=null;
		private BelrivelActivity activity;
		private MessageHandler messageHandler=null;
	    private ShowToast st=null;
	    
	    public QqLoginAsyncTask(BelrivelActivity activity){
	    	this.activity=activity;
	    	st=new ShowToast(activity);
	    	messageHandler=new MessageHandler(st);
	    }
	    
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					activity,
		             "请稍等...", "获取用户信息...", true);
			progressDialog.setCancelable(true);
		}
		@Override
		protected UsersPo doInBackground(Integer... params) {
			UsersPo po;
			try {
				Api api=new Api();
				SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil();
				QQToken to=sharedPreferencesUtil.getQQToken(activity);
				po = api.qqSpaceAuthoPhone(to.getToken(),to.getOpenid());
				Intent it = new Intent();
				it.putExtra("title", po.getTitle());
				it.putExtra("enabled", 1);
				// The result carries the user title and enabled=1, for whichever screen started
				// this activity.
				activity.setResult(Activity.RESULT_OK, it);
				sharedPreferencesUtil.saveUserTitle(activity, po.getTitle());
				sharedPreferencesUtil.saveUserid(activity, po.getId());
				SendOperatingThread sthread=new SendOperatingThread(activity);
				sthread.start();
			} catch (Exception e) {
				e.printStackTrace();
				po=null;
			}
			return po;
		}

		@Override
		protected void onPostExecute(UsersPo result) {
			progressDialog.dismiss();
			// A cancelled task only closes the dialog and shows no failure message.
			if(!this.isCancelled())
			{
				if(result==null)
				{
					Message msg = new Message();
					msg.obj = "获取用户信息失败!";
					messageHandler.sendMessage(msg);
				}
			}
		}
		
		
	}
