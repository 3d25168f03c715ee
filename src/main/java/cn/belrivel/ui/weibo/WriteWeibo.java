/*
 * Runs the screen for composing a topic post with a required title, a body, an optional uploaded
 * photo, attached recipes, an optional quoted post and @-mentions. onCreate wires the toolbar tabs
 * and then calls the receive* methods, which read intent extras to prefill fields and set mode
 * flags (recipe, forward, collection sort, update). A photo goes camera or gallery →
 * WeiboPhotoTools.reSetImage → CameraTemp → PhotoTask, which uploads upload.jpg and stores the
 * returned id in imageid. SendWeiboTask later reads the shared state (imageid, data, weiboPo,
 * atUsers, muid) and sends it through the one insert method that the mode flags select.
 */
package cn.belrivel.ui.weibo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.tool.ViewCollectionItem;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.SearchForSelect;
import cn.belrivel.ui.SearchUser;
import cn.belrivel.ui.ViewPhoto;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.WeiboPhotoTools;
import cn.belrivel.view.RoundProgressBar;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 发帖子
 */
public class WriteWeibo extends BelrivelActivity {

	private EditText weiboEditText;
	private EditText titleText;

	private ImageView imageView;

	private LinearLayout quote_Content;
	private RelativeLayout quote_LinearLayout;
	private LinearLayout recipeList;
	/**
	 * Recipes attached to the post. setRepiceView draws one row per entry, and the insert methods
	 * join the entries' ids with commas to build the list they send.
	 */
	private ArrayList<ContentBean> data;

	private LayoutInflater lf;
	private LinearLayout photo;
	private LinearLayout attach;
	private PopupWindow mPopupWindow;
	private LinearLayout addat;
	private ScrollView imageViewAll;
	private ScrollView recipeScroll;
	private RelativeLayout shareLayout;

	private Api api;
	private RoundProgressBar progressBar;
	private ImageView cancelButton;

	private ImageView photoalbumicon;
	private TextView phototext;
	private ImageView cameraicon;
	private TextView cameratext;

	private Button post;
	private Handler handler;
	private RelativeLayout backlayout;
	private RelativeLayout deleteBtn;
	private RelativeLayout imageViewLayout;

	NetTool netTool = new NetTool();

	/**
	 * Id of the quoted or forwarded post. It is taken from the intent, and insertWeibo and
	 * insertUpdateWeibo overwrite it from weiboPo before sending.
	 */
	private String mid;
	/**
	 * Comma-separated ids of mentioned users. SendWeiboTask replaces it only when atUsers is
	 * non-empty; otherwise the value read from the intent is sent.
	 */
	private String muid = "";
	private String tid = "";
	private String flag;
	/**
	 * Fallback image id for insertForwardWeibo, used only when imageid is null or empty.
	 */
	private String picid;
	/**
	 * Server id of the uploaded photo. It becomes "" after the photo is deleted and may be null
	 * when no extra supplied it; the insert methods treat both as "no image".
	 */
	private String imageid;
	private String content;
	private String nickname;
	/**
	 * Comma-separated attachment ids passed in with a forward. insertForwardWeibo sends them only
	 * when data produces no ids of its own.
	 */
	private String list;
	private String title;

	private DiaryDbAdapter mDbHelper;
	private Cursor c;

	/**
	 * Comma-separated recipe ids from the intent. doSearch fetches each one into
	 * collectionrecipeList.
	 */
	private String recipeididlist;
	private String sortName;
	private String sortid;
	private ArrayList<ContentBean> collectionrecipeList;
	/**
	 * Id of the post being edited, taken from the "mid" extra. doSearchWeibo uses it to load the
	 * post and insertUpdateWeibo uses it to send the update.
	 */
	private String update_mid = "";
	private boolean isFromUpdate = false;

	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Post being edited, loaded on a background thread by doSearchWeibo. If it is still null in
	 * searchWeiboTask.onPostExecute, the load failed and a network toast is shown.
	 */
	private WeiboPo wpo = null;
	private ShowToast st;
	private MessageHandler messageHandler = null;
	private String contentid;
	/**
	 * The quoted post; a freshly built WeiboPo means no quote. setQuoteView reads its title, text
	 * and picid, and the insert methods send its id as mid.
	 */
	private WeiboPo weiboPo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_weibo);

		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});

		sharedPreferencesUtil = new SharedPreferencesUtil();
		// ======显示提示
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);

		/* 引用这个第一行 */
		weiboPo = new WeiboPo();

		// These lists must exist before the receive* calls at the end of onCreate, which may fill
		// them or start tasks that fill them.
		collectionrecipeList = new ArrayList<ContentBean>();
		api = new Api();
		handler = new Handler();
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		atUsers = new ArrayList<UsersPo>();
		data = new ArrayList<ContentBean>();

		deleteBtn = (RelativeLayout) findViewById(R.id.delete_btn);
		imageViewLayout = (RelativeLayout) findViewById(R.id.imageView_layout);

		quote_Content = (LinearLayout) findViewById(R.id.quoteContent);
		quote_LinearLayout = (RelativeLayout) findViewById(R.id.quoteLinearLayout);

		imageViewAll = (ScrollView) findViewById(R.id.imageView_layout_all);
		recipeScroll = (ScrollView) findViewById(R.id.recipeScroll);
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		cameraicon = (ImageView) findViewById(R.id.cameraicon);
		cameratext = (TextView) findViewById(R.id.cameratext);
		photoalbumicon = (ImageView) findViewById(R.id.photoalbumicon);
		phototext = (TextView) findViewById(R.id.phototext);

		// Must run after the camera and album views above have been found, because it sets their
		// icons and text.
		initPhotoView(PHOTOUNCHECKED);
		addat = (LinearLayout) findViewById(R.id.addat);
		addat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WriteWeibo.this, SearchUser.class);
				i.putExtra("isAtUser", true);
				startActivityForResult(i, SEARCHUSER);
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletedialog();
			}
		});

		weiboEditText = (EditText) findViewById(R.id.weiboEditText);
		titleText = (EditText) findViewById(R.id.titleText);
		post = (Button) findViewById(R.id.post);
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the title is required; a post with an empty body is still sent.
				if (titleText.getText().toString().trim().length() > 0) {
					new SendWeiboTask().execute();
				} else {
					showToast(Toast.LENGTH_SHORT, "标题不能为空");
				}

			}
		});

		photo = (LinearLayout) findViewById(R.id.photo);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three tabs behave like a radio group: setNoSelectView resets every tab and
				// hides every panel, then one tab is highlighted and its panel shown.
				hideSoftInput();
				setNoSelectView();
				setPhotoView();
			}

		});

		attach = (LinearLayout) findViewById(R.id.attach);
		attach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				setNoSelectView();
				setAttachView();
			}
		});

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				setNoSelectView();
				setShareView();
			}
		});

		recipeList = (LinearLayout) findViewById(R.id.recipeList);

		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WriteWeibo.this, ViewPhoto.class);
				// Opens the full-size viewer for the currently uploaded photo id.
				i.putExtra("_id", imageid);
				startActivity(i);
			}
		});

		findViewById(R.id.camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						useCamera();
					}
				});

		findViewById(R.id.popphoto).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPhotoInPhone();
					}
				});

		findViewById(R.id.recipe).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAttachWindow();
					}
				});

		findViewById(R.id.topic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showQuoteWindow();
					}
				});

		// 从菜谱发微帖接收数据
		tid = getIntent().getStringExtra("tid");

		// Each receive method reads the extras on its own, and later ones overwrite shared fields.
		// receiveFromForward reassigns tid, mid and muid, and receiveFromAtSomeOne can set
		// isFromForward to true after receiveFromForward has set it.
		receiveFromRecipe();
		receiveFromForward();
		receiveFromAtSomeOne();
		receiveFromSearch();
		reciveFromUpdate();
		receiveFromCollectionSort();
	}

	/**
	 * getCurrentFocus returns null when no view has focus. The exception that follows is caught,
	 * so in that case the keyboard is simply left as it is.
	 */
	private void hideSoftInput() {
		try {
			InputMethodManager im = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * State codes for initPhotoView. Any other value leaves the views unchanged.
	 */
	private final int PHOTOCHECKED = 0;
	private final int PHOTOUNCHECKED = 1;

	/**
	 * 改变UI
	 * 
	 * @param checkNumber
	 */
	private void initPhotoView(int checkNumber) {
		// Switches the photo panel between the picked state (grey relabelled buttons, preview and
		// delete shown) and the empty state (orange buttons, preview hidden).
		int color_g = getResources().getColor(R.color.f888888);
		int color_o = getResources().getColor(R.color.fff7600);
		/** 已选图片 */
		if (checkNumber == PHOTOCHECKED) {
			imageViewLayout.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			cameraicon.setImageResource(R.drawable.photocamera);
			cameratext.setText("重新拍照");
			cameratext.setTextColor(color_g);
			photoalbumicon.setImageResource(R.drawable.photoalbum);
			phototext.setText("相册重选");
			phototext.setTextColor(color_g);
		} else
		/** 未选图片 */
		if (checkNumber == PHOTOUNCHECKED) {
			imageViewLayout.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			cameraicon.setImageResource(R.drawable.icon_camera_unchecked);
			cameratext.setText("相机拍照");
			cameratext.setTextColor(color_o);
			photoalbumicon.setImageResource(R.drawable.icon_album_unchecked);
			phototext.setText("相册选取");
			phototext.setTextColor(color_o);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}

	/**
	 * Shows a toast with a custom layout. The type argument becomes the duration, so callers pass
	 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	@Override
	public void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	/**
	 * Request codes for the capture step and for the follow-up CameraTemp step; onActivityResult
	 * tells the two apart by these values.
	 */
	private final int CAMERA_REQUEST = 1;
	private final int CAMERA_ROATING_REQUEST = 9;

	/**
	 * The camera writes to the fixed path FileTool.url/upload.jpg through a FileProvider URI, so
	 * each capture overwrites the last. The authority is the package name plus ".opm.fileprovider"
	 * and must match the provider declared for the app.
	 */
	private void useCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File outDir = new File(FileTool.url);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		String strFileName = FileTool.url + "/upload.jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(this, getPackageName() + ".opm.fileprovider", new File(strFileName)));
		startActivityForResult(intent, CAMERA_REQUEST);

	}

	/**
	 * Request codes checked in onActivityResult. They must stay distinct from each other and from
	 * 1 and 9.
	 */
	private final int SELECT_PHOTO_IN_PHONE = 2;
	private final int SELECT_FAV = 4;
	private final int SELECT_SEARCH = 5;
	private final int SEARCHUSER = 7;
	private final int ENJOY_WEIBO = 10;
	private final int SELECT_MYRECIPE = 11;

	private void selectFav() {
		Intent i = new Intent(this, FavSelect.class);
		startActivityForResult(i, SELECT_FAV);
	}

	private void selectMyRecipe() {
		Intent i = new Intent(this, MyPostRecipe.class);
		startActivityForResult(i, SELECT_MYRECIPE);
	}

	private void selectHis() {
		Intent i = new Intent(this, SearchForSelect.class);
		startActivityForResult(i, SELECT_SEARCH);
	}

	// 相册选取
	private void selectPhotoInPhone() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PHOTO_IN_PHONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as the user cancelling, is ignored for every
		// request.
		if (resultCode == RESULT_OK) {
			// 相机拍照
			if (requestCode == CAMERA_REQUEST) {
				// After a capture, the image at upload.jpg is processed by reSetImage and then
				// shown in CameraTemp. An OK result from CameraTemp arrives as
				// CAMERA_ROATING_REQUEST and starts the upload.
				ContentResolver resolver = getContentResolver();
				try {
					String strFileName = FileTool.url + "/upload.jpg";
					File outFile = new File(strFileName);
					Uri originalUri = Uri.fromFile(outFile);
					WeiboPhotoTools wt = new WeiboPhotoTools();
					wt.reSetImage(originalUri, resolver);
					Intent intent = new Intent(WriteWeibo.this,
							CameraTemp.class);
					startActivityIfNeeded(intent, CAMERA_ROATING_REQUEST);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 相册选取
			else
			if (SELECT_PHOTO_IN_PHONE == requestCode) {
				ContentResolver resolver = getContentResolver();
				try {
					// The picked content URI goes to reSetImage. PhotoTask always uploads the file
					// at upload.jpg, not this URI.
					Uri uri = data.getData();
					WeiboPhotoTools wt = new WeiboPhotoTools();
					wt.reSetImage(uri, resolver);
					Intent intent = new Intent(WriteWeibo.this,
							CameraTemp.class);
					startActivityIfNeeded(intent, CAMERA_ROATING_REQUEST);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 我喜欢的列表
			else
			if (SELECT_FAV == requestCode) {
				// The picked id is looked up in the local favourites database, appended to data,
				// and every attachment row is then redrawn.
				String id = data.getStringExtra("_id");
				preFavData(id);
				setRepiceView();
			}
			// 我发表的列表
			else
			if (SELECT_MYRECIPE == requestCode) {
				// My posts and search results share preSearchData, which fetches the recipe from
				// the server and redraws the rows on the UI thread.
				String id = data.getStringExtra("_id");
				preSearchData(id);
			}
			// 搜索列表
			else
			if (SELECT_SEARCH == requestCode) {
				String id = data.getStringExtra("_id");
				preSearchData(id);
			}
			// 喜欢和发表点评
			else
			if (ENJOY_WEIBO == requestCode) {
				// The quoted text is cut to 28 characters plus "……": a 40-character body shows its
				// first 28 characters and then the ellipsis. The quote chooser is hidden once a
				// quote is set; the quote's delete button brings it back.
				weiboPo.setId(data.getStringExtra("mid"));
				String weibocontent = data.getStringExtra("weibo");
				if (weibocontent.length() > 28)
					weibocontent = weibocontent.substring(0, 28) + "……";// 长度约束

				weiboPo.setWeibo(weibocontent);
				weiboPo.setTitle(data.getStringExtra("title"));
				weiboPo.setPicid(data.getStringExtra("picid"));// 需要刷转出 图片

				setQuoteView();
				quote_LinearLayout.setVisibility(View.GONE);
			}
			// @用户
			else
			if (SEARCHUSER == requestCode) {
				// The user is added to atUsers and "@nickname " is appended to the body with the
				// cursor placed at the end. For example, "hi" with nickname "Tom" becomes "hi@Tom
				// ". checkAtUser drops the user again if the nickname is later removed from the
				// text.
				nickname = data.getStringExtra("nickname");

				UsersPo user = new UsersPo();
				user.setId(data.getStringExtra("muid"));
				user.setTitle(data.getStringExtra("nickname"));

				atUsers.add(user);

				String text = weiboEditText.getText().toString() + "@"
						+ nickname + " ";
				weiboEditText.setText(text);
				weiboEditText.setSelection(text.length());
			}
			// 旋转后的图片
			else
			if (CAMERA_ROATING_REQUEST == requestCode) {
				// CameraTemp returned OK, so the processed upload.jpg is now uploaded.
				PhotoTask photoTask = new PhotoTask();
				photoTask.execute();
			}
		}
	}

	/**
	 * Rebuilds the quote area from weiboPo. With a title, the title goes in the title row and the
	 * text in line1; without one, the text goes in the title row in black. getTitle() and
	 * getPicid() must be non-null because equals is called on them.
	 */
	private void setQuoteView() {
		quote_Content.removeAllViews();
		View weiboRepiceView = lf.inflate(R.layout.write_weibo_repice, null);
		TextView title = (TextView) weiboRepiceView.findViewById(R.id.title);// 帖子标题
		String pic = weiboPo.getPicid();
		TextView line1 = (TextView) weiboRepiceView.findViewById(R.id.line1);

		if (!weiboPo.getTitle().equals("")) {// 回复有标题则会拼接

			title.setText(weiboPo.getTitle());// 标题

			line1.setText(weiboPo.getWeibo());// 贴子内容

		} else {
			title.setTextColor(Color.BLACK);
			title.setText(weiboPo.getWeibo());// 贴子内容
		}

		ImageView recipePhoto = (ImageView) weiboRepiceView
				.findViewById(R.id.image);// 帖子图片
		if (!weiboPo.getPicid().equals("")) {

			// The image URL is Constant.RECIPEPIC + picid + ".jpg!s3"; the same pattern is used
			// for the uploaded photo preview.
			String imageUrl = Constant.RECIPEPIC + pic + ".jpg!s3";
			ImageLoader.getInstance().displayImage(imageUrl, recipePhoto,
					getDisplayImageOptions());

		} else {
			recipePhoto.setVisibility(View.GONE);
		}

		quote_Content.addView(weiboRepiceView);
		Button delete = (Button) weiboRepiceView.findViewById(R.id.delete_btn);

		// Resets weiboPo to an empty object, so the insert methods send an empty mid, and shows
		// the quote chooser again.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quote_Content.removeAllViews();
				weiboPo = new WeiboPo();
				quote_LinearLayout.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Builds a new attachment picker each time it is opened and shows it centred over the photo
	 * tab.
	 */
	private void showAttachWindow() {
		inintAttachTopWindow();

		mPopupWindow.showAtLocation((View) findViewById(R.id.photo), Gravity.CENTER,
				0, 0);
		mPopupWindow.update();
	}

	/**
	 * Confirming the deletion sets imageid to "", so the insert methods send no image, and returns
	 * the photo panel to its empty state.
	 */
	protected void deletedialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除图片吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				imageid = "";
				imageView.setImageDrawable(null);

				imageViewLayout.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
				initPhotoView(PHOTOUNCHECKED);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * A back press with repeat count 0 opens the exit confirmation; events repeated by holding the
	 * key do not open further dialogs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
		}

		return false;
	}

	/**
	 * A full-screen, focusable popup with a transparent background. It replaces any popup held in
	 * mPopupWindow; each option dismisses it and then launches its picker for a result.
	 */
	private void inintAttachTopWindow() {
		mPopupWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = mLayoutInflater
				.inflate(R.layout.attachpopwindows, null);
		mPopupWindow = new PopupWindow(topWindow,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		// 我的发表
		topWindow.findViewById(R.id.mypublic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						selectMyRecipe();
					}
				});

		// 收藏的
		topWindow.findViewById(R.id.favorites).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						selectFav();
					}
				});

		// 搜索的
		topWindow.findViewById(R.id.search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						selectHis();
					}
				});
	}

	// 喜欢的收藏
	private void preFavData(String sid) {
		// Reads the favourite rows for sid from the local database and turns each into a
		// ContentBean. The server id comes from the ecookid column and the local row id from _id.
		// On a TW locale, names are converted by SimplifiedTraditionalTransfer. The cursor and
		// adapter are closed in finally whether or not the query worked.
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			c = mDbHelper.getContent(Long.valueOf(sid));
			c.moveToFirst();

			while (!c.isAfterLast()) {
				ContentBean item = new ContentBean();
				int id = c.getColumnIndex("_id");
				int ecookid = c.getColumnIndex("ecookid");
				int name = c.getColumnIndex("name");
				int content = c.getColumnIndex("content");
				int imageid = c.getColumnIndex("imageid");

				String contenthtml = c.getString(content);
				String nameString = c.getString(name);
				if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					nameString = SimplifiedTraditionalTransfer
							.simpleTocompl(nameString);
				}
				item.setId(c.getString(ecookid));// 菜谱id
				item.setDbId(c.getLong(id));
				item.setName(nameString);// 名称
				item.setContent(contenthtml);// 简介
				item.setImageid(c.getString(imageid));
				data.add(item);
				c.moveToNext();
			}
		} catch (SQLException e) {
			setTitle("查询收藏菜谱失败");
		} finally {
			if (c != null) {
				c.close();
			}
			if (mDbHelper != null) {
				mDbHelper.closeclose();
			}
		}
	}

	// 获取历史记录
	private void preSearchData(final String sid) {
		// Fetches one recipe on a worker thread and appends it to data, then redraws the rows on
		// the UI thread. In recipe mode it also sets the default title to the first item's name
		// plus "(作品)". The progress indicator is dismissed whether or not the fetch worked.
		showProgress(this);
		new Thread() {
			@Override
			public void run() {

				try {
					ContentBean item = api.getViewContent(sid, WriteWeibo.this,
							false);
					data.add(item);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setRepiceView();
							if (isFromRecipe) {
								titleText.setText(data.get(0).getName() + "(作品)");// 默认
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * 搜索微博
	 */
	private void doSearchWeibo() {
		// Runs on searchWeiboTask's background thread. It loads the post being edited, loads its
		// quoted post into weiboPo, and fetches each attached id into data. Ids of length 1 or
		// less are skipped: for "12,,7", only "12" is fetched. All exceptions are swallowed, so a
		// failed first lookup leaves wpo null.
		try {
			wpo = api.selectWeiboById(update_mid);
			String idss[] = null;
			if (wpo.getMid() != null && wpo.getMid().trim().length() > 0) {
				weiboPo = api.selectWeiboById(wpo.getMid());
			}
			if (wpo.getList() != null && wpo.getList().trim().length() > 0) {
				idss = wpo.getList().split(",");
			}
			if (idss != null && idss.length > 0) {
				for (int i = 0; i < idss.length; i++) {
					if (!(idss[i].length() > 1)) {
						continue;
					}
					getContent(idss[i]);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取内容
	 * 
	 * @param id
	 */
	private void getContent(String id) {
		// Null results are not added, and a failing id is logged and skipped, so the remaining ids
		// are still fetched.
		try {
			ContentBean map = new Api().getViewContent(id, this, false);
			if (map != null) {
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the list and inflates one row per entry in data. Call it after every change to data,
	 * because rows are never updated in place.
	 */
	private void setRepiceView() {
		LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recipeList.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			View weiboRepiceView = lf.inflate(R.layout.write_weibo_repice, null);
			setRepiceDetail(weiboRepiceView, data.get(i));
			recipeList.addView(weiboRepiceView);
		}

	}

	/**
	 * Fills a row's two summary lines. Materials, when present, become "材料:" plus "name dosage、"
	 * for each item, with the last 、 removed; A 1g and B 2g give "材料:A 1g、B 2g" (12 characters).
	 * Text of up to 16 characters goes on line1, with the first step's detail on line2. Longer
	 * text is split across both lines. With no materials, the description is split the same way.
	 */
	private void setRepiceDetail(View weiboRepiceView, final ContentBean po) {
		TextView title = (TextView) weiboRepiceView.findViewById(R.id.title);
		TextView line1 = (TextView) weiboRepiceView.findViewById(R.id.line1);
		TextView line2 = (TextView) weiboRepiceView.findViewById(R.id.line2);
		ImageView recipePhoto = (ImageView) weiboRepiceView
				.findViewById(R.id.image);

		String imageUrl = api.getImageUrl(po.getImageid(), "&type=2", this);
		ImageLoader.getInstance().displayImage(imageUrl, recipePhoto, getDisplayImageOptions());

		Button delete = (Button) weiboRepiceView.findViewById(R.id.delete_btn);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this bean from data by equals and redraws every row.
				data.remove(po);
				setRepiceView();
			}
		});

		title.setText(po.getName());
		ArrayList<MaterialPo> materialList = po.getMaterialList();
		if (materialList != null && materialList.size() > 0) {
			String str = "材料:";
			for (MaterialPo mpo : materialList) {
				str = str + mpo.getName() + " " + mpo.getDosage() + "、";
			}
			str = str.substring(0, str.length() - 1);
			if (str.length() > 16) {
				String strline1 = str.substring(0, 16);
				strline1 = theRightSize(strline1, line1);
				line1.setText(strline1);
				if (str.length() > 32) {
					// line2 starts where the shown part of line1 ends, so characters that
					// theRightSize cut from line1 appear at the start of line2.
					String strline2 = str.substring(strline1.length(),
							strline1.length() + 16);
					strline2 = theRightSize(strline2, line2);
					line2.setText(strline2);
				} else {
					String strline2 = str.substring(strline1.length(),
							str.length());
					strline2 = theRightSize(strline2, line2);
					line2.setText(strline2);
				}
			} else {
				str = theRightSize(str, line1);
				line1.setText(str);
				ArrayList<StepPo> stepList = po.getStepList();
				if (stepList.size() > 0) {
					StepPo spo = stepList.get(0);
					String detail = spo.getDetails();
					if (detail != null && detail.length() > 0) {
						if (detail.length() > 16) {
							String de = detail.substring(0, 16);
							de = theRightSize(de, line2);
							line2.setText(de);
						} else {
							detail = theRightSize(detail, line2);
							line2.setText(detail);
						}
					}
				}
			}
		} else {
			String content = po.getContent();
			if (content.length() > 16) {
				String c1 = content.substring(0, 16);
				c1 = theRightSize(c1, line1);
				line1.setText(c1);

				if (content.length() > 32) {
					// This slice always ends at character 32, so line2 gets fewer characters when
					// line1 was shortened by width.
					String c2 = content.substring(c1.length(), 32);
					c2 = theRightSize(c2, line2);
					line2.setText(c2);
				} else {
					String c2 = content.substring(c1.length(), content.length());
					c2 = theRightSize(c2, line2);
					line2.setText(c2);
				}
			} else {
				content = theRightSize(content, line1);
				line1.setText(content);
			}
		}
	}

	/**
	 * Trims text to fit a pixel budget: 200 when the stored display width is 320 or less,
	 * otherwise 300. The text is measured with the TextView's own paint, and two characters are
	 * dropped per step until it is under budget. For example, 16 characters measuring 320px on a
	 * 480-wide screen go to 14, then 12, and so on.
	 */
	private String theRightSize(String line, TextView tv) {
		int standard;
		int displayWidth = sharedPreferencesUtil
				.getDisplaywidth(WriteWeibo.this);
		if (displayWidth <= 320) {
			standard = 200;
		} else {
			standard = 300;
		}
		Paint paint = tv.getPaint();
		int strwid = (int) paint.measureText(line);
		if (strwid < standard) {
			return line;
		} else {
			return theRightSize(line.substring(0, line.length() - 2), tv);
		}
	}

	/**
	 * Highlights the photo tab and shows its panel; expects setNoSelectView to have reset the
	 * others first.
	 */
	private void setPhotoView() {
		ImageView photoView = (ImageView) findViewById(R.id.photo_view);
		photoView.setBackgroundResource(R.drawable.addphoto_actived);
		TextView photoText = (TextView) findViewById(R.id.photo_text);
		photoText.setTextColor(getResources().getColor(R.color.color_d));
		imageViewAll.setVisibility(ScrollView.VISIBLE);
	}

	private void setAttachView() {
		ImageView attachView = (ImageView) findViewById(R.id.attachView);
		attachView.setBackgroundResource(R.drawable.addrecipe_actived);
		TextView attachText = (TextView) findViewById(R.id.attachText);
		attachText.setTextColor(getResources().getColor(R.color.color_d));
		recipeScroll.setVisibility(ScrollView.VISIBLE);
	}

	private void setShareView() {
		ImageView shareView = (ImageView) findViewById(R.id.share_view);
		shareView.setBackgroundResource(R.drawable.forwardto_actived);
		TextView shareText = (TextView) findViewById(R.id.share_text);
		shareText.setTextColor(getResources().getColor(R.color.color_d));
		shareLayout.setVisibility(ScrollView.VISIBLE);
	}

	/**
	 * Resets all three tabs to their normal icon and colour and hides all three panels.
	 */
	private void setNoSelectView() {
		ImageView photoView = (ImageView) findViewById(R.id.photo_view);
		photoView.setBackgroundResource(R.drawable.addphoto_normal);
		TextView photoText = (TextView) findViewById(R.id.photo_text);
		photoText.setTextColor(getResources().getColor(R.color.color_b));

		ImageView attachView = (ImageView) findViewById(R.id.attachView);
		attachView.setBackgroundResource(R.drawable.addrecipe_normal);
		TextView attachText = (TextView) findViewById(R.id.attachText);
		attachText.setTextColor(getResources().getColor(R.color.color_b));

		ImageView shareView = (ImageView) findViewById(R.id.share_view);
		shareView.setBackgroundResource(R.drawable.forwardto_normal);
		TextView shareText = (TextView) findViewById(R.id.share_text);
		shareText.setTextColor(getResources().getColor(R.color.color_b));

		imageViewAll.setVisibility(ScrollView.GONE);
		recipeScroll.setVisibility(ScrollView.GONE);
		shareLayout.setVisibility(ScrollView.GONE);
	}

	// update微博
	private boolean insertUpdateWeibo() {
		// The attachment ids are joined with a trailing comma and the last character is cut when
		// the length is over 1. Ids 5 and 8 give "5,8," and then "5,8"; no attachments give "".
		// Returns true only when updateWeibo returns without throwing.
		boolean flag = false;
		try {
			String title = titleText.getText().toString();
			String weibo = weiboEditText.getText().toString();

			String listString = "";
			StringBuilder stringBuilder = new StringBuilder();
			for (ContentBean sb : data) {
				stringBuilder.append(sb.getId()).append(",");
			}
			listString = stringBuilder.toString();

			if (listString.length() > 1)
				listString = listString.substring(0, listString.length() - 1);

			String imageString = imageid;
			if (imageid == null || imageid.length() == 0)
				imageString = "";
			mid = weiboPo.getId();
			if (weiboPo.getId() == null || weiboPo.getId().length() == 0
					|| weiboPo == null) {
				mid = "";
			}
			// update_mid identifies the post being edited, and mid identifies its quoted post, or
			// "" when there is none.
			api.updateWeibo(weibo, imageString, listString, title, mid,
					update_mid, this);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// 发表微帖
	private boolean insertWeibo() {
		// Builds the same list and image values as insertUpdateWeibo, but creates a new post. It
		// also sends tid and the mention ids in muid, with "" in the fourth argument.
		boolean flag = false;
		try {
			String title = titleText.getText().toString();
			String weibo = weiboEditText.getText().toString();

			String listString = "";
			StringBuilder stringBuilder = new StringBuilder();
			for (ContentBean sb : data) {
				stringBuilder.append(sb.getId()).append(",");
			}
			listString = stringBuilder.toString();

			if (listString.length() > 1)
				listString = listString.substring(0, listString.length() - 1);

			String imageString = imageid;
			if (imageid == null || imageid.length() == 0)
				imageString = "";
			String tidString = tid;
			mid = weiboPo.getId();

			if (weiboPo.getId() == null || weiboPo.getId().length() == 0
					|| weiboPo == null) {
				mid = "";
			}
			api.insertWeibo(weibo, imageString, listString, "", tidString, muid,
					title, mid, this);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// 发布作品
	private boolean insertRecipeWeibo() {
		// Used in recipe mode. Sends the body, the photo id or "", the attachment ids and the
		// title; no quote id or mentions are passed.
		try {
			String title = titleText.getText().toString();
			String weibo = weiboEditText.getText().toString();

			String listString = "";
			StringBuilder stringBuilder = new StringBuilder();
			for (ContentBean sb : data) {
				stringBuilder.append(sb.getId()).append(",");
			}
			listString = stringBuilder.toString();

			if (listString.length() > 1)
				listString = listString.substring(0, listString.length() - 1);

			if (imageid == null || imageid.length() == 0) {
				api.insertCaipuReferWeibo(weibo, "", listString, "", title,
						this);
			} else {
				api.insertCaipuReferWeibo(weibo, imageid, listString, "", title,
						this);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 发布收藏夹
	private boolean insertCollectionSort() {
		// The sortid is sent in the list position. The API call depends on the photo: with no
		// photo it goes to insertCollectionSort, and with a photo it goes to
		// insertCaipuReferWeibo.
		try {
			String weibo = weiboEditText.getText().toString();
			String title = titleText.getText().toString();
			if (imageid == null || imageid.length() == 0) {
				api.insertCollectionSort(weibo, "", sortid, "", title, this);
			} else {
				api.insertCaipuReferWeibo(weibo, imageid, sortid, "", title,
						this);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 发微博作品
	private boolean insertForwardWeibo() {
		try {
			String title = titleText.getText().toString();
			String weibo = weiboEditText.getText().toString();
			String listString = "";
			StringBuilder stringBuilder = new StringBuilder();
			for (ContentBean sb : data) {
				stringBuilder.append(sb.getId()).append(",");
			}
			listString = stringBuilder.toString();

			if (listString.length() > 1)
				listString = listString.substring(0, listString.length() - 1);

			// Image precedence is the uploaded imageid, then picid, then "".
			String imid;
			if ((imageid != null) && (imageid.length() != 0))
				imid = imageid;
			else if ((picid != null) && (picid.length() != 0)) {
				imid = picid;
			} else {
				imid = "";
			}

			// The attachment list from the intent is used only when no attachments are in data.
			if ((listString.length() == 0) && (list != null)
					&& (list.length() > 0)) {
				listString = list;
			}
			if (mid == null) {
				mid = "";
			}
			api.insertForward(weibo, imid, listString, muid, mid, "", tid,
					title, this);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Mode flags set by the receive methods. SendWeiboTask checks them in the order recipe,
	 * collection sort, update, forward.
	 */
	private boolean isFromRecipe;
	private boolean isFromForward;
	private boolean isFromCollectionSort;

	/**
	 * Recipe mode shows the recipe's image (getImageUrl with type 3) and hides the delete button,
	 * so the image cannot be removed. When a contentid is given, that recipe is loaded as an
	 * attachment, which also prefills the title.
	 */
	private void receiveFromRecipe() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			imageid = (String) getIntent().getExtras().get("imageid");
			isFromRecipe = getIntent().getBooleanExtra("isFromRecipe", false);
			contentid = (String) getIntent().getExtras().get("contentid");
			if (isFromRecipe) {
				imageViewLayout.setVisibility(View.VISIBLE);
				String urlString;
				urlString = api.getImageUrl(imageid, "&type=3", this);
				ImageLoader.getInstance().displayImage(urlString, imageView, getDisplayImageOptions());
				deleteBtn.setVisibility(View.GONE);
				if (contentid != null && contentid.length() > 0) {
					preSearchData(contentid);
				}
			}

		} else {
			isFromRecipe = false;
		}
	}

	/**
	 * The extras are copied into the fields even when isFromForward is false, so absent extras
	 * leave mid, muid, tid and title null. In forward mode, the forwarded post is shown as the
	 * quote, cut to 28 characters the same way as in onActivityResult.
	 */
	private void receiveFromForward() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			mid = (String) getIntent().getExtras().get("mid");
			muid = (String) getIntent().getExtras().get("muid");
			nickname = (String) getIntent().getExtras().get("nickname");
			content = (String) getIntent().getExtras().get("content");
			list = (String) getIntent().getExtras().get("list");
			isFromForward = getIntent().getBooleanExtra("isFromForward", false);
			tid = getIntent().getStringExtra("tid");
			title = getIntent().getStringExtra("title");

			if (isFromForward) {

				weiboPo.setId(mid);

				String weibocontent = content;
				if (weibocontent.length() > 28)
					weibocontent = weibocontent.substring(0, 28) + "……";// 长度约束
				weiboPo.setWeibo(weibocontent);
				weiboPo.setTitle(title);
				weiboPo.setPicid(getIntent().getStringExtra("picid"));

				setQuoteView();
				quote_LinearLayout.setVisibility(View.GONE);
			}
		} else {
			isFromForward = false;
		}
	}

	private void receiveFromAtSomeOne() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			boolean isAtSomeOne = getIntent().getBooleanExtra("isAtSomeOne",
					false);
			if (isAtSomeOne) {
				muid = getIntent().getStringExtra("muid");
				nickname = getIntent().getStringExtra("nickname");

				String text = weiboEditText.getText().toString() + "@"
						+ nickname + " ";
				weiboEditText.setText(text);
				weiboEditText.setSelection(text.length());

				// Routes the send through the forward branch.
				isFromForward = true;

			}
		} else {
			isFromForward = false;
		}
	}

	/**
	 * The title is the text between the first 【 and the first 】, with "如何做？" added: "【Cake】…"
	 * gives "Cake如何做？". Both brackets must be present, with 】 after 【.
	 */
	private void receiveFromSearch() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			boolean isFromSearch = getIntent().getBooleanExtra("isFromSearch",
					false);
			if (isFromSearch) {
				String weibo = getIntent().getStringExtra("weibo");
				int start = weibo.indexOf("【");
				int end = weibo.indexOf("】");

				String title = weibo.substring(start + 1, end);

				titleText.setText(title + "如何做？");
				weiboEditText.setText(weibo);
				weiboEditText.setSelection(weibo.length());
			}
		}
	}

	/**
	 * Opens the attachment tab, hides the recipe picker button so the list cannot be changed, and
	 * loads every recipe in recipeididlist.
	 */
	private void receiveFromCollectionSort() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			isFromCollectionSort = getIntent().getBooleanExtra(
					"isFromCollectionSort", false);
			if (isFromCollectionSort) {
				sortid = getIntent().getStringExtra("sortid");
				sortName = getIntent().getStringExtra("name");
				recipeididlist = getIntent().getStringExtra("recipeididlist");

				setNoSelectView();
				setAttachView();
				findViewById(R.id.recipe).setVisibility(View.GONE);

				doSearch();
			}
		}
	}

	/**
	 * The post is loaded only when a network is available; otherwise a toast is shown and the form
	 * stays empty.
	 */
	private void reciveFromUpdate() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			isFromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
			if (isFromUpdate) {
				// 在编辑中需要保留的质变
				update_mid = getIntent().getStringExtra("mid");
				if (netTool.networkAvaliable(this)) {
					searchWeiboTask seTask = new searchWeiboTask();
					seTask.execute();
				} else {
					Toast.makeText(WriteWeibo.this, "网络未连接！",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private ArrayList<UsersPo> atUsers;

	/**
	 * Drops mentioned users whose nickname no longer appears in the body. SendWeiboTask calls it
	 * before building muid.
	 */
	private void checkAtUser() {
		String weibo = weiboEditText.getText().toString();
		Iterator<UsersPo> ite = atUsers.iterator();
		while (ite.hasNext()) {
			UsersPo po = ite.next();
			if (!weibo.contains(po.getTitle())) {
				ite.remove();

			}
		}
	}

	// 多个菜谱
	private void doSearch() {
		// Fetches each id on a worker thread. A blank list splits to a single empty string, so
		// nothing is fetched. Any failure posts an error message through messageHandler and closes
		// the screen.
		showProgress(this);
		new Thread() {
			@Override
			public void run() {

				try {
					String ids[] = recipeididlist.split(",");
					if (ids.length > 0 && ids[0].trim().length() > 0) {
						for (String idd : ids) {
							ContentBean cb = api.getViewContent(idd,
									WriteWeibo.this, false);
							collectionrecipeList.add(cb);
						}
					}
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					e.printStackTrace();
					finish();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * The handler was created in onCreate, so this rendering runs on the UI thread even when it is
	 * called from doSearch's worker thread.
	 */
	private void updateView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					ViewCollectionItem viewItem = new ViewCollectionItem(
							recipeList, collectionrecipeList, sortName,
							WriteWeibo.this);
					viewItem.view();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * onPreExecute shows the progress popup, and its progressBar and cancelButton are passed to
	 * uploadFile. doInBackground uploads upload.jpg and returns the server's answer, or "" on an
	 * exception. onPostExecute interprets that answer.
	 */
	private class PhotoTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected void onPreExecute() {
			try {
				showQuoteWindow3();
			} catch (Exception e) {
			}

		}

		@Override
		protected String doInBackground(Integer... params) {
			String s;
			try {
				ContentResolver resolver = getContentResolver();

				String strFileName = FileTool.url + "/upload.jpg";
				File outFile = new File(strFileName);
				Uri originalUri = Uri.fromFile(outFile);
				FileInputStream fileInput = (FileInputStream) resolver
						.openInputStream(Uri.parse(originalUri.toString()));

				// The file size is passed along as the total that upload progress is measured
				// against.
				long totalSize = outFile.length();
				s = api.uploadFile("android", fileInput,
						Constant.UPLOADURL, WriteWeibo.this, progressBar,
						totalSize, cancelButton);
			} catch (Exception e) {
				e.printStackTrace();
				s = "";
			}

			return s;
		}

		@Override
		protected void onPostExecute(String imageid) {
			try {
				// Dismisses whichever popup mPopupWindow currently holds, which is normally the
				// progress popup from onPreExecute.
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			} catch (Exception e1) {
			}
			if (imageid.equals("cancel")) {
				showToast(Toast.LENGTH_SHORT, "操作已取消！");
			} else if (imageid.equals("timeout")) {
				showToast(Toast.LENGTH_SHORT, "网络连接失败！");
			} else {
				try {
					// Used only as a check that the answer is numeric: "12345" is accepted as the
					// image id, while "error" or "" gives the failure toast.
					Integer.valueOf(imageid);
					if (!isCancelled()) {
						WriteWeibo.this.imageid = imageid;
						showToast(Toast.LENGTH_SHORT, "图片上传成功！");
						initPhotoView(PHOTOCHECKED);

						String imageUrl = Constant.RECIPEPIC + imageid + ".jpg!s3";
						ImageLoader.getInstance().displayImage(imageUrl,
								imageView, getDisplayImageOptions());
					}
				} catch (NumberFormatException nfe) {
					showToast(Toast.LENGTH_SHORT, "上传图片失败，请重试！");
				}
			}
		}
	}

	/**
	 * Shows progress, loads the post through doSearchWeibo in the background, then fills the
	 * title, body, quote, attachments and photo from wpo.
	 */
	public class searchWeiboTask extends AsyncTask<String, String, cn.belrivel.bean.Result> {
		@Override
		protected void onPreExecute() {
			showProgress(WriteWeibo.this);
			super.onPreExecute();
		}

		@Override
		protected cn.belrivel.bean.Result doInBackground(String... arg0) {
			doSearchWeibo();
			return null;
		}

		@Override
		protected void onPostExecute(cn.belrivel.bean.Result result) {
			dismissProgress();
			if (wpo != null) {
				weiboEditText.setText(wpo.getWeibo());
				titleText.setText(wpo.getTitle());
				if (wpo.getMid() != null && wpo.getMid().trim().length() > 0) {
					setQuoteView();
					quote_LinearLayout.setVisibility(View.GONE);
				}
				if (wpo.getList() != null && wpo.getList().trim().length() > 0) {
					setRepiceView();
				}
				// Keeps the loaded post's photo id, so resending the update keeps the photo unless
				// it is deleted.
				imageid = wpo.getPicid();
				if (imageid != null && imageid.trim().length() > 0) {
					initPhotoView(PHOTOCHECKED);
					String imageUrl = Constant.RECIPEPIC + imageid + ".jpg!s3";
					ImageLoader.getInstance().displayImage(imageUrl,
							imageView, getDisplayImageOptions());
				}
			} else {
				showToast(Toast.LENGTH_SHORT, "网络未连接！");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds muid from the remaining mentions, e.g. "3,9" with no trailing comma, then sends
	 * through the first mode flag that is set. resultFlag decides between the success and failure
	 * toasts.
	 */
	private class SendWeiboTask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			showProgress(WriteWeibo.this);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			Boolean resultFlag = true;
			try {
				checkAtUser();
				StringBuffer uid = new StringBuffer();
				for (int i = 0; i < atUsers.size(); i++) {
					UsersPo po = atUsers.get(i);
					uid.append(po.getId());
					if (i != atUsers.size() - 1)
						uid.append(",");
				}

				// With no mentions left, the muid read from the intent is sent unchanged.
				if (atUsers.size() > 0)
					muid = uid.toString();

				if (isFromRecipe) {
					resultFlag = insertRecipeWeibo();
				} else if (isFromCollectionSort) {
					resultFlag = insertCollectionSort();
				} else if (isFromUpdate) {
					resultFlag = insertUpdateWeibo();
				}
				// 点击"转发"点评进来，
				else if (isFromForward) {
					String weibo;
					if (content != null && content.length() > 0) {
						// 原点评
						weibo = weiboEditText.getText().toString() + "//@"
								+ nickname + ":" + content;
					} else {
						weibo = weiboEditText.getText().toString();
					}
					// The forward branch is used when the composed text contains the forwarded
					// author's nickname.
					if (weibo.indexOf(nickname) < 0) {
						resultFlag = insertWeibo();
					} else {
						resultFlag = insertForwardWeibo();
					}
				}
				// 创建新的
				else {
					resultFlag = insertWeibo();
				}

			} catch (Exception e) {
				e.printStackTrace();
				resultFlag = false;
			}
			return resultFlag;
		}

		@Override
		protected void onPostExecute(Boolean resultFlag) {
			dismissProgress();
			if (resultFlag) {
				showToast(Toast.LENGTH_SHORT, "话题已发出.");
				if (getIntent() != null && getIntent().getExtras() != null) {
					flag = getIntent().getStringExtra("flag");
				}
				// flag "1" opens the newest-topics community list; otherwise RESULT_OK goes
				// back to the caller. Either way this screen closes.
				if (flag != null && flag.length() > 0 && flag.equals("1")) {
					Intent intent = new Intent();
					intent.setClass(WriteWeibo.this, Community.class);
					intent.putExtra("type", "newtopic");
					intent.putExtra("text", "最新");
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				}
				finish();
			} else {
				showToast(Toast.LENGTH_SHORT, "发送失败，请稍后再试!");
			}
		}
	}

	/**
	 * The popup is shown from a task posted to the photo tab's queue, so it runs on the UI thread
	 * after the anchor view is attached.
	 */
	private void showQuoteWindow3() {
		inintQuoteTopWindow3();
		findViewById(R.id.photo).post(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.showAtLocation((View) findViewById(R.id.photo),
						Gravity.CENTER, 0, 0);
				mPopupWindow.update();
			}
		});
	}

	/**
	 * Replaces mPopupWindow, progressBar and cancelButton with new instances each time.
	 * PhotoTask.doInBackground reads progressBar and cancelButton, so this must run before the
	 * task reaches doInBackground.
	 */
	private void inintQuoteTopWindow3() {
		mPopupWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = mLayoutInflater.inflate(
				R.layout.uploadimage_topwindow, null);
		mPopupWindow = new PopupWindow(topWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		progressBar = (RoundProgressBar) topWindow
				.findViewById(R.id.roundProgressBar3);
		progressBar.setProgress(0);

		cancelButton = (ImageView) topWindow.findViewById(R.id.cancelbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Opens the quote picker centred over the photo tab, posted the same way as the upload popup.
	 */
	private void showQuoteWindow() {
		inintQuoteTopWindow();
		findViewById(R.id.photo).post(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.showAtLocation((View) findViewById(R.id.photo),
						Gravity.CENTER, 0, 0);
				mPopupWindow.update();
			}
		});
	}

	/**
	 * Both options open SearchEnjoyWeibo, with type "userEnjoy" or "user". The chosen post comes
	 * back as ENJOY_WEIBO and becomes the quote.
	 */
	private void inintQuoteTopWindow() {
		mPopupWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = mLayoutInflater
				.inflate(R.layout.quotepopwindows, null);
		mPopupWindow = new PopupWindow(topWindow,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		// 我的喜欢
		topWindow.findViewById(R.id.myEnjoy).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						Intent i = new Intent(WriteWeibo.this,
								SearchEnjoyWeibo.class);
						i.putExtra("type", "userEnjoy");
						startActivityForResult(i, ENJOY_WEIBO);
					}
				});

		// 我的发表
		topWindow.findViewById(R.id.myPublish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						Intent i = new Intent(WriteWeibo.this,
								SearchEnjoyWeibo.class);
						i.putExtra("type", "user");
						startActivityForResult(i, ENJOY_WEIBO);
					}
				});
	}
}
