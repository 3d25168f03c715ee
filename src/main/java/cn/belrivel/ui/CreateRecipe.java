/*
 * Runs a screen for creating or editing a recipe, with a name, an introduction, a cover image, and
 * rows for materials, steps and tips that can be added or removed; steps can also carry their own
 * photos. Each row is inflated into one of three LinearLayouts and kept in a matching list.
 * previewDo reads every row into the ContentBean cb, and setListString turns cb into the
 * delimiter-joined strings that preview and submit send on. A photo goes from the camera or the
 * gallery to CameraTemp and then to PhotoTask for upload; isLoadingMainImage decides whether the
 * returned id goes to the cover or to the current step. Drafts are stored as JSON of cb in
 * SharedPreferences on each touch of an input, while a contentid extra instead loads an existing
 * recipe into map through Api.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.ui.weibo.CameraTemp;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboPhotoTools;
import cn.belrivel.view.RoundProgressBar;
import cn.belrivel.view.TopWindowButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Activity that keeps all editing state in fields; everything runs on the UI thread except
 * doSearch's thread body and the doInBackground steps of the two AsyncTasks.
 */
public class CreateRecipe extends BelrivelActivity {

	private LayoutInflater inflater;
	/**
	 * Request code for the camera intent; onActivityResult matches it to rescale the captured file
	 * and then open CameraTemp.
	 */
	public static int CAMERA_REQUEST_FOR_PRACTICE = 31;
	/**
	 * Request code for the gallery picker; handled like the camera result, but the rescaled image
	 * comes from the returned data URI.
	 */
	public static int SELECT_PHOTO_IN_PHONE_FOR_PRACTICE = 12;
	/**
	 * Request code for CameraTemp; only an OK result for this code starts PhotoTask.
	 */
	private final int CAMERA_ROATING_REQUEST = 9;
	private Api api;
	private ShowToast st;
	private TopWindowButton topwindowButton;
	private ArrayList<View> materialList;
	private ArrayList<View> practiceList;
	private ArrayList<View> tipsList;
	/**
	 * Pairs of step ImageView and uploaded image id; previewDo matches each step row's ImageView
	 * against these pairs to give the step its image id, and the row's image delete button removes
	 * its pair.
	 */
	private ArrayList<ViewMap> practiceImageList;
	private Map<String, ImageView> stepImageViewMap = new HashMap<String, ImageView>();// 操作步骤图片
	private Map<String, Button> stepButtonMap = new HashMap<String, Button>();// 操作步骤按钮
	/**
	 * Set when a step picture is tapped; PhotoTask.onPostExecute uses it as the string key into
	 * stepImageViewMap and stepButtonMap. Kept across recreation through the saved state.
	 */
	private int currentStepNumber = 0;// 当前操作步骤号
	private MessageHandler messageHandler = null;
	private LinearLayout tipsLayout;// tips
	private LinearLayout practiceLayout;// 步骤
	private LinearLayout materialLayout;// 食材，配料
	/**
	 * While true, taps on the cover do nothing; showImageView sets it and the cover delete button
	 * clears it.
	 */
	private boolean isHaveImage = false;
	/**
	 * Routes the next upload result to the cover when true or to step currentStepNumber when
	 * false; every PhotoTask clears it at the end.
	 */
	private boolean isLoadingMainImage = false;// 主页面图片
	private ImageView cameraimageView;// 图片
	/**
	 * Shared by the photo-source chooser and the upload progress window; each init method replaces
	 * it, so only the latest popup is reachable.
	 */
	private PopupWindow mPopupWindow;
	private ImageView cancelButton;
	/**
	 * Round progress bar inside the upload popup, handed to Api.uploadFile; not the same widget as
	 * progressbar, the main layout's bar that showImageView hides.
	 */
	private RoundProgressBar progressBar;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private Handler handler;
	private ScrollView scrollView;
	private ProgressBar progressbar;
	/**
	 * Recipe loaded from the server or from a draft. When editing, previewDo also writes the form
	 * into it, so the cache written after a successful submit holds the edited content.
	 */
	private ContentBean map;
	/**
	 * Number of the last step row added; used as the hint of that row and as the base for the next
	 * one, and lowered by one on each delete.
	 */
	private int practiceNum = 0;
	private int tipsNum = 0;
	private Button deleteBtn;
	/**
	 * Id of the recipe being edited; a non-empty value puts previewDo, doSubmit and its result
	 * handling into update mode.
	 */
	private String contentid;
	/**
	 * Filled by setListString from cb and sent by doPreview and doSubmit.
	 */
	private String materialString;
	private String stepString;
	private String stepImageList;
	private String tipsString;
	private String wtypes;
	/**
	 * Snapshot of the form that previewDo rebuilds; it is what the draft stores and what submit
	 * checks.
	 */
	private ContentBean cb;
	/**
	 * False after a recreation, because onSaveInstanceState always stores false; this keeps the
	 * draft prompt to the first creation.
	 */
	private Boolean flag = true;
	int i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_recipe);

		st = new ShowToast(this);
		api = new Api();
		topwindowButton = new TopWindowButton(this);
		messageHandler = new MessageHandler(st);
		practiceImageList = new ArrayList<ViewMap>();
		sharedPreferencesUtil = new SharedPreferencesUtil();
		handler = new Handler();
		inflater = getLayoutInflater();
		materialLayout = (LinearLayout) findViewById(R.id.materialLayout);
		practiceLayout = (LinearLayout) findViewById(R.id.practiceLayout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		tipsLayout = (LinearLayout) findViewById(R.id.tipsLayout);// TIPS
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		// A restored bundle carries flag false, so the draft check below is skipped.
		if (savedInstanceState != null) {
			flag = savedInstanceState.getBoolean("flag");
		}

		materialList = new ArrayList<View>();
		practiceList = new ArrayList<View>();
		tipsList = new ArrayList<View>();

		cb = new ContentBean();
		// 添加食材
		RelativeLayout materialBtn = (RelativeLayout) findViewById(R.id.materialBtn);
		materialBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				addMaterial();
			}

		});

		deleteBtn = (Button) findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Clearing the content description empties the cover id that previewDo copies into
				// cb, so a later submit shows the image dialog.
				cameraimageView.setImageResource(R.drawable.button_add_photo);
				cameraimageView.setContentDescription("");
				deleteBtn.setVisibility(View.GONE);
				isHaveImage = false;
				isLoadingMainImage = false;
			}
		});

		// 添加步骤
		RelativeLayout practiceBtn = (RelativeLayout) findViewById(R.id.practiceBtn);
		practiceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// One past the last step number; with the two starting rows practiceNum is 2, so
				// the new row gets hint 3.
				addPractice(practiceNum + 1);
			}

		});

		// 添加TIPS
		RelativeLayout tipsBtn = (RelativeLayout) findViewById(R.id.tipsBtn);
		tipsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addTips(tipsNum + 1);
			}
		});

		// 图片框
		cameraimageView = ((ImageView) findViewById(R.id.cameraimageView));
		cameraimageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The chooser opens only while no cover is shown; isLoadingMainImage sends the
				// coming upload to the cover.
				if (!isHaveImage) {
					isLoadingMainImage = true;
					showTopWindow();
				}
			}
		});

		RelativeLayout previewBtn = (RelativeLayout) findViewById(R.id.previewBtn);
		previewBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				doPreview();
			}
		});

		RelativeLayout submitBtn = (RelativeLayout) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NetTool netTool = new NetTool();
				if (netTool.networkAvaliable(CreateRecipe.this)) {
					// Snapshot, then flatten: setListString drops blank material and step entries
					// from cb's lists, so rows left empty count as missing in the checks below.
					// Checks run in the order image, name, materials, steps.
					previewDo();
					setListString();
					if (cb.getImageid() != null && cb.getImageid().length() > 0) {
						if (cb.getName() != null && cb.getName().length() > 0) {
							if (cb.getMaterialList() != null
									&& cb.getMaterialList().size() > 0) {
								if (cb.getStepList() != null
										&& cb.getStepList().size() > 0) {
									doSubmit();
								} else {
									showToast("请填写步骤");
								}
							} else {
								showToast("请填写材料");
							}
						} else {
							showToast("请填写菜名！");
							scrollView.scrollTo(0, 0);
						}

					} else {
						// No cover id at all: a dialog asks for an image and scrolls back to the
						// top.
						imagedialog();
					}

				} else {
					showNetToast();
				}
			}
		});

		// 初始化2个食材文本框
		initMaterialLayout();
		// 初始化2个操作步骤文本框
		initPracticeLayout();
		// 初始化2个TIPS
		initTipsLayout();

		// 带 contentid 时加载已有菜谱，否则询问是否加载草稿
		if (getIntent() != null && getIntent().getExtras() != null) {
			// With any extras, the contentid extra is read and that recipe fetched; a stored draft
			// is offered only when there are no extras, the draft is non-empty and flag is true.
			contentid = (String) getIntent().getExtras().get("contentid");
			doSearch(contentid);
		} else {
			String cbjString = sharedPreferencesUtil.getcbJson(CreateRecipe.this);
			if (cbjString != null && cbjString.length() > 0 && flag) {
				loaddialog();
			}
		}
		
		RelativeLayout backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		// The on-screen back control opens the same save-draft dialog as the back key.
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog();
			}

		});

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only these values are written; flag is always stored as false so the recreated activity
		// skips the draft prompt.
		savedInstanceState.putInt("currentStepNumber", currentStepNumber);
		savedInstanceState.putBoolean("isLoadingMainImage", isLoadingMainImage);
		savedInstanceState.putBoolean("isHaveImage", isHaveImage);
		savedInstanceState.putBoolean("flag", false);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the upload routing so a photo result that arrives after recreation reaches the
		// same cover or step.
		currentStepNumber = savedInstanceState.getInt("currentStepNumber");
		isHaveImage = savedInstanceState.getBoolean("isHaveImage");
		isLoadingMainImage = savedInstanceState.getBoolean("isLoadingMainImage");
	}

	/**
	 * Fetches the recipe on a plain thread and hands the result to updateView, which posts to the
	 * UI handler. On failure it sends a toast message through messageHandler and finishes;
	 * dismissProgress runs on this thread in both paths.
	 */
	private void doSearch(final String contentid) {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					map = api.getViewContent(contentid, CreateRecipe.this, true);// 获取元素
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * Fills the form from map on the UI thread. Two rows of each kind already exist, so it adds
	 * size minus two rows before filling by index; for example, five materials add three rows and
	 * then fill rows 0 to 4. Any exception is printed and leaves the form partly filled.
	 */
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					EditText recpiceName = (EditText) findViewById(R.id.recpice_name);
					recpiceName.setText(map.getName());
					// The literal text "null" counts as no image.
					if (map.getImageid() != null
							&& map.getImageid().length() > 0
							&& !"null".equals(map.getImageid())) {
						cameraimageView.setContentDescription(map.getImageid());
						showImageView(map.getImageid());// 显示图片
					}

					if (map.getMaterialList().size() > 2) {
						for (int i = 0; i < map.getMaterialList().size() - 2; i++) {
							addMaterial();
						}
					}
					for (int i = 0; i < map.getMaterialList().size(); i++) {
						View view = materialList.get(i);
						MaterialPo po = map.getMaterialList().get(i);
						EditText editText = (EditText) view
								.findViewById(R.id.material);
						editText.setText(po.getName());
						editText = (EditText) view.findViewById(R.id.component);
						editText.setText(po.getDosage());
					}

					if (map.getStepList().size() > 2) {
						for (int i = 0; i < map.getStepList().size() - 2; i++) {
							addPractice(practiceNum + 1);
						}
					}
					for (int i = 0; i < map.getStepList().size(); i++) {
						View view = practiceList.get(i);
						StepPo po = map.getStepList().get(i);
						EditText editText = (EditText) view
								.findViewById(R.id.practice);
						editText.setText(po.getDetails());
						ImageView stepImageView = (ImageView) view
								.findViewById(R.id.image_button_add);
						Button imageDeleteBtn = (Button) view
								.findViewById(R.id.image_delete_btn);
						if (po.getImageid() != null
								&& po.getImageid().length() > 0
								&& !"null".equals(po.getImageid())) {
							// Loaded step images are recorded in practiceImageList so previewDo
							// and getStepImageList send them again on submit.
							ViewMap viewMap = new ViewMap();
							viewMap.setImageid(po.getImageid());
							viewMap.setView(stepImageView);
							practiceImageList.add(viewMap);
							imageDeleteBtn.setVisibility(View.VISIBLE);
							// Image URL is RECIPEPIC followed by the id and ".jpg!s2"; for id 123
							// that is RECIPEPIC + "123.jpg!s2".
							String urlString = Constant.RECIPEPIC
									+ po.getImageid() + ".jpg!s2";
							ImageLoader.getInstance().displayImage(urlString,
									stepImageView, getDisplayImageOptions());
						}
					}

					if (map.getTipsList().size() > 2) {
						for (int i = 0; i < map.getTipsList().size() - 2; i++) {
							addTips(tipsNum + 1);
						}
					}
					for (int i = 0; i < map.getTipsList().size(); i++) {
						TipsPo po = map.getTipsList().get(i);
						// Tip rows reuse the practice field id inside their own layout.
						EditText editText = (EditText) tipsList.get(i)
								.findViewById(R.id.practice);
						editText.setText(po.getDetails());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Creates the two starting rows that updateView counts on when it adds only the extra ones.
	 */
	private void initMaterialLayout() {
		for (int i = 0; i < 2; i++) {
			addMaterial();
		}
	}

	// 初始化操作步骤
	private void initPracticeLayout() {
		for (int i = 0; i < 2; i++) {
			addPractice(practiceNum + 1);
		}
	}

	// 初始化TIPS
	private void initTipsLayout() {
		for (int i = 0; i < 2; i++) {
			addTips(tipsNum + 1);
		}
	}

	// 添加食材，配料
	private void addMaterial() {
		// Row order in materialList is the order previewDo reads, and therefore the order numbers
		// sent.
		final View rowView = inflater.inflate(R.layout.material_input_item,
				null);
		materialLayout.addView(rowView);
		materialList.add(rowView);
		EditText material = (EditText) rowView.findViewById(R.id.material);
		// Each touch snapshots the form and saves the draft before the edit; returning false lets
		// the EditText still receive the touch.
		material.setOnTouchListener(new EditText.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				previewDo();
				saveCreateRecipeText();
				return false;
			}
		});
		EditText component = (EditText) rowView.findViewById(R.id.component);
		component.setOnTouchListener(new EditText.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				previewDo();
				saveCreateRecipeText();
				return false;
			}
		});
		Button btn = (Button) rowView.findViewById(R.id.delete_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Removing from both the layout and the list keeps previewDo from reading a row
				// that is no longer shown.
				materialLayout.removeView(rowView);
				materialList.remove(rowView);
			}
		});
	}

	// 添加步骤
	private void addPractice(final int i) {
		final View rowView = inflater.inflate(R.layout.practice_input_item,
				null);
		EditText et = (EditText) rowView.findViewById(R.id.practice);
		practiceNum = i;
		et.setHint(practiceNum + "");
		practiceLayout.addView(rowView);
		practiceList.add(rowView);
		EditText practice = (EditText) rowView.findViewById(R.id.practice);
		practice.setOnTouchListener(new EditText.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				previewDo();
				saveCreateRecipeText();
				return false;
			}
		});
		Button btn = (Button) rowView.findViewById(R.id.delete_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				practiceLayout.removeView(rowView);
				// Lowers the count so the next added row reuses the number.
				practiceNum = practiceNum - 1;
				practiceList.remove(rowView);
			}

		});
		final ImageView imageview = (ImageView) rowView
				.findViewById(R.id.image_button_add);
		// Keyed by step number; a later row added with the same number replaces the earlier entry,
		// and clicking a row's picture registers that row again, so PhotoTask targets the clicked row.
		stepImageViewMap.put(i + "", imageview);// 保存imageview控件
		final Button imageDeleteBtn = (Button) rowView
				.findViewById(R.id.image_delete_btn);
		stepButtonMap.put(i + "", imageDeleteBtn);// 保存button控件
		imageDeleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Resets the picture and removes this view's pair, so previewDo no longer attaches
				// an image id to the step; if several pairs match, the last one found is removed.
				imageDeleteBtn.setVisibility(View.GONE);
				imageview.setImageResource(R.drawable.image_button_add);
				ViewMap viewTemp = null;
				for (ViewMap view : practiceImageList) {
					if (view.getView().equals(imageview)) {
						viewTemp = view;
					}
				}
				if (viewTemp != null) {
					practiceImageList.remove(viewTemp);
				}
			}

		});
		imageview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Setting isLoadingMainImage false routes the upload result to step i through
				// currentStepNumber.
				currentStepNumber = i;
				stepImageViewMap.put(i + "", imageview);
				stepButtonMap.put(i + "", imageDeleteBtn);
				isLoadingMainImage = false;
				showTopWindow();
			}

		});

	}

	// 添加TIPS
	private void addTips(final int i) {
		final View rowView = inflater.inflate(R.layout.tips_input_item, null);
		EditText et = (EditText) rowView.findViewById(R.id.practice);
		tipsNum = i;
		et.setHint(tipsNum + "");
		tipsLayout.addView(rowView);
		tipsList.add(rowView);
		EditText practice = (EditText) rowView.findViewById(R.id.practice);
		practice.setOnTouchListener(new EditText.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				previewDo();
				saveCreateRecipeText();
				return false;
			}
		});
		practice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		Button btn = (Button) rowView.findViewById(R.id.delete_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				tipsLayout.removeView(rowView);
				tipsNum = tipsNum - 1;
				tipsList.remove(rowView);
			}

		});
	}

	/**
	 * Opens CameraTemp after the picked or captured image was processed; its OK result under
	 * CAMERA_ROATING_REQUEST starts the upload.
	 */
	private void startTempCamera() {
		Intent intent = new Intent(this, CameraTemp.class);
		startActivityIfNeeded(intent, CAMERA_ROATING_REQUEST);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_REQUEST_FOR_PRACTICE) {
				ContentResolver resolver = getContentResolver();
				try {
					// 拿到手机存储地址
					String strFileName = FileTool.url + "/upload.jpg";
					File outFile = new File(strFileName);
					Uri originalUri = Uri.fromFile(outFile);
					WeiboPhotoTools wt = new WeiboPhotoTools();
					wt.reSetImage(originalUri, resolver);
					startTempCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (SELECT_PHOTO_IN_PHONE_FOR_PRACTICE == requestCode) {
				ContentResolver resolver = getContentResolver();
				try {
					// 照片的原始资源地址
					Uri uri = intent.getData();
					WeiboPhotoTools wt = new WeiboPhotoTools();
					wt.reSetImage(uri, resolver);
					startTempCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (CAMERA_ROATING_REQUEST == requestCode) {
				// 上传
				PhotoTask photoTask = new PhotoTask();
				photoTask.execute();
			}
		}
	}

	/**
	 * Uploads FileTool.url/upload.jpg while a progress popup is shown. doInBackground returns the
	 * server reply, or an empty string if anything throws; onPostExecute treats "cancel" and
	 * "timeout" as special replies and any other non-empty reply as an image id.
	 */
	private class PhotoTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			try {
				// Builds the popup first, so progressBar and cancelButton are set before
				// doInBackground passes them to uploadFile.
				showQuoteWindow3();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			String s = "";
			try {
				ContentResolver resolver = getContentResolver();
				// 拿到手机存储地址
				String strFileName = FileTool.url + "/upload.jpg";
				File outFile = new File(strFileName);
				Uri originalUri = Uri.fromFile(outFile);
				FileInputStream fileInput = (FileInputStream) resolver
						.openInputStream(Uri.parse(originalUri.toString()));
				Api api = new Api();
				// File length gives the total for the progress bar.
				long totalSize = outFile.length();
				s = api.uploadFile("android", fileInput, Constant.UPLOADURL,
						CreateRecipe.this, progressBar, totalSize, cancelButton);
			} catch (Exception e) {

			}

			return s;
		}

		@Override
		protected void onPostExecute(String imageid) {
			try {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 图片上传
			if (("cancel").equals(imageid)) {
				st.showToast("操作已取消！");
			} else if (("timeout").equals(imageid)) {
				st.showToast("网络连接失败！");
			} else if (imageid != null && imageid.length() != 0) {
				try {
					if (isLoadingMainImage) {
						// Used only as a check: a reply such as "123" passes, while a non-numeric
						// reply throws and reaches the feedback branch below.
						Integer.valueOf(imageid);
						String urlString = Constant.RECIPEPIC + imageid
								+ ".jpg!s2";
						ImageLoader.getInstance().displayImage(urlString,
								cameraimageView, getDisplayImageOptions());
						cameraimageView.setContentDescription(imageid);
						st.showToast("图片上传成功！");
						deleteBtn.setVisibility(View.VISIBLE);
					} else {
						Integer.valueOf(imageid);
						ViewMap viewMap = new ViewMap();
						// The target step comes from currentStepNumber; if no view is stored under
						// that key, no image or toast is shown.
						ImageView imageView = stepImageViewMap
								.get(currentStepNumber + "");
						viewMap.setView(imageView);
						viewMap.setImageid(imageid);
						practiceImageList.add(viewMap);
						String urlString = Constant.RECIPEPIC + imageid
								+ ".jpg!s2";
						if (imageView != null) {
							ImageLoader.getInstance().displayImage(urlString,
									imageView, getDisplayImageOptions());
							stepButtonMap.get(currentStepNumber + "")
									.setVisibility(View.VISIBLE);
							st.showToast("图片上传成功！");
						}
					}
				} catch (NumberFormatException e) {
					// Builds the exception text with each stack frame appended and sends it
					// through FeedbackThread before telling the user the upload failed.
					String es = e.toString();
					StackTraceElement[] stackTrace = e.getStackTrace();
					for (StackTraceElement se : stackTrace) {
						es = es + se.toString();
					}
					FeedbackThread thread = new FeedbackThread("菜谱发送测试"
							+ es, "");
					thread.start();
					e.printStackTrace();
					showToast("上传失败，请重试！");
				}
			} else {
				st.showToast("网络连接失败！");
			}
			// Reset on every outcome, so the next chooser targets a step unless the cover is
			// tapped again.
			isLoadingMainImage = false;
		}

	}

	/**
	 * Shows a cover image by id and marks the cover as filled; a blank id shows the network toast
	 * instead.
	 */
	private void showImageView(String imageid) {
		if (imageid != null && imageid.trim().length() > 0) {
			progressbar.setVisibility(View.GONE);
			String urlString = Constant.RECIPEPIC + imageid + ".jpg!s2";
			deleteBtn.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(urlString, cameraimageView,
					getDisplayImageOptions());
			isHaveImage = true;
		} else {
			showNetToast();
		}
	}

	/**
	 * Takes the same snapshot as submit, then validates with checkFormat(0) and passes the
	 * flattened strings to PreviewRecipe as extras.
	 */
	private void doPreview() {
		previewDo();
		setListString();
		if (checkFormat(0)) {
			Intent i = new Intent(CreateRecipe.this, PreviewRecipe.class);
			i.putExtra("title", cb.getName());
			i.putExtra("info", cb.getIntroduction());
			i.putExtra("picListString", cb.getImageid());
			i.putExtra("materialUser", materialString);
			i.putExtra("stepUser", stepString);
			i.putExtra("tipsUser", tipsString);
			startActivity(i);
		}
	}

	/**
	 * Saves on a background thread. An empty id is sent when creating and contentid when updating;
	 * any exception becomes a Result with state 0 and no message.
	 */
	private void doSubmit() {
		setListString();
		new AsyncTask<Integer, Integer, Result>() {
			@Override
			protected void onPreExecute() {
				showProgress(CreateRecipe.this);
			}

			@Override
			protected Result doInBackground(Integer... params) {
				Result result;
				try {
					String id = "";
					if (contentid != null && contentid.length() > 0) {
						id = contentid;
					}
					String line = api.saveOrUpdateContentformatUser(id,
							cb.getName(), cb.getIntroduction(), cb.getImageid(),
							materialString, stepString, tipsString,
							stepImageList, wtypes, CreateRecipe.this);
					result = JsonToObject.jsonToNewResult(line);
				} catch (Exception e) {
					e.printStackTrace();
					result = new Result();
					result.setState(0);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				// Errors while dismissing are ignored so the result is still handled.
				try {
					dismissProgress();
				} catch (Exception e) {
				}
				if (!isCancelled()) {
					// State 1 clears the draft. When editing, the cache file named after contentid
					// in the files dir is rewritten with JSON of map and the screen closes. When
					// creating, a non-empty message is taken as the new recipe id and opened in
					// RecipeDetail. State 0 shows the server message or a default text, and any
					// other state shows a network toast.
					if (result != null && result.getState() == 1) {
						sharedPreferencesUtil.savecbJson(CreateRecipe.this, "");// 清空草稿
						if (contentid != null && contentid.length() > 0) {
							try {
								String cachePath = CreateRecipe.this
										.getFilesDir().getPath()
										+ File.separator
										+ contentid;
								FileTool fileTool = new FileTool();
								fileTool.deleteFile(cachePath);
								JSONObject jsonObject = new JSONObject(map);
								String cbjson = jsonObject.toString();
								byte[] bytes = cbjson.getBytes();
								fileTool.writeToBytes(bytes, cachePath);
							} catch (Exception e) {

							}
							finish();
						} else {
							if (result.getMessage() != null
									&& result.getMessage().length() > 0) {
								Intent intent = new Intent(CreateRecipe.this,
										RecipeDetail.class);
								intent.putExtra("_id", result.getMessage());
								CreateRecipe.this.startActivity(intent);
							}

							finish();
						}
						st.showToast("提交成功");
					} else if (result != null && result.getState() == 0) {
						String toast = result.getMessage();
						if (toast == null || toast.length() == 0) {
							toast = "发送失败，请联系管理员！";
						}
						st.showToast(toast);
					} else {
						st.showToast("网络异常，请重试！");
					}
				}
			}
		}.execute();

	}

	/**
	 * Rebuilds cb from the widgets with new lists, so blank entries removed by the get*String
	 * methods return on the next snapshot. Order numbers are row positions starting at 0. When
	 * editing, map gets the same list objects, so the filling below also fills map.
	 */
	private void previewDo() {
		EditText recpiceName = (EditText) findViewById(R.id.recpice_name);
		String recpiceNameStr = recpiceName.getText().toString();
		String imageid = "";
		// The cover id is kept in the content description; if that is null, cb keeps its earlier
		// id while map gets an empty one.
		if (cameraimageView.getContentDescription() != null) {
			imageid = cameraimageView.getContentDescription().toString();
			cb.setImageid(imageid);
		}

		EditText introduction = (EditText) findViewById(R.id.introduction);
		String introductionStr = introduction.getText().toString();
		cb.setName(recpiceNameStr);
		cb.setIntroduction(introductionStr);
		ArrayList<MaterialPo> mList = new ArrayList<MaterialPo>();
		cb.setMaterialList(mList);
		ArrayList<StepPo> stepList = new ArrayList<StepPo>();
		cb.setStepList(stepList);
		ArrayList<TipsPo> tList = new ArrayList<TipsPo>();
		cb.setTipsList(tList);
		if (contentid != null && contentid.length() > 0) {
			map.setIntroduction(introductionStr);
			map.setImageid(imageid);
			map.setName(recpiceNameStr);
			map.setMaterialList(mList);
			map.setStepList(stepList);
			map.setTipsList(tList);
		}
		EditText et;
		for (int i = 0; i < materialList.size(); i++) {
			View view = materialList.get(i);
			String material = "";
			String component = "";
			et = (EditText) view.findViewById(R.id.material);
			material = et.getText().toString();
			et = (EditText) view.findViewById(R.id.component);
			component = et.getText().toString();
			MaterialPo po = new MaterialPo();
			po.setName(material);
			po.setDosage(component);
			po.setOrdernum(i);
			mList.add(po);
		}

		for (int i = 0; i < practiceList.size(); i++) {
			View view = practiceList.get(i);
			String practice = "";
			et = (EditText) view.findViewById(R.id.practice);
			practice = et.getText().toString();
			ImageView stepImageView = (ImageView) view
					.findViewById(R.id.image_button_add);
			StepPo po = new StepPo();
			po.setDetails(practice);
			po.setOrdernum(i);
			// A step takes the image id of the last pair whose view is this row's ImageView.
			for (ViewMap viewMap : practiceImageList) {
				if (viewMap.getView().equals(stepImageView)) {
					po.setImageid(viewMap.getImageid());
				}
			}
			stepList.add(po);
		}
		for (int i = 0; i < tipsList.size(); i++) {
			View view = tipsList.get(i);
			String practice = "";
			et = (EditText) view.findViewById(R.id.practice);
			practice = et.getText().toString();
			TipsPo po = new TipsPo();
			po.setDetails(practice);
			po.setOrdernum(i);
			tList.add(po);
		}
	}

	/**
	 * Must follow previewDo. The material, step and tips builders remove blank entries from cb's
	 * lists in place, and the submit checks then see those trimmed lists. getStepImageList runs
	 * after getStepString, so it walks only the steps that remain.
	 */
	private void setListString() {
		materialString = getMaterialString();
		stepString = getStepString();
		stepImageList = getStepImageList();
		tipsString = getTipsString();
		wtypes = "";
	}

	/**
	 * Joins entries as name, "a-a", dosage, "a-a", index, with "U-U" between entries; rows (salt,
	 * 5g) and (egg, 2) give "salta-a5ga-a0U-Uegga-a2a-a1". A row with an empty name is removed and
	 * i steps back, so the next row is not skipped. The index written is the position after
	 * removals. Any exception returns an empty string.
	 */
	private String getMaterialString() {
		try {
			StringBuilder material = new StringBuilder();
			for (int i = 0; i < cb.getMaterialList().size(); i++) {
				MaterialPo po = cb.getMaterialList().get(i);
				if (po.getName() != null
						&& ((po.getName() == null || !("").equals(po.getName())))) {
					if (material.length() > 0) {
						material.append("U-U");
					}
					material.append(po.getName()).append("a-a");
					material.append(po.getDosage()).append("a-a");
					material.append(i);
				} else {
					cb.getMaterialList().remove(i);
					if (i >= 0) {
						i = i - 1;
					}
				}
			}
			return material.toString();
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Keeps a step that has text or an image id and writes details, "a-a", "0", "a-a", index; step
	 * "Boil" at index 0 gives "Boila-a0a-a0". A step with neither text nor image is removed in
	 * place, like blank materials.
	 */
	private String getStepString() {
		try {
			StringBuilder step = new StringBuilder();
			for (int i = 0; i < cb.getStepList().size(); i++) {
				StepPo po = cb.getStepList().get(i);
				if ((po.getImageid() == null && po.getDetails() == null)
						|| (po.getImageid() == null && po.getDetails().equals(
								""))) {
					cb.getStepList().remove(i);
					if (i >= 0) {
						i = i - 1;
					}
				} else {
					if (step.length() > 0) {
						step.append("U-U");
					}
					step.append(po.getDetails()).append("a-a");
					step.append("0").append("a-a");
					step.append(i);
				}
			}
			return step.toString();
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * For each remaining step with an image id, writes id-(ordernum+1) with commas between and the
	 * trailing comma cut off. ordernum is the original row position, so steps at rows 0 and 2 with
	 * ids 11 and 12 give "11-1,12-3".
	 */
	private String getStepImageList() {
		try {
			StringBuilder step = new StringBuilder();
			for (int i = 0; i < cb.getStepList().size(); i++) {
				StepPo po = cb.getStepList().get(i);
				if (po.getImageid() != null && po.getImageid().length() > 0) {
					step.append(po.getImageid()).append("-");
					step.append(po.getOrdernum() + 1).append(",");
				}
			}
			String stepImageList = "";
			if (step.length() > 0) {
				stepImageList = step.substring(0, step.length() - 1).toString();
			}
			return stepImageList;
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Removes null or empty tips in place and joins the rest as details, "a-a", index, with "U-U"
	 * between.
	 */
	private String getTipsString() {
		try {
			StringBuilder tips = new StringBuilder();
			for (int i = 0; i < cb.getTipsList().size(); i++) {
				TipsPo po = cb.getTipsList().get(i);
				if (po.getDetails() == null
						|| (po.getDetails() != null && po.getDetails().equals(
								""))) {
					cb.getTipsList().remove(i);
					if (i >= 0) {
						i = i - 1;
					}
				} else {
					if (tips.length() > 0) {
						tips.append("U-U");
					}
					tips.append(po.getDetails()).append("a-a");
					tips.append(i);
				}
			}
			return tips.toString();
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * 预览或者提交验证信息
	 * 
	 * @param mode
	 *            0:预览；其他：提交
	 */
	private boolean checkFormat(int mode) {
		// Checks name, then materials, then steps, stopping at the first failure; it shows the
		// preview or submit wording and focuses the first row of the missing kind.
		if (cb.getName().trim().length() == 0) {
			if (mode == 0) {
				st.showToast("请输入菜名再进行预览");
			} else {
				st.showToast("请输入菜名再进行提交");
			}
			EditText recpiceName = (EditText) findViewById(R.id.recpice_name);
			recpiceName.requestFocus();
			return false;
		} else if (cb.getMaterialList().size() == 0) {
			if (mode == 0) {
				st.showToast("请输入所需材料再进行预览");
			} else {
				st.showToast("请输入所需材料再进行提交");
			}
			if (materialList.size() > 0) {
				EditText et = (EditText) materialList.get(0).findViewById(
						R.id.material);
				et.requestFocus();
			}

			return false;
		} else if (cb.getStepList().size() == 0) {
			if (mode == 0) {
				st.showToast("请输入操作步骤再进行预览");
			} else {
				st.showToast("请输入操作步骤再进行提交");
			}
			if (practiceList.size() > 0) {
				EditText et = (EditText) practiceList.get(0).findViewById(
						R.id.practice);
				et.requestFocus();
			}

			return false;
		}
		return true;
	}

	/**
	 * Shown by submit when no cover id exists; confirming scrolls to the cover at the top.
	 */
	protected void imagedialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请上传菜谱图片！");
		builder.setTitle("提示");
		builder.setPositiveButton("好",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						scrollView.scrollTo(0, 0);
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Yes parses the stored draft into map and fills the form through updateView; No stores an
	 * empty draft. A draft that fails to parse stays stored.
	 */
	protected void loaddialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否加载草稿？");
		builder.setTitle("提示");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String cbjString = sharedPreferencesUtil
								.getcbJson(CreateRecipe.this);
						if (cbjString != null && cbjString.length() > 0) {
							try {
								map = JsonToObject.jsonToRecipe(cbjString);
								updateView();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sharedPreferencesUtil.savecbJson(CreateRecipe.this, "");// 清空草稿
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Yes snapshots the form, stores it as the draft, toasts through messageHandler and finishes;
	 * No stores an empty draft and finishes.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否保存为草稿？");
		builder.setTitle("提示");
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						previewDo();
						saveCreateRecipeText();
						Message msg = new Message();
						msg.obj = "保存成功！";
						messageHandler.sendMessage(msg);
						dialog.dismiss();
						CreateRecipe.this.finish();
					}
				});

		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sharedPreferencesUtil.savecbJson(CreateRecipe.this, "");// 清空草稿
						dialog.dismiss();
						finish();
					}
				});

		builder.create().show();
	}

	// 保存草稿
	private void saveCreateRecipeText() {
		// Serializes cb as it stands, so callers run previewDo first to match the widgets.
		JSONObject jsonObject = new JSONObject(cb);
		String cbjson = jsonObject.toString();
		sharedPreferencesUtil.savecbJson(CreateRecipe.this, cbjson);
	}

	/**
	 * Only the first down event of a back press opens the dialog, and held repeats are ignored;
	 * super is not called, and false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				dialog();
			}
		}

		return false;
	}

	/**
	 * The popup is built at once but shown through post on the cover view, so showAtLocation runs
	 * from the UI queue with that view as anchor.
	 */
	public void showQuoteWindow3() {
		inintQuoteTopWindow3();
		findViewById(R.id.cameraimageView).post(new Runnable() {
			public void run() {
				mPopupWindow.showAtLocation(
						(View) findViewById(R.id.cameraimageView), Gravity.CENTER, 0,
						0);
				mPopupWindow.update();
			}
		});
	}

	/**
	 * Progress starts at 0 for each upload. The popup takes focus and ignores outside touches, so
	 * it closes only through cancel or PhotoTask.
	 */
	private void inintQuoteTopWindow3() {
		mPopupWindow = null;
		View topWindow = inflater.inflate(R.layout.uploadimage_topwindow, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// 背景图片
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		progressBar = (RoundProgressBar) topWindow
				.findViewById(R.id.roundProgressBar3);
		cancelButton = (ImageView) topWindow.findViewById(R.id.cancelbutton);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		progressBar.setProgress(0);
	}

	private void showTopWindow() {
		inintPhotoTopWindow();
		findViewById(R.id.cameraimageView).post(new Runnable() {
			public void run() {
				mPopupWindow.showAtLocation(
						(View) findViewById(R.id.cameraimageView), Gravity.CENTER, 0,
						0);
				mPopupWindow.update();
			}
		});
	}

	/**
	 * Full-screen chooser with camera and gallery buttons; each button closes it before starting
	 * its intent. Cancel also clears isLoadingMainImage, so an abandoned cover pick does not route
	 * a later step upload to the cover.
	 */
	private void inintPhotoTopWindow() {
		mPopupWindow = null;
		View topWindow = inflater.inflate(R.layout.popwindows_frame, null);
		LinearLayout frameLayout = (LinearLayout) topWindow
				.findViewById(R.id.frameLayout);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 背景图片
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		Button camerabutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, "照相机");
		camerabutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				useCamera();
			}
		});
		Button popphotobutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, "本地相册");
		popphotobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectPhotoInPhone();
			}
		});
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
						isLoadingMainImage = false;
					}
				});
	}

	/**
	 * Makes sure FileTool.url exists, then asks the camera to write upload.jpg there through a
	 * FileProvider URI whose authority is the package name plus ".opm.fileprovider". If the folder
	 * cannot be created, a toast is shown and no intent is sent.
	 */
	private void useCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 拍照保存图片
		File outDir = new File(FileTool.url);
		if (!outDir.exists()) {
			boolean mkdirs = outDir.mkdirs();
			if (!mkdirs) {
				showToast("出现未知错误，请尝试重新上传");
				return;
			}
		}
		String strFileName = FileTool.url + "/upload.jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(this, getPackageName() + ".opm.fileprovider", new File(strFileName)));
		startActivityForResult(intent, CAMERA_REQUEST_FOR_PRACTICE);
	}

	/**
	 * Lets the user pick any image type; the chosen URI comes back in the result data.
	 */
	private void selectPhotoInPhone() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PHOTO_IN_PHONE_FOR_PRACTICE);
	}

	/**
	 * Pairs a step ImageView with the id of its uploaded image; pairs are found by view equality.
	 */
	private class ViewMap {
		private View view;
		private String imageid;

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public String getImageid() {
			return imageid;
		}

		public void setImageid(String imageid) {
			this.imageid = imageid;
		}

	}
}
