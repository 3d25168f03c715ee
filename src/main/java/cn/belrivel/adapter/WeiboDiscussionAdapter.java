/*
 * Binds discussion records to list rows, showing name, time, text, an optional audio clip and an
 * avatar, and wires taps to open the author's profile or an action popup. A tap on a row's comment
 * button stores the chosen position and item in the fields i and discussionPo. The popups, the
 * reply setup and the three background tasks all read those fields, so they always act on the
 * latest tapped row. Owners (createUserid) and the comment's own author get a delete action;
 * everyone else gets a report menu. Each network task shows a progress dialog, calls Api off the
 * UI thread, and then either passes the result message to the MessageHandler or shows a failure
 * toast.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.Login;
import cn.belrivel.ui.user.User;
import cn.belrivel.ui.weibo.WeiboDiscussion;
import cn.belrivel.util.AudioAsyncTask;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WeiboDiscussionAdapter extends BelrivelArrayAdapter<DiscussionPo>
{

	private Activity activity;
	/**
	 * Owner id compared against userid to grant delete rights; equals is called on it directly, so
	 * it must not be null.
	 */
	private String createUserid;
	/**
	 * Read once from shared preferences in the constructor, so a login made later is not reflected
	 * in which popup is shown.
	 */
	private String userid;
	/**
	 * A single slot reused by both the action popup and the report popup; each init method
	 * replaces it, and the dismiss listeners act on whichever window it holds at click time.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * One player shared by every row, so stopMusic and release affect all rows' audio.
	 */
	private AudioAsyncTask aat;
	private Api api;
	/**
	 * Set by a report button just before ReportTask starts and read later in doInBackground.
	 */
	private String reportType = "";
	private int i;// 选择的列表位置
	/**
	 * The item behind the last tapped comment button; goToComment, both popups and all tasks
	 * depend on it being set first.
	 */
	private DiscussionPo discussionPo;
	private LayoutInflater inflater;
	/**
	 * Shared by all three tasks; each onPreExecute overwrites it, so overlapping tasks dismiss
	 * only the newest dialog.
	 */
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;

	public WeiboDiscussionAdapter(Activity activity,
			ArrayList<DiscussionPo> newsList, MessageHandler messageHandler,
			String createUserid)
	{
		// Resource id 0 is passed because getView inflates rows itself.
		super(activity, 0, newsList);
		// Casting the context means the adapter must be built with an Activity.
		this.inflater = ((Activity) getContext()).getLayoutInflater();
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		userid = sharedPreferencesUtil.getUserid(activity);
		this.aat = new AudioAsyncTask();
		this.activity = (Activity) getContext();
		this.api = new Api();
		this.messageHandler = messageHandler;
		this.createUserid = createUserid;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent)
	{

		// Recycled rows keep their old listeners and visibility, which is why every branch below
		// sets them again.
		if (rowView == null)
		{
			rowView = inflater.inflate(R.layout.disscussionitem, null);
		}
		// 头像显示
		ImageView imageView = (ImageView) rowView.findViewById(R.id.userimage);
		imageView.setBackgroundResource(R.drawable.duser);
		final DiscussionPo po = getItem(position);
		// 用户名
		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(po.getUsertitle());
		// 发布时间
		TextView timeView = (TextView) rowView.findViewById(R.id.datetime);
		timeView.setText(po.getDistime());

		// 评论内容
		TextView discussionView = (TextView) rowView
				.findViewById(R.id.discussion);
		discussionView.setText(po.getDiscussion());
		// The audio button shows only for a non-empty audioid; the else branch hides it so a
		// recycled row does not keep a stale button.
		if (po.getAudioid() != null && po.getAudioid().length() > 0)
		{

			final RelativeLayout audioBtn = (RelativeLayout) rowView
					.findViewById(R.id.audio_btn);
			audioBtn.setVisibility(View.VISIBLE);
			TextView alength = (TextView) rowView.findViewById(R.id.alength);
			// Appends two apostrophes to the length, e.g. alength 12 gives "12''".
			alength.setText(new StringBuilder(String.valueOf(po.getAlength()))
					.append("''").toString());
			audioBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// po is the final item captured for this row, so each button plays its own
					// clip.
					aat.play(audioBtn, po.getAudioid());
				}
			});

		}
		else
		{
			((RelativeLayout) rowView.findViewById(R.id.audio_btn))
					.setVisibility(View.GONE);
		}

		// Same view as imageView (same id), fetched again to attach the profile click.
		ImageView image = (ImageView) rowView.findViewById(R.id.userimage);
		image.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getContext(), User.class);
				i.putExtra("id", po.getUid());
				i.putExtra("nickname", po.getUsertitle());
				getContext().startActivity(i);
			}
		});
		ImageButton comment = (ImageButton) rowView
				.findViewById(R.id.comment);
		// The row position is stored as text, e.g. position 3 becomes "3", and the click handler
		// parses it back.
		comment.setContentDescription((position + ""));
		comment.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ImageButton imageButton = (ImageButton) v;
				String con = imageButton.getContentDescription().toString();
				i = Integer.valueOf(con);
				discussionPo = getItem(i);
				GetUser gu = new GetUser(activity);
				// A null local user record means nobody is logged in, so the Login screen opens
				// instead of the popup.
				UsersPo po = gu.selectUserFromPhone();
				if (po != null)
				{
					showTopWindow();
				}
				else
				{
					Intent i = new Intent(activity, Login.class);
					getContext().startActivity(i);
				}
			}
		});
		// A pic value of a single character is treated like no picture.
		if (po.getPic() != null && po.getPic().length() > 1)
		{
			Activity activity = (Activity) getContext();
			Api api = new Api();
			// Api builds the image URL from the pic value plus the "&type=2" fragment.
			String imageUrl = api.getImageUrl(po.getPic(), "&type=2",
					activity);
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					getDisplayImageOptions());
		}
		else
		{
			// Fixed fallback image used when the item has no picture.
			String imageUrl = "http://www.recipes.example/images/member2.jpg";
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					getDisplayImageOptions());
		}
		return rowView;
	}

	protected void showToast(String t)
	{
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(t);
		// Custom layout toast built from R.layout.toast; the text goes into its content view.
		Toast toast = new Toast((Activity) getContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	private View inflateView(int resource)
	{
		LayoutInflater vi = (LayoutInflater) ((Activity) getContext())
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	// 停止音乐
	public void stopMusic()
	{
		// Delegates to the shared player, stopping playback started from any row.
		aat.stopMusic();
	}

	public void release()
	{
		aat.release();
	}

	private void goToComment()
	{
		// Casts the context to WeiboDiscussion, so reply setup only works inside that activity.
		WeiboDiscussion act = (WeiboDiscussion) getContext();
		// Hands the activity the list position, the replied comment's id and its author's id for
		// the reply it will send.
		act.setListkey(i);
		act.setReplyCid(discussionPo.getId());
		act.setReplyUid(discussionPo.getUid());
		EditText discussionContent = (EditText) act
				.findViewById(R.id.discussionContent);
		// Prefills the input; for usertitle "abc" the text is "回复@abc:" (7 chars) and the cursor
		// is placed after it.
		String replydiscussion = "回复@" + discussionPo.getUsertitle() + ":";
		discussionContent.setText(replydiscussion);
		discussionContent.setSelection(replydiscussion.length());
		// Focus is requested before toggling the soft keyboard so the typed reply goes into this
		// field.
		discussionContent.requestFocus();
		((InputMethodManager) ((Activity) getContext())
				.getSystemService(Activity.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showTopWindow()
	{
		inintPhotoTopWindow();
		// The anchor view only supplies the window token; with CENTER and zero offsets the popup
		// is centred on screen.
		mPopupWindow.showAtLocation((View) activity.findViewById(R.id.comment),
				Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	private void inintPhotoTopWindow()
	{
		// Discards any earlier popup, because a new one is built on every tap.
		mPopupWindow = null;
		View topWindow;
		LayoutInflater mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		System.out.println("userid:" + userid);
		System.out.println("createUserid:" + createUserid);
		System.out.println("discussionPo.getUid():" + discussionPo.getUid());
		// The owner gets the delete layout for any comment.
		if (createUserid.equals(userid))
		{
			topWindow = mLayoutInflater.inflate(
					R.layout.comment_pop_windows2, null);
		}
		else if ((userid != null && userid.trim().length() > 0)
				&& discussionPo.getUid().equals(userid))
		{
			// A logged-in user viewing their own comment gets the same delete layout.
			topWindow = mLayoutInflater.inflate(
					R.layout.comment_pop_windows2, null);
		}
		else
		{
			// Everyone else gets the layout containing the report action.
			topWindow = mLayoutInflater.inflate(
					R.layout.comment_pop_windows, null);
		}

		// Focusable, with a transparent ColorDrawable background, so the back key and touches
		// can dismiss it. Tapping the dimmed root view closes it too.
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		topWindow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});

		// Reply is bound in every case, and it dismisses the popup before filling the input field.
		topWindow.findViewById(R.id.reply).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopupWindow.dismiss();
						goToComment();
					}
				});
		// These branches repeat the layout choice above, so each listener is bound to the button
		// in the layout that was inflated.
		if (createUserid.equals(userid))
		{
			topWindow.findViewById(R.id.delete).setOnClickListener(
					new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mPopupWindow.dismiss();
							// Owner deletion goes through the weibo-author endpoint.
							DeleteCommentByWeiboAuthorTask deleteCommentByWeiboAuthorTask = new DeleteCommentByWeiboAuthorTask();
							deleteCommentByWeiboAuthorTask.execute();
						}
					});
		}
		else if ((userid != null && userid.trim().length() > 0)
				&& discussionPo.getUid().equals(userid))
		{
			topWindow.findViewById(R.id.delete).setOnClickListener(
					new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mPopupWindow.dismiss();
							// Self deletion goes through the comment-author endpoint.
							DeleteCommentByCommentAuthorTask deleteCommentByCommentAuthorTask = new DeleteCommentByCommentAuthorTask();
							deleteCommentByCommentAuthorTask.execute();
						}
					});
		}
		else
		{
			topWindow.findViewById(R.id.report).setOnClickListener(
					new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mPopupWindow.dismiss();
							// Opens the second popup once the first is dismissed; it replaces
							// mPopupWindow.
							showReporDetailtWindow();
						}
					});
		}
	}

	private void showReporDetailtWindow()
	{
		initReportDetailTopWindow();
		mPopupWindow.showAtLocation((View) activity.findViewById(R.id.comment),
				Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	/**
	 * Builds the report-reason popup into the same mPopupWindow slot.
	 */
	private void initReportDetailTopWindow()
	{
		mPopupWindow = null;
		View topWindow;
		LayoutInflater mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topWindow = mLayoutInflater.inflate(
				R.layout.weibo_detail_report_detail_pop_windows, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		topWindow.findViewById(R.id.sexy).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Each reason button dismisses the popup, records its reason code and then
						// starts ReportTask, which reads the code in the background.
						mPopupWindow.dismiss();
						reportType = "sexy";
						ReportTask reportTask = new ReportTask();
						reportTask.execute();
					}
				});
		topWindow.findViewById(R.id.ad).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopupWindow.dismiss();
						reportType = "ad";
						ReportTask reportTask = new ReportTask();
						reportTask.execute();
					}
				});
		topWindow.findViewById(R.id.abuse).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopupWindow.dismiss();
						reportType = "abuse";
						ReportTask reportTask = new ReportTask();
						reportTask.execute();
					}
				});
		topWindow.findViewById(R.id.other).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopupWindow.dismiss();
						reportType = "other";
						ReportTask reportTask = new ReportTask();
						reportTask.execute();
					}
				});
		// Cancel only closes the popup; no report is sent.
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopupWindow.dismiss();
					}
				});
	}

	/**
	 * Takes no parameters; the item id and the reason come from the discussionPo and reportType
	 * fields.
	 */
	private class ReportTask extends AsyncTask<Integer, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			// Indeterminate dialog that the user can cancel; the request keeps running even if it
			// is cancelled.
			progressDialog = ProgressDialog.show(activity, "请稍等...",
					"正在提交内容...", true);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(Integer... params)
		{
			String s = null;
			try
			{
				// "weiboComment" tells the report endpoint the target is a comment rather than a
				// post.
				s = api.sentWeiboReport(discussionPo.getId(), reportType,
						"weiboComment", activity);
			}
			catch (Exception e)
			{
				// Any exception leaves s null, which onPostExecute reports as a failure.
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String re)
		{
			progressDialog.dismiss();
			// A null or empty result means the request failed. The dialog is closed and a
			// failure toast is shown.
			if (re != null && re.length() > 0)
			{
				progressDialog.dismiss();
				Result result = JsonToObject.jsonToResult(re);
				Message msg = new Message();
				// Only the server's message text reaches the handler, as msg.obj.
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			}
			else
			{
				showToast("提交失败");
			}
		}

	}

	/**
	 * Delete task for the owner; the request and dialog handling match ReportTask.
	 */
	private class DeleteCommentByWeiboAuthorTask extends
			AsyncTask<Integer, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			progressDialog = ProgressDialog.show(activity, "请稍等...",
					"正在提交内容...", true);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(Integer... params)
		{
			String s = null;
			try
			{
				s = api.deleteCommentByWeiboAuthor(activity, discussionPo.getId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String re)
		{
			progressDialog.dismiss();
			// Only null counts as failure here, unlike ReportTask, which also treats an empty
			// response as failure.
			if (re != null)
			{
				progressDialog.dismiss();
				Result result = JsonToObject.jsonToResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			}
			else
			{
				showToast("删除失败");
			}
		}

	}

	/**
	 * Delete task for the comment's own author, differing from the owner task only in the Api
	 * endpoint.
	 */
	private class DeleteCommentByCommentAuthorTask extends
			AsyncTask<Integer, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			progressDialog = ProgressDialog.show(activity, "请稍等...",
					"正在提交内容...", true);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(Integer... params)
		{
			String s = null;
			try
			{
				s = api.deleteCommentByCommentAuthor(activity, discussionPo.getId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String re)
		{
			progressDialog.dismiss();
			// As in the owner task, any non-null response is parsed and its message forwarded to
			// the handler.
			if (re != null)
			{
				progressDialog.dismiss();
				Result result = JsonToObject.jsonToResult(re);
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			}
			else
			{
				showToast("删除失败");
			}
		}

	}
}
