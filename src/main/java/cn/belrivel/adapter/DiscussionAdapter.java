/*
 * Renders discussion entries, each with author name, time, text and avatar, and wires three
 * gestures on each row. Tapping the avatar opens the author's User screen. Tapping the comment
 * icon prefills a reply in the hosting DiscussionList's input. A long press opens either a delete
 * popup or a report window. The tapped row is recovered from the icon's content description and
 * kept in the fields i and discussionPo, which goToComment, the popup and both delete tasks read
 * afterwards. Each delete runs in an AsyncTask behind a progress dialog, and the server's result
 * message is forwarded to messageHandler.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.popwindow.ReportView;
import cn.belrivel.ui.DiscussionList;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.TopWindowButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DiscussionAdapter extends BelrivelArrayAdapter<DiscussionPo> {

	private CustomProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private Activity activity;
	private DiscussionPo discussionPo;
	/**
	 * Index of the row whose comment icon was tapped last; discussionPo holds that row's item.
	 */
	private int i;
	private Api api;
	/**
	 * Compared with the logged-in user's id to decide whether that user may delete any discussion
	 * in the list.
	 */
	private String editid;
	private TopWindowButton topwindowButton;
	/**
	 * Read once from shared preferences in the constructor, so a later login or logout is not seen
	 * by this adapter.
	 */
	private String userid;



	public DiscussionAdapter(Activity activity, ArrayList<DiscussionPo> newsList, MessageHandler messageHandler,String editid) {
		super(activity, 0, newsList);
		// The inflater comes from the activity, which requires the context passed to the
		// superclass to be an Activity.
		this.inflater = ((Activity) getContext()).getLayoutInflater();
		this.activity = (Activity) getContext();
		topwindowButton = new TopWindowButton(activity);
		api = new Api();
		this.messageHandler = messageHandler;
		this.editid = editid;
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		userid = sharedPreferencesUtil.getUserid(activity);
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.dis_list_item, null);
		}
		final DiscussionPo po = getItem(position);

		TextView nameView = (TextView)rowView.findViewById(R.id.name);
		nameView.setText(po.getUsertitle());
		TextView timeView = (TextView)rowView.findViewById(R.id.time);
		timeView.setText(po.getDistime());
		TextView discussionView = (TextView)rowView.findViewById(R.id.content);
		discussionView.setText(po.getDiscussion());

		// The default avatar is set as the background, so a loaded picture drawn as the image
		// covers it.
		ImageView image = (ImageView)rowView.findViewById(R.id.userimage);
		image.setBackgroundResource(R.drawable.duser);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getContext(), User.class);
				i.putExtra("id", po.getUid());
				i.putExtra("nickname", po.getUsertitle());
				getContext().startActivity(i);
			}
		});



		ImageView comment = (ImageView)rowView.findViewById(R.id.comment);
		// The row position is stored as text so that the click handlers can look up the item at
		// the moment of the click; "4" gives i = 4.
		comment.setContentDescription(""+position);
		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ImageView imageButton = (ImageView) v;
				final String con = imageButton.getContentDescription().toString();
				i = Integer.valueOf(con);
				discussionPo = getItem(i);



				GetUser gu = new GetUser(activity);
				UsersPo po = gu.selectUserFromPhone();
				// Replying needs a user stored on the phone; without one the login screen is
				// opened instead.
				if (po != null) {
					goToComment();
				} else {
					Intent i = new Intent(activity, LoginActivity.class);
					getContext().startActivity(i);
				}

			}
		});

		comment.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				ImageView imageButton = (ImageView) v;
				final String con = imageButton.getContentDescription().toString();
				i = Integer.valueOf(con);
				discussionPo = getItem(i);

				GetUser gu = new GetUser(activity);
				UsersPo po = gu.selectUserFromPhone();
				if (po != null) {
					// Opens the delete popup or the report window, using the row just stored in
					// discussionPo.
					showTopWindow();
				} else {
					Intent i = new Intent(activity, LoginActivity.class);
					getContext().startActivity(i);
				}
				return true;
			}
		});

		// A pic id must be longer than one character to be loaded; otherwise any pending load is
		// cancelled and the image cleared so that a recycled row does not show the previous row's
		// picture.
		if (po.getPic() != null && po.getPic().length() > 1) {
			Activity activity = (Activity)getContext();
			String imageUrl = api.getImageUrl(po.getPic(), "&type=2",activity);

			ImageLoader.getInstance().displayImage(imageUrl,image,getDisplayImageOptions());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageDrawable(null);
		}

		return rowView;
	}

	protected void showToast(String t) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(t);
		Toast toast = new Toast((Activity)getContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) ((Activity)getContext())
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	/**
	 * Casts the context to DiscussionList, so this only works inside that activity. It passes it
	 * the row index, weibo id and comment id that the reply refers to. It then fills the input
	 * with a reply prefix, "回复@Ann:" for a user named Ann, places the cursor after its 7
	 * characters, focuses the field and toggles the soft keyboard.
	 */
	private void goToComment() {

		DiscussionList act = (DiscussionList)getContext();
		act.setListkey(i);
		act.setWeiboid(discussionPo.getWeiboid());
		act.setCommentid(discussionPo.getCommentid());

		EditText discussionContent = (EditText) act.findViewById(R.id.discussionContent);
		String replydiscussion = "回复@" + discussionPo.getUsertitle() + ":";
		discussionContent.setText(replydiscussion+"");
		discussionContent.setSelection(replydiscussion.length());
		discussionContent.requestFocus();

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}


	private void showTopWindow() {
		inintPhotoTopWindow();
		// Stays null when the report window was shown instead, so nothing more is displayed here.
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(
					(View) activity.findViewById(R.id.comment), Gravity.CENTER,
					0, 0);
			mPopupWindow.update();
		}
	}

	/**
	 * Picks one of three outcomes in this order. If userid equals editid, the popup offers the
	 * recipe-level delete. Otherwise, if userid is non-blank and equals the discussion's author
	 * id, it offers the own-discussion delete. In any other case the report window opens. For
	 * example, with userid "7" and editid "3", a discussion by "7" gets the delete button, and one
	 * by "9" gets the report window.
	 */
	private void inintPhotoTopWindow() {
		mPopupWindow = null;

		Button btnAdd = null;

		View topWindow = inflater.inflate(R.layout.popwindows_frame, null);

		LinearLayout frameLayout = (LinearLayout)topWindow.findViewById(R.id.frameLayout);

		if ( userid != null && userid.equals(editid) ) {
			btnAdd = topwindowButton.initBlueButton(topWindow,frameLayout, "删除");
			initPopW(topWindow,btnAdd);
		} else if ( userid != null && userid.trim().length() > 0 && discussionPo.getUid().equals(userid) ) {
			btnAdd = topwindowButton.initBlueButton(topWindow,frameLayout, "删除");
			initPopW(topWindow,btnAdd);
		} else {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			ReportView reportView = new ReportView(activity,discussionPo.getId(),R.id.comment,"recipe");
			reportView.showReporDetailtWindow();
		}



	}


	private void initPopW(View topWindow,Button btnAdd ){

		// Full-screen and focusable; the transparent background drawable is what lets the popup
		// receive touches on its backdrop.
		mPopupWindow = new PopupWindow(topWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setOutsideTouchable(false);

		// A tap anywhere on the backdrop closes the popup.
		topWindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});


		// Uses the same test order as inintPhotoTopWindow, so the button runs the task that
		// matches the branch that created it.
		if ( editid.equals(userid)) {

			btnAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					DeleteMyRecipeDiscussionTask deleteMyRecipeDiscussionTask = new DeleteMyRecipeDiscussionTask();
					deleteMyRecipeDiscussionTask.execute();


				}
			});

		} else if ( userid != null && userid.trim().length() > 0 && discussionPo.getUid().equals(userid) ) {

			btnAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					DeleteMyDiscussionTask deleteMyDiscussionTask = new DeleteMyDiscussionTask();
					deleteMyDiscussionTask.execute();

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

	private class DeleteMyRecipeDiscussionTask extends AsyncTask<Integer,Integer,String>{
		@Override
		protected void onPreExecute() {
			showProgress(activity);
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Left null when the call throws, which makes onPostExecute skip the message.
			String s = null;
			try {
				s = api.deleteDiscussionByRecipeAuthor(activity, discussionPo.getId());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}
		@Override
		protected void onPostExecute(String re) {
			// The dialog is closed whether or not a response arrived; the server's message text is
			// then parsed from the JSON result and sent to messageHandler.
			dismissProgress();
			if (re != null) {
				dismissProgress();
				cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);

			}
		}
	}
	private class DeleteMyDiscussionTask extends AsyncTask<Integer,Integer,String>{
		@Override
		protected void onPreExecute() {
			showProgress(activity);
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Left null when the call throws, which makes onPostExecute skip the message.
			String s = null;
			try {
				s = api.deleteMyDiscussionByDiscussionAuthor(activity, discussionPo.getId());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}
		@Override
		protected void onPostExecute(String re) {
			// The dialog is closed whether or not a response arrived; the server's message text is
			// then parsed from the JSON result and sent to messageHandler.
			dismissProgress();
			if (re != null) {
				dismissProgress();
				cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);

			}
		}
	}
	/**
	 * 显示对话框
	 * 
	 * @param url
	 * @param message
	 */
	protected void dialog(final String url, String message) {
		// Choosing the positive button opens WebViewDetail with the given url and an empty title;
		// the negative button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent i = new Intent(getContext(), WebViewDetail.class);
						i.putExtra("shopurl", url);
						i.putExtra("shoptitle", "");

						getContext().startActivity(i); // 打开链接进行购买
					}
				});
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 显示加载进度
	 * 
	 * @param context
	 */
	protected void showProgress(Context context) {
		// Any earlier dialog is cancelled first, so the field only ever tracks one dialog.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new CustomProgressDialog(context);
		progressDialog.show();
	}

	/**
	 * 取消加载进度显示
	 */
	protected void dismissProgress() {
		// Checked so that the repeated call in onPostExecute and a call with no dialog are
		// harmless.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
