/*
 * Builds and shows two full-screen popup windows over a BelrivelActivity. One offers ways to share
 * a recipe: WeChat chat, WeChat timeline, QQShareClass, QZoneShareClass, WBShareActivity or the
 * system chooser. The other saves the recipe to the local database under a collection sort picked
 * from a spinner. showTopWindow stores the ContentBean and id in fields, picks a builder by layout
 * id and shows whatever mPopupWindow then holds; the button listeners read those fields when
 * clicked. WeChat shares register mBroadcastReceiver first, and a success broadcast starts
 * shareRecipeResult to call Api.shareRecipe and recordShareContent.
 */
package cn.belrivel.popwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.Token;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeSort;
import cn.belrivel.ui.qq.QQShareClass;
import cn.belrivel.ui.qq.QZoneShareClass;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.sina.WBShareActivity;
import cn.belrivel.util.ImageDeal;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.Synchronous;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.TopWindowButton;

import com.lotuseed.android.Lotuseed;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class RecipeShareAndCollect {
	private BelrivelActivity context;
	/**
	 * Broadcast action the WeChat result is expected on; registerBoradcastReceiver filters on it
	 * and onReceive checks it again.
	 */
	private final String ACTION_NAME = "微信分享";
	private MessageHandler messageHandler;
	private ShowToast st;
	public PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	private TopWindowButton topwindowButton;
	/**
	 * Current progress dialog; showProgress replaces it, so at most one dialog is tracked at a
	 * time.
	 */
	private CustomProgressDialog cpreDialog = null;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Id of the chosen collection sort; the yes button resets it to empty and fills it before
	 * insertItem and the broadcast read it.
	 */
	private String sortid;
	private boolean isSave;
	/**
	 * Recipe being shared or saved. Listeners and worker threads read this field when they run,
	 * not when they were created, so a later showTopWindow call changes what a pending click uses.
	 */
	private ContentBean map;
	/**
	 * Name last picked in the sort spinner, set by SpinnerOnSelectedListener; it stays null until
	 * a selection event arrives.
	 */
	private String selected;
	/**
	 * Sorts parsed from the stored JSON in initMySpinner; while it is null or empty the yes button
	 * leaves sortid empty.
	 */
	private List<CollectionSortPo> collecitonSortList;
	/**
	 * Request code for starting RecipeSort; the result goes to the host activity's
	 * onActivityResult, not to this class.
	 */
	private final int EDIT_COLLECTIONSORT = 9;
	private DiaryDbAdapter mDbHelper;
	/**
	 * Recipe id passed to showTopWindow, used for analytics events, the share record and the Sina
	 * intent; it is separate from map.getId(), which the URLs and the database use.
	 */
	private String id;

	public RecipeShareAndCollect(BelrivelActivity context) {
		this.context = context;
		topwindowButton = new TopWindowButton(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedPreferencesUtil = new SharedPreferencesUtil();
		st = new ShowToast(context);
		// Worker threads and callbacks post messages whose obj holds a string here to tell the
		// user the outcome.
		messageHandler = new MessageHandler(st);
	}

	/**
	 * Cancels any dialog still held before creating a new one, so two calls in a row leave only
	 * the second one open.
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
	 * The layout id chooses the builder: popwindows_share builds the share window, either
	 * savepopwindows layout builds the save window, and any other id leaves mPopupWindow as it
	 * was. The window is centred over the view found by viewId in the host activity.
	 */
	public void showTopWindow(int i, ContentBean map, String id, int viewId,
			boolean isSave) {
		this.map = map;
		this.isSave = isSave;
		this.id = id;
		if (i == R.layout.popwindows_share) {
			inintShareTopWindow(i);
		} else if (i == R.layout.savepopwindows
				|| i == R.layout.savepopwindows_landscape) {
			initSaveTopWindow(map, i);
		}
		mPopupWindow.showAtLocation((View) context.findViewById(viewId), Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	private void inintShareTopWindow(int layout) {
		mPopupWindow = null;
		View topWindow = inflater.inflate(layout, null);
		// Both builders replace mPopupWindow, so only the last built window can be reached through
		// this field.
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		// The window is focusable (last constructor argument true) and outside touches do not
		// close it, so each button dismisses it explicitly.
		mPopupWindow.setOutsideTouchable(false);

		ImageView weixinbutton = (ImageView) topWindow
				.findViewById(R.id.weixin);
		weixinbutton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mPopupWindow.dismiss();
				// The link is built from map.getId(); for example an id of 42 ends the URL in
				// viewContent.shtml?id=42.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.recipes.example/app/viewContent.shtml?id="
						+ map.getId();

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
				msg.title = map.getName();
				msg.description = map.getContent();

				// The thumbnail is fetched, and the share sent after it, off the main thread.
				new Thread() {
					public void run() {
						// A thumbnail is only attempted for a non-empty image id; for id abc the
						// request goes to Constant.RECIPEPIC + "abc.jpg!s2". Any network or decode
						// failure is printed, and the message goes out without thumbData.
						if (map.getImageid() != null
								&& map.getImageid().length() > 0) {
							try {
								String imageUrl = Constant.RECIPEPIC + map.getImageid()
										+ ".jpg!s2";
								msg.thumbData = ImageDeal.bmpToByteArray(
										BitmapFactory.decodeStream(new URL(
												imageUrl).openStream()),
										true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds serves as the transaction tag for the
						// request.
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;

						IWXAPI api = WXAPIFactory.createWXAPI(context,
								"YOUR_WX_APP_ID", true);
						// When WeChat is not installed, a notice is posted through messageHandler
						// and the code then continues to the send.
						boolean isappinstalled = api.isWXAppInstalled();
						if (!isappinstalled) {
							Message msg1 = new Message();
							msg1.obj = "您的手机未安装微信";
							messageHandler.sendMessage(msg1);
						}
						// The receiver must be registered before sendReq so the result broadcast
						// is not missed; it unregisters itself after one matching broadcast.
						registerBoradcastReceiver();
						api.sendReq(req);
						// This local TreeMap shadows the map field from here to the end of run(),
						// which is why every map.get call above it still reads the recipe.
						TreeMap<String, String> map = new TreeMap<String, String>();
						map.put("weixin", id);
						Lotuseed.onEvent("share_recipe", map);
					}
				}.start();
			}
		});

		ImageView friendbutton = (ImageView) topWindow
				.findViewById(R.id.weixinfriend);
		friendbutton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mPopupWindow.dismiss();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.recipes.example/app/viewContent.shtml?id="
						+ map.getId();

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
				msg.title = map.getName();
				msg.description = map.getContent();

				// The thumbnail is fetched, and the share sent after it, off the main thread.
				new Thread() {
					public void run() {
						if (map.getImageid() != null
								&& map.getImageid().length() > 0) {
							try {
								String imageUrl = Constant.RECIPEPIC + map.getImageid()
										+ ".jpg!s2";
								msg.thumbData = ImageDeal.bmpToByteArray(
										BitmapFactory.decodeStream(new URL(
												imageUrl).openStream()),
										true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						// This is the only difference from the chat share above: the scene is set
						// to the timeline, and the analytics key is friends_circle.
						req.scene = SendMessageToWX.Req.WXSceneTimeline;

						IWXAPI api = WXAPIFactory.createWXAPI(context,
								"YOUR_WX_APP_ID", true);
						boolean isappinstalled = api.isWXAppInstalled();
						if (!isappinstalled) {
							Message msg1 = new Message();
							msg1.obj = "您的手机未安装微信";
							messageHandler.sendMessage(msg1);
						}
						registerBoradcastReceiver();
						api.sendReq(req);
						TreeMap<String, String> map = new TreeMap<String, String>();
						map.put("friends_circle", id);
						Lotuseed.onEvent("share_recipe", map);
					}
				}.start();
			}
		});

		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});

		ImageView qqbutton = (ImageView) topWindow.findViewById(R.id.qq_chat);
		qqbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QQToken qqtoken = sharedPreferencesUtil
						.getQQToken(context);
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				// A stored QQ token is used only while its expiry is at or after now: with expiry
				// 5000 and now 4999 the recipe is shared, and with now 5001 QqSsoActivity opens
				// instead. The popup stays open on the login path.
				if (sharedPreferencesUtil.isHaveQQToken(context)
						&& qqtoken.getQqExpires() >= now) {
					mPopupWindow.dismiss();
					QQShareClass qqShareClass = new QQShareClass(context, map);
					qqShareClass.share();
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("qq", id);
					Lotuseed.onEvent("share_recipe", map);
				} else {
					Intent i = new Intent(context, QqSsoActivity.class);
					i.putExtra("isBonding", true);
					context.startActivity(i);
				}
			}
		});

		ImageView qzonebutton = (ImageView) topWindow
				.findViewById(R.id.qq_kongjian);
		qzonebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QQToken qqtoken = sharedPreferencesUtil
						.getQQToken(context);
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				// Same token check as the QQ chat button; only the share class and its method
				// differ.
				if (sharedPreferencesUtil.isHaveQQToken(context)
						&& qqtoken.getQqExpires() >= now) {
					mPopupWindow.dismiss();
					QZoneShareClass qqShareClass = new QZoneShareClass(context,
							map);
					qqShareClass.shareQzone();
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("qq", id);
					Lotuseed.onEvent("share_recipe", map);
				} else {
					Intent i = new Intent(context, QqSsoActivity.class);
					i.putExtra("isBonding", true);
					context.startActivity(i);
				}
			}
		});

		ImageView sinabutton = (ImageView) topWindow
				.findViewById(R.id.xinlang);
		sinabutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Token token = sharedPreferencesUtil
						.getSinaToken(context);
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				// Sina needs an unexpired token in the same way. The share itself is handed to
				// WBShareActivity through the intent extras, and without a valid token
				// OAuthActivity opens with isBonding set.
				if (sharedPreferencesUtil.isHaveSinaToken(context)
						&& token.getExpires() >= now) {
					mPopupWindow.dismiss();
					Intent i = new Intent(context, WBShareActivity.class);
					i.putExtra("id", id);
					i.putExtra("title", map.getName());
					i.putExtra("image", map.getImageid());
					i.putExtra("type", "recipe");
					i.putExtra("shareUrl", map.getUrl());
					context.startActivity(i);
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("weibo", id);
					Lotuseed.onEvent("share_recipe", map);
				} else {
					Intent i = new Intent(context, OAuthActivity.class);
					i.putExtra("isBonding", true);
					context.startActivity(i);
				}
			}
		});
		ImageView morebutton = (ImageView) topWindow.findViewById(R.id.more);
		morebutton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Reads the name and URL from the field before the local map below shadows it.
				share(map.getName(), map.getUrl());
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("other", id);
				Lotuseed.onEvent("share_recipe", map);
			}
		});
	}

	/**
	 * Public and sets map itself, so it can be called without showTopWindow; the caller then has
	 * to show mPopupWindow.
	 */
	public void initSaveTopWindow(ContentBean map, int layout) {
		this.map = map;
		mPopupWindow = null;
		View topWindow = inflater.inflate(layout, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		Spinner spinner = (Spinner) topWindow.findViewById(R.id.sort);
		// Fills the spinner and collecitonSortList, which the yes button needs to look up sortid.
		initMySpinner(spinner);

		// Clicks on the root view outside the child controls close the window.
		topWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		topWindow.findViewById(R.id.add_or_edit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, RecipeSort.class)
								;
						context.startActivityForResult(i,
								EDIT_COLLECTIONSORT);
						mPopupWindow.dismiss();
					}
				});
		topWindow.findViewById(R.id.cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		topWindow.findViewById(R.id.yes).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sort is looked up by name. Each sort whose name equals the spinner
						// text sets sortid, so with duplicate names the last one wins, and the
						// default entry normally matches none and leaves sortid empty.
						sortid = "";
						if (collecitonSortList != null
								&& collecitonSortList.size() > 0) {
							for (CollectionSortPo cspo : collecitonSortList) {
								if (cspo.getName().equals(selected)) {
									sortid = cspo.getId();
								}
							}
						}
						// insertItem reads sortid, so the lookup has to run first. The broadcast
						// then passes the save state and sort id to receivers of the 菜谱收藏 action.
						insertItem();
						isSave = true;
						Intent mIntent = new Intent("菜谱收藏");
						mIntent.putExtra("isSave", isSave);
						mIntent.putExtra("sortid", sortid);
						context.sendBroadcast(mIntent);
						mPopupWindow.dismiss();
						
						Lotuseed.onEvent("add_to_favorites", id);
					}
				});
	}

	/**
	 * Registers on the activity context; onReceive undoes this after the first broadcast with the
	 * matching action.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Started only from mBroadcastReceiver after a successful WeChat result; it shows the progress
	 * dialog on the main thread before the background work begins.
	 */
	public class shareRecipeResult extends
			AsyncTask<String, String, cn.belrivel.bean.Result> {

		@Override
		protected void onPreExecute() {
			showProgress(context);
		}

		@Override
		protected cn.belrivel.bean.Result doInBackground(String... arg0) {
			cn.belrivel.bean.Result result;
			try {
				Api api = new Api();
				result = api.shareRecipe(context);
				String uid = sharedPreferencesUtil.getUserid(context);
				// recordShareContent runs only if shareRecipe returned without throwing; an
				// exception in either call makes the result null.
				api.recordShareContent(id, "5", "1", uid);
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(cn.belrivel.bean.Result result) {
			super.onPostExecute(result);
			dismissProgress();
			// A null result, from an exception, closes the dialog without posting any message.
			if (result != null) {
				dismissProgress();
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Index 0 is always the default entry, so spinner position n maps to collecitonSortList index
	 * n-1 when a list is stored. With an empty stored string only the default entry is shown, and
	 * collecitonSortList keeps whatever value it had before.
	 */
	private void initMySpinner(Spinner spinner) {
		ArrayList<String> sord = new ArrayList<String>();
		String line = sharedPreferencesUtil.getCollectionSortList(context);
		sord.add("默认");
		if (line != null && line.length() > 0) {
			collecitonSortList = JsonToObject.josonToCollectionSortPoList(line);
			for (CollectionSortPo cspo : collecitonSortList) {
				sord.add(cspo.getName());
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, sord);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("收藏分组");
		spinner.setSelection(0, true);
		spinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());
	}

	class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Stores the displayed text, not the position; the yes button maps it back to a sort
			// by name.
			selected = adapterView.getItemAtPosition(position).toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Sends plain text through the system chooser titled with the activity title; name X and url u
	 * give the text X的详细做法：u.
	 */
	private void share(String name, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, name + "的详细做法：" + url);
		context.startActivity(Intent.createChooser(intent, context.getTitle()));
	}

	/**
	 * Saves the recipe fields to the local database, then starts a Synchronous thread with the
	 * recipe id and sortid. A failure in open or insert is caught and reported, not thrown, and
	 * the finally block closes the helper on both paths.
	 */
	private void insertItem() {
		try {
			mDbHelper = new DiaryDbAdapter(context);
			mDbHelper.open();

			mDbHelper.insertContent(map.getId(), map.getName(),
					map.getContent(), map.getContenthtml(),
					map.getImageid());
			// Started only after the local insert returned, since an exception above skips
			// straight to the catch.
			Synchronous syn = new Synchronous(map.getId(), sortid, context);
			syn.start();
			Message msg = new Message();
			msg.obj = "菜谱已收藏！";
			messageHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = "保存菜谱失败";
			messageHandler.sendMessage(msg);
		} finally {
			mDbHelper.closeclose();
		}
	}

	// Receives the WeChat share result; on success reports the share to the server
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				String result = intent.getStringExtra("yaner");
				// The success test compares the result extra with the errcode_success string
				// resource. Any other text skips the report, and the receiver is unregistered in
				// both cases.
				if (result.equals(context.getResources().getText(
						R.string.errcode_success))) {
					shareRecipeResult sResult = new shareRecipeResult();
					sResult.execute();
				}
				context.unregisterReceiver(mBroadcastReceiver);
			}

		}
	};
}
