/*
 * Builds a full-screen popup menu for one weibo comment and runs the chosen action. The buttons
 * offered depend on who the current user is, read from shared preferences: the comment author gets
 * edit and delete, the weibo owner gets delete, and others get report. Callers construct the
 * object and then call showTopWindow(), which rebuilds the popup on every call. Deletion goes
 * through one of two AsyncTasks, chosen by whether the user owns the comment or the weibo, each
 * wrapped in a shared progress dialog. The server's result message is passed on to a
 * MessageHandler.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.weibo.WeiboReply;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.TopWindowButton;

import java.util.Map;

public class DeleteComment {

	/**微博回复删除或者修改*/
	public static final int WEIBOREPLYUPDATEORDELETE = 0;
	private ShowToast st ;
	private WeiboDiscussionPo discussionPo; 
	private WeiboPo weiboPo;//给微博回复用的
	private ContentBean contentBean;//给微博回复用的
	private MessageHandler messageHandler;
	private Activity activity;
	private LayoutInflater inflater;
	private Api api;
	private PopupWindow mPopupWindow;
	private TopWindowButton topwindowButton;
	private String userid;
	/**
	 * Expected to hold the weibo under the key wpo; its uid decides weibo ownership and its id is
	 * sent when editing.
	 */
	private Map<String,WeiboPo> wpo;
	private CustomProgressDialog cpreDialog = null;
	/**
	 * Report category passed to ReportView for every report started from this menu.
	 */
	private String reporttype = "weiboComment";
	private int DISCUSSION = 5;
	/**
	 * Leaves weiboPo and contentBean null, so an edit started from this instance passes nulls in
	 * the extras bundle.
	 */
	public DeleteComment(Activity activity,WeiboDiscussionPo discussionPo,Map<String,WeiboPo> wpo){
		this.wpo = wpo;
		this.discussionPo = discussionPo;
		this.activity = activity;
		api = new Api();
		topwindowButton = new TopWindowButton(activity);
		inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		st = new ShowToast(activity);
		messageHandler = new MessageHandler(st);
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		userid = sharedPreferencesUtil.getUserid(activity);
	}
	/**
	 * Same setup as the shorter constructor, plus the weibo and content objects that are forwarded
	 * to the edit screen.
	 */
	public DeleteComment(Activity activity,
			WeiboDiscussionPo discussionPo, Map<String, WeiboPo> wpo,WeiboPo weiboPo, ContentBean contentBean) {
		this.wpo = wpo;
		this.discussionPo = discussionPo;
		this.activity = activity;
		this.weiboPo = weiboPo;
		this.contentBean = contentBean;
		api = new Api();
		topwindowButton = new TopWindowButton(activity);
		inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		st = new ShowToast(activity);
		messageHandler = new MessageHandler(st);
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		userid = sharedPreferencesUtil.getUserid(activity);
	}
	/**
	 * Cancels any earlier dialog first, so cpreDialog always refers to the one now showing.
	 */
	protected void showProgress(Context context) {
		if (cpreDialog != null) {
			cpreDialog.cancel();
		}
		cpreDialog = new CustomProgressDialog(context);
		cpreDialog.show();
	}
	
	
	protected void dismissProgress() {
		if (cpreDialog != null) {
			if (cpreDialog.isShowing()) {
				cpreDialog.dismiss();
			}
		}
	}
	
	/**
	 * The popup is anchored to the activity's userimage view but centred, so only that view's
	 * window is used, not its position.
	 */
	public void showTopWindow() {
		inintPhotoTopWindow();
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.userimage),
					Gravity.CENTER, 0, 0);
			mPopupWindow.update();
		}
	}
	/**
	 * Each initShowP call creates a new PopupWindow over the same view, so the last call wins and
	 * wires listeners for every button added so far; for example, a comment author gets the edit
	 * button on the first call and the delete button on the second, and the second popup wires
	 * both.
	 */
	private void inintPhotoTopWindow() {
		mPopupWindow = null;
		View topWindow = inflater.inflate(R.layout.popwindows_frame, null);
		LinearLayout frameLayout = (LinearLayout) topWindow
				.findViewById(R.id.frameLayout);
		Button deleteweibo = (Button) topWindow.findViewById(R.id.delete);
		deleteweibo.setVisibility(View.GONE);
		Button updatebutton = null;
		Button deleteButton = null;
		Button reportbutton = null;
		// A user who is not logged in falls into the report branch, and the later ownership checks
		// then compare against a null id and add nothing.
		if(userid!=null&&userid.trim().length()>0){
			//判断自身用户跟评论作者是否一致,一致显示修改按钮,不一致的显示举报按钮
			if(discussionPo.getUid().equals(userid)){
				updatebutton = topwindowButton.initBlueButton(topWindow, frameLayout, "修改");
				initShowP(topWindow, updatebutton, deleteButton, reportbutton);
			}else{
				reportbutton = topwindowButton.initBlueButton(topWindow, frameLayout, "举报");
				initShowP(topWindow, updatebutton, deleteButton, reportbutton);
			}
		}else{
			reportbutton = topwindowButton.initBlueButton(topWindow, frameLayout, "举报");
			initShowP(topWindow, updatebutton, deleteButton, reportbutton);
		}
		//判断自身用户跟微博作者是否一致,一致显示删除按钮
		if(wpo.get("wpo").getUid().equals(userid)){
			deleteButton = topwindowButton.initBlueButton(topWindow, frameLayout, "删除");
			initShowP(topWindow, updatebutton, deleteButton, reportbutton);
		}else if(userid!=null&&userid.trim().length()>0){
			//判断自身用户跟评论作者是否一致,一致显示删除按钮
			if(discussionPo.getUid().equals(userid)){
				deleteButton = topwindowButton.initBlueButton(topWindow, frameLayout, "删除");
				initShowP(topWindow, updatebutton, deleteButton, reportbutton);
			}
		}
	}
	/**
	 * Attaches listeners only to the non-null buttons passed in, using the same ownership tests as
	 * the builder, so the button set and the listeners stay in step.
	 */
	private void initShowP(View topWindow, Button updatebutton,
			Button deleteButton, Button reportbutton) {
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		mPopupWindow.setBackgroundDrawable(dw);
		// Outside touches are off, but the popup fills the screen, so the root view's click
		// listener is what closes it when a blank area is tapped.
		mPopupWindow.setOutsideTouchable(false);
		// 点击窗体空白处关闭
		topWindow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		
		//判断评论作者跟用户一致，则修改或者删除评论
		if(userid!=null&&userid.trim().length()>0&&discussionPo.getUid().equals(userid)){
			//修改评论按钮
			if(updatebutton!=null){
			updatebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					//跳转到weiboreply页面
					Intent intent = new Intent(activity,WeiboReply.class);
					intent.putExtra("mid", wpo.get("wpo").getId());
					intent.putExtra("cid", discussionPo.getId());
					intent.putExtra("content",discussionPo.getDiscussion().toString());
					intent.putExtra("imageid",discussionPo.getImageid());
					Bundle bundle = new Bundle();
					bundle.putSerializable("contentBean", contentBean);
					bundle.putSerializable("weibo", weiboPo);
					intent.putExtras(bundle);
					// Opens the reply screen in edit mode with the weibo id, comment id, text and
					// image id; the calling activity receives the outcome under request code
					// WEIBOREPLYUPDATEORDELETE.
					activity.startActivityForResult(intent,WEIBOREPLYUPDATEORDELETE);
				}
			});
			}
			//删除评论按钮
			if(deleteButton!=null){
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(activity).setTitle("提示")
							.setMessage("确定删除？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									
									dialog.dismiss();
									mPopupWindow.dismiss();
									// The popup and dialog close before the task starts, so only
									// the progress dialog stays visible during the request.
									DeleteCommentByCommentAuthorTask deleteCommentByCommentAuthorTask = new DeleteCommentByCommentAuthorTask();
									deleteCommentByCommentAuthorTask.execute();
								}

							}).setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			}
		}else if(wpo.get("wpo").getUid().equals(userid)){
			//判断微博作者跟用户一致，则删除评论
			//删除评论按钮
			if(deleteButton!=null){
			// Reached when the user owns the weibo but not the comment, so deletion here uses the
			// weibo-author endpoint and reporting stays available.
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(activity).setTitle("提示")
							.setMessage("确定删除？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									mPopupWindow.dismiss();
									DeleteCommentByWeiboAuthorTask deleteCommentByWeiboAuthorTask = new DeleteCommentByWeiboAuthorTask();
									deleteCommentByWeiboAuthorTask.execute();
								}

							}).setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			}
			//举报评论按钮
			if(reportbutton!=null){
			// Report opens a separate detail window for this comment id, anchored by the comment
			// view id and tagged with reporttype.
			reportbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					ReportView report = new ReportView(activity,discussionPo.getId(),R.id.comment,reporttype);
					report.showReporDetailtWindow();
				}
			});
			}
		}else{
			//举报评论按钮
			if(reportbutton!=null){
			// A user who owns neither the comment nor the weibo, or is not logged in, only gets
			// reporting.
			reportbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					ReportView report = new ReportView(activity,discussionPo.getId(),R.id.comment,reporttype);
					report.showReporDetailtWindow();
				}
			});
			
			}
		}
	}
	
	
	/**
	 * Deletes through the comment-author endpoint; it is started only from the delete button wired
	 * for the comment's own author.
	 */
	private class DeleteCommentByCommentAuthorTask extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress(activity);
		};

		@Override
		protected String doInBackground(Integer... params) {

			// If the request fails, re stays null. The progress dialog then closes and a failure
			// toast shows.
			String re = null;

			try {
				re = api.deleteCommentByCommentAuthor(activity,discussionPo.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return re;
		}

		@Override
		protected void onPostExecute(String re) {
			// The progress dialog closes whether or not the request returned text.
			dismissProgress();
			if (re != null) {
				dismissProgress();
				cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(re);
				Message msg = new Message();
				// The parsed message goes to the MessageHandler built around the same ShowToast,
				// so the server's wording is what the user sees.
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			} else {
				st.showToast("删除失败");
			}
		}
	}
	
	
	
	/**
	 * Same flow as the comment-author task, but it calls the endpoint that lets the weibo owner
	 * remove someone else's comment.
	 */
	private class DeleteCommentByWeiboAuthorTask extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress(activity);
		};

		@Override
		protected String doInBackground(Integer... params) {

			String re = null;

			try {
				re = api.deleteCommentByWeiboAuthor(activity,discussionPo.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return re;
		}

		@Override
		protected void onPostExecute(String re) {
			// If the request throws, re stays null, and after the progress dialog closes the same
			// failure toast is shown as in the comment-author task.
			dismissProgress();
			if (re != null) {
				dismissProgress();
				cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
				
			} else {
				st.showToast("删除失败");
			}
		}
	}


}
