/*
 * Builds the preview of a recipe's discussions from a JSON string. run clears disLayout, then adds
 * a thin separator and up to two rows showing name, time, text and avatar, then sets the total
 * count label. A row's avatar opens the user page. A tap on its comment icon opens DiscussionList
 * or login. A long press opens a delete popup for the recipe author or the comment's author, and a
 * report window for anyone else. The field po holds the row last acted on; goToComment, the popup
 * and both delete tasks read it, and the task results reach messageHandler as a Message.
 */
package cn.belrivel.thread;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.popwindow.ReportView;
import cn.belrivel.ui.DiscussionList;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.TopWindowButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示食谱的前两条评论
 * 
 */
public class RecDiscussionNotify implements Runnable {

	/**
	 * This is the current discussion. The row loop sets it, then each click or long press
	 * overwrites it with its own row.
	 */
	private DiscussionPo po;
	private String line;
	private String recipeName;
	private CustomProgressDialog cpreDialog = null;
	private MessageHandler messageHandler = null;
	private TopWindowButton topwindowButton;
	private BelrivelActivity active;
	private PopupWindow mPopupWindow;
	/**
	 * This id is compared with userid to decide whether the viewer is the recipe's author.
	 */
	private String editid;
	/**
	 * Read once in the constructor, so a login made later does not change it for this object.
	 */
	private String userid;
	private Api api;

	/**
	 * This is the index of the selected row; goToComment passes it on as listkey.
	 */
	private int listIndex;
	private DisplayImageOptions options;

	public RecDiscussionNotify(String line, BelrivelActivity active, String recipeName,
			MessageHandler messageHandler, String editid) {
		this.line = line;
		this.recipeName = recipeName;
		this.active = active;
		topwindowButton = new TopWindowButton(active);
		api = new Api();
		this.messageHandler = messageHandler;
		this.editid = editid;

		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		userid = sharedPreferencesUtil.getUserid(active);

		options = new DisplayImageOptions.Builder().showStubImage(R.color.cccccc) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.color.cccccc) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.color.cccccc) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new SimpleBitmapDisplayer())
				.build(); // 创建配置过得DisplayImageOption对象
	}

	/**
	 * Any earlier dialog is cancelled first, so at most one dialog from this object is open; both
	 * delete tasks share it.
	 */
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

	/**
	 * Must run on the UI thread because it edits views. Any parse or view error is printed and
	 * leaves the layout partly built.
	 */
	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(line);
			JSONArray jsonList = jsonObject.getJSONArray("list");

			LinearLayout disLayout = (LinearLayout) active
					.findViewById(R.id.disLayout);

			// Clearing first keeps rows from piling up when the preview is rebuilt.
			disLayout.removeAllViews();
			LinearLayout lineLayout = new LinearLayout(active);
			disLayout.addView(lineLayout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			// The separator is a full-width strip 2 pixels high, coloured with R.color.cccccc.
			params.height = 2;
			params.width = LinearLayout.LayoutParams.FILL_PARENT;
			lineLayout.setLayoutParams(params);
			lineLayout.setBackgroundResource(R.color.cccccc);

			if (jsonList.length() > 0) {
				final ArrayList<DiscussionPo> data = JsonToObject
						.stringTodiscussoinList(line);
				LayoutInflater inflater = active
						.getLayoutInflater();
				// At most two rows are shown: one discussion gives count 1, five give count 2.
				int count = 2;
				if (data.size() < 2) {
					count = data.size();
				}
				for (int i = 0; i < count; i++) {
					listIndex = i;
					po = data.get(i);
					View rowView = inflater.inflate(R.layout.dis_item, null);
					// 用户名
					TextView nameView = (TextView) rowView
							.findViewById(R.id.name);
					nameView.setText(po.getUsertitle());
					/** 时间 **/
					TextView time = (TextView) rowView.findViewById(R.id.time);
					time.setText(po.getDistime());
					/** 内容 **/
					TextView content = (TextView) rowView
							.findViewById(R.id.content);
					content.setText(po.getDiscussion());

					disLayout.addView(rowView);
					// 头像
					ImageView image = (ImageView) rowView
							.findViewById(R.id.userimage);
					// The row index is kept in the content description because the loop variable i
					// is not final and cannot be read inside the listener.
					image.setContentDescription("" + i);
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The index is parsed back from the content description, for example
							// "1" selects the second discussion.
							int position = Integer.valueOf(v
									.getContentDescription().toString());
							po = data.get(position);
							Intent i = new Intent(active, User.class);
							i.putExtra("id", po.getUid());
							i.putExtra("nickname", po.getUsertitle());
							active.startActivity(i);
						}
					});
					// Avatars load only when pic is non-empty; otherwise the view keeps its layout
					// image.
					if (po.getPic() != null && po.getPic().length() > 0) {
						Api api = new Api();
						String imageUrl = api.getImageUrl(po.getPic(),
								"&type=2", active);
						ImageLoader.getInstance().displayImage(imageUrl, image,
								options);
					}
					/** 评论 **/
					ImageView comment = (ImageView) rowView
							.findViewById(R.id.comment);
					comment.setContentDescription("" + i);
					comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageView imageButton = (ImageView) v;
							String con = imageButton.getContentDescription()
									.toString();
							// The comment icon's index selects po and listIndex before goToComment
							// reads them.
							listIndex = Integer.valueOf(con);
							po = data.get(listIndex);

							GetUser gu = new GetUser(active);
							UsersPo user = gu.selectUserFromPhone();
							// A logged-in user goes to the full list; anyone else gets
							// LoginActivity, started with request code 1111 for the activity to
							// handle.
							if (user != null) {

								goToComment();
							} else {
								Intent loginIntent = new Intent(active,
										LoginActivity.class);
								active.startActivityForResult(loginIntent, 1111);
							}
						}
					});
					
					comment.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ImageView imageButton = (ImageView) v;
							String con = imageButton.getContentDescription()
									.toString();
							// A long press also resets po, so the popup and any delete act on this
							// row.
							listIndex = Integer.valueOf(con);
							po = data.get(listIndex);
							
							GetUser gu = new GetUser(active);
							UsersPo user = gu.selectUserFromPhone();
							if (user != null) {
								showTopWindow();
							} else {
								Intent loginIntent = new Intent(active,
										LoginActivity.class);
								active.startActivityForResult(loginIntent, 1111);
							}
							// Returning true consumes the long press, so the ordinary click does
							// not fire after it.
							return true;
						}});
				}
				// The label counts every entry in list: five entries show 全部5条评论 even though only
				// two rows appear.
				if (jsonList.length() > 0) {
					TextView moreView = (TextView) active
							.findViewById(R.id.comment_text);
					moreView.setText("全部" + jsonList.length() + "条评论");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens DiscussionList for the selected row with the raw JSON and recipe name, using request
	 * code 5.
	 */
	private void goToComment() {
		Intent intent = new Intent(active, DiscussionList.class);
		intent.putExtra("_id", po.getContentid());
		intent.putExtra("weiboid", po.getWeiboid());
		intent.putExtra("listkey", "" + listIndex);
		intent.putExtra("line", line);
		intent.putExtra("commentid", po.getCommentid());
		intent.putExtra("rname", po.getUsertitle());
		intent.putExtra("title", recipeName);
		active.startActivityForResult(intent, 5);
	}
	
	/**
	 * Only the two delete branches create mPopupWindow; after the report branch it stays null and
	 * nothing is shown here.
	 */
	private void showTopWindow() {
		inintPhotoTopWindow();
		if (mPopupWindow != null) {
			// The window is centred over the photo view.
			mPopupWindow.showAtLocation((View) active.findViewById(R.id.photo),
					Gravity.CENTER, 0, 0);
			mPopupWindow.update();
		}
	}

	private void inintPhotoTopWindow() {
		// Reset so that showTopWindow shows only a window built by this call.
		mPopupWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) active
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = mLayoutInflater.inflate(R.layout.popwindows_frame,
				null);
		Button mbutton;
		LinearLayout frameLayout = (LinearLayout) topWindow
				.findViewById(R.id.frameLayout);
		//如果是贴子作者
		if(editid.equals(userid)){
			mbutton = topwindowButton.initBlueButton(topWindow, frameLayout,	"删除");
			initMPopwindow(topWindow, mbutton);
		}
		//如果用户是远程登录  并且是答案的作者
		else if(userid != null && userid.trim().length()>0 && po.getUid().equals(userid)){
			mbutton = topwindowButton.initBlueButton(topWindow, frameLayout,	"删除");
			initMPopwindow(topWindow, mbutton);

		}else{
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// Anyone who is neither author gets the report window for this discussion's id instead
			// of a popup.
			ReportView reportView = new ReportView(active,po.getId(),R.id.photo,"recipe");
			reportView.showReporDetailtWindow();
		}
	}
	/**
	 * Builds a full-screen focusable popup. A tap on its background or on cancel closes it, and
	 * the delete button is wired by the same author checks as inintPhotoTopWindow.
	 */
	private void initMPopwindow(View topWindow, Button mbutton) {
		mPopupWindow = new PopupWindow(topWindow,
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
		// Transparent background; PopupWindow needs a background drawable before a touch or the
		// back key can close it.
		ColorDrawable dw2 = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw2);
		mPopupWindow.setOutsideTouchable(false);
		topWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		//删除自己的食谱评论
		if (editid.equals(userid)) {
			// The recipe author's delete uses the recipe-author endpoint, even for comments
			// written by others.
			mbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					DeleteMyRecipeDiscussionTask deleteMyRecipeDiscussionTask = new DeleteMyRecipeDiscussionTask();
					deleteMyRecipeDiscussionTask
							.execute(new Integer[0]);
				}
			});
		//删除自己在别人食谱下的评论
		}else if(userid !=null && userid.trim().length()>0 && po.getUid().equals(userid)){
			// A comment's own author uses the discussion-author endpoint.
			mbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					DeleteMyDiscussionTask deleteMyDiscussionTask = new DeleteMyDiscussionTask();
					deleteMyDiscussionTask
							.execute(new Integer[0]);
				}
			});
		}
		topWindow.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	/**
	 * Deletes po's discussion as its author. It shows the progress dialog on the UI thread, calls
	 * the API in the background and posts the server message to messageHandler.
	 */
	private class DeleteMyDiscussionTask extends
	AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress(active);
		}

		@Override
		protected String doInBackground(final Integer... params) {
			String re = null;
			try {
				// po is read when this step runs, so it is the discussion last chosen by a long
				// press. An exception yields null.
				re = api.deleteMyDiscussionByDiscussionAuthor(active,po.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return re;
		}

		@Override
		protected void onPostExecute(String re) {
			dismissProgress();
			// 如果返回值不为空
			if (re != null) {
				dismissProgress();
				// A null response sends nothing. Otherwise only the result's message goes to the
				// handler.
				Result result = JsonToObject.jsonToNewResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();

				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same flow as DeleteMyDiscussionTask, but it calls the recipe-author delete endpoint.
	 */
	private class DeleteMyRecipeDiscussionTask extends
	AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress(active);
		}

		@Override
		protected String doInBackground(final Integer... params) {
			String re = null;
			try {
				// The id comes from po at run time; failures print and return null, so no message
				// is posted.
				re = api.deleteDiscussionByRecipeAuthor(active,
						po.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return re;
		}

		@Override
		protected void onPostExecute(String re) {
			dismissProgress();
			// 如果返回值不为空
			if (re != null) {
				dismissProgress();
				Result result = JsonToObject.jsonToNewResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();

				messageHandler.sendMessage(msg);
			}
		}
	}
}
