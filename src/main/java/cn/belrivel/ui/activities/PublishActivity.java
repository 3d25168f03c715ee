/*
 * Composes and sends a post made of text, photos and mentioned users. Photos come from the
 * SELECTED_PHOTOS extra or from PhotoPickerActivity, and each is uploaded as soon as it is added.
 * Three parallel lists indexed by photo position track them: selectedPhotos holds paths, imageIds
 * holds the server filename from each upload, and photoStates holds the upload state (-1 pending,
 * 0 failed, 1 done). submit sends the text, joined ids and mention ids only when no state is
 * pending or failed. UploadReceiver restarts the upload for a position when a broadcast asks for
 * it.
 */
package cn.belrivel.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.adapter.PhotoAdapter;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.util.TextSpanUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UploadClient;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public class PublishActivity extends BaseActivity {
	private String recipeId;
	ActivityHelper2 screenUtil;
	GridView photoGrid;
	EditText contentEdit;
	private ImageButton cameraButton;
	private ImageButton albumButton;
	private ImageButton mentionButton;

	PhotoAdapter photoAdapter;
	ArrayList<String> selectedPhotos = new ArrayList<String>();
	/**
	 * Server filenames by photo position. An empty string means no id yet, and submit skips empty
	 * entries when joining.
	 */
	ArrayList<String> imageIds = new ArrayList<String>();
	/**
	 * Upload state by photo position. It is -1 when a photo is added or queued again, 1 after a
	 * successful upload or a missing file, and 0 after any failure.
	 */
	ArrayList<Integer> photoStates = new ArrayList<Integer>();
	private String imageIdsJoined = "";
	/**
	 * Mentioned user ids, each followed by a comma, for example "12,34,". submit drops the last
	 * comma before sending.
	 */
	private String atUserIds = "";
	String topicName = "";
	String source = "";
	private String content = "";
	boolean sendEnabled = true;
	UploadReceiver uploadReceiver = new UploadReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Publish_onCreate", "onCreate");
		setContentView(R.layout.activity_publish);
		recipeId = getIntent().getStringExtra("recipeId");
		IntentFilter filterChannel = new IntentFilter();
		filterChannel.addAction("cn.belrivel.ui.activities.UPLOAD_RESULT");
		// The receiver is registered before any upload starts and unregistered in onDestroy.
		registerReceiver(uploadReceiver, filterChannel);
		initViews();
		bindListeners();
		// initViews has already replaced selectedPhotos with the extra's list and padded imageIds
		// and photoStates to the same size, so every index passed to uploadImage exists.
		for (int i = 0; i < selectedPhotos.size(); i++) {
			try {
				uploadImage(i, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * init views
	 * */
	private void initViews() {
		screenUtil = new ActivityHelper2(this);
		titleText.setText("发布厨说");
		leftButton.setText("取消");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setTextColor(getResources().getColor(R.color.green));
		backButton.setVisibility(View.GONE);
		setButtonText(rightButton, "发送");
		rightButton.setTextColor(getResources().getColor(R.color.green));

		cameraButton = (ImageButton) findView(R.id.camera_button);
		albumButton = (ImageButton) findView(R.id.album_button);
		mentionButton = (ImageButton) findView(R.id.mention);
		contentEdit = (EditText) findView(R.id.content);
		// The extras must be present and carry a SELECTED_PHOTOS list; a null list throws at
		// size() below.
		Bundle bundle = getIntent().getExtras();
		topicName = bundle.getString("topicName");
		source = bundle.getString("source");
		selectedPhotos = bundle.getStringArrayList("SELECTED_PHOTOS");
		content = bundle.getString("content");
		if (!TextUtils.isEmpty(topicName)) {
			contentEdit.setText("#" + topicName + "#");
		}
		if (!TextUtils.isEmpty(content)) {
			// Draft text is appended after the topic tag. For example, topic "soup" and content
			// "hi" give "#soup#hi", and the caret goes to the end.
			String contenttext = contentEdit.getEditableText() + content;
			contentEdit.setText(contenttext);
			contentEdit.setSelection(contenttext.length());
		}

		int size = selectedPhotos.size();
		// One pending state and one empty id per photo keep the three lists the same length.
		for (int i = 0; i < size; i++) {
			photoStates.add(-1);
			imageIds.add("");
		}
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PublishActivity.this.confirmExit();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 提交之前首先检查图片上传信息
				if (selectedPhotos.size() != 0 && selectedPhotos.size() != imageIds.size()) {
					ToastUtil.show("图片上传中请稍候再发表");
					return;
				}
				// Reaching here means there are no photos or the id list matches the photo list in
				// size. The button is disabled before submit and re-enabled on each path in submit
				// that does not send.
				v.setEnabled(false);
				submit();
			}
		});

		photoGrid = (GridView) findView(R.id.grid);
		setupGrid();
		photoGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// A tap at the position just past the last photo opens the picker again, but only
				// while fewer than nine photos are chosen.
				boolean enableAdd = PublishActivity.this.selectedPhotos
						.size() < 9;
				if ((position == PublishActivity.this.selectedPhotos.size())
						&& (enableAdd)) {
					Intent i = new Intent(PublishActivity.this,
							PhotoPickerActivity.class).putExtra("pickAgain", true);
					startActivityForResult(i, 2);
				}
			}
		});
		// Request code 3 is handled by the mention case of onActivityResult. Request code 2, used
		// by the grid and the buttons below, adds photos.
		mentionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent().setClass(
						PublishActivity.this, PublishAtActivity.class), 3);
			}
		});
		albumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PublishActivity.this,
						PhotoPickerActivity.class).putExtra("pickAgain", true);
				startActivityForResult(i, 2);
			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PublishActivity.this,
						PhotoPickerActivity.class).putExtra("pickAgain", true);
				startActivityForResult(i, 2);
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});
	}

	private void setupGrid() {
		photoGrid.setAdapter(this.photoAdapter = new PhotoAdapter(this,
				this.selectedPhotos, R.layout.photo_grid_item) {
		});
	}

	final void submit() {
		// Checks run in this order: no ids at all, then no non-empty id, then any state still 0 or
		// -1. Each failing check shows a toast, re-enables the send button and returns without a
		// request.
		String content = this.contentEdit.getEditableText().toString();
		// 图片上传失败或未上传
		if (imageIds.size() <= 0) {
			ToastUtil.show("图片上传失败，请重试~");
			rightButton.setEnabled(true);
			return;
		}
		imageIdsJoined = "";
		// Non-empty ids are joined with trailing commas. For example, ["a", "", "b"] becomes
		// "a,b,", and then "a,b" once the last comma is cut below.
		for (String item : imageIds) {
			if (!TextUtils.isEmpty(item)) {
				imageIdsJoined += item + ",";
			} else {
				continue;
			}
		}
		if (TextUtils.isEmpty(imageIdsJoined)) {
			ToastUtil.show("图片上传失败，请重试~");
			rightButton.setEnabled(true);
			return;
		}
		if (imageIdsJoined.length() > 0) {
			imageIdsJoined = imageIdsJoined.substring(0,
					imageIdsJoined.length() - 1);
		}
		// 是否已上传
		Iterator<Integer> listIterator = photoStates.iterator();
		// A state of 0 marks a failed upload and -1 one still running; either stops the send.
		while (listIterator.hasNext()) {
			Integer next = listIterator.next();
			if (next == 0) { // 上传失败
				ToastUtil.show("图片上传失败，请重试~");
				rightButton.setEnabled(true);
				return;
			} else if (next == -1) {
				ToastUtil.show("图片上传中，请稍后~");
				rightButton.setEnabled(true);
				return;
			}
		}
		// Trims the trailing comma added in onActivityResult, so "12,34," becomes "12,34". An
		// empty string stays empty.
		String atIds = atUserIds;
		if (atIds.length() > 0) {
			atIds = atIds.substring(0, atIds.length() - 1);
		}
		RequestParams params = new RequestParams();
		params.put("text", content);
		params.put("atuserids", atIds);
		params.put("imageids", imageIdsJoined);
		params.put("recipeId", recipeId);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					Log.e("publish", content);
					JSONObject json = new JSONObject(content);
					// Only ret "0" counts as sent and closes the screen through finish, which also
					// clears the image cache. Any other ret, a bad body or a network failure
					// re-enables the send button.
					if (json.getString("ret").equals("0")) {
						ToastUtil.show("发送成功");
						PublishActivity.this.finish();
					} else {
						ToastUtil.show("发送失败");
						rightButton.setEnabled(true);
					}
				} catch (JSONException e) {
					ToastUtil.show("发送失败");
					rightButton.setEnabled(true);
					System.out.println("messageSendCallback.onFailure");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.show("发送失败");
				rightButton.setEnabled(true);
			}
		};
		HttpClient.get(ApiUrls.PUBLISH_URL, params, responseHandler);
	}

	/**
	 * Uploads the photo at position after resolving its path through ImageFileUtil with the
	 * content resolver. The reply writes back to the same index of imageIds and photoStates and
	 * redraws that grid cell, so the lists must keep their order while uploads are in flight.
	 */
	private void uploadImage(final int position, boolean singleUpload)
			throws FileNotFoundException {
		String path = this.selectedPhotos.get(position);
		File filea = new File(path);
		Uri uri = Uri.fromFile(filea);
		String getfilepath = ImageFileUtil
				.getFilePath(uri, this.getContentResolver());
		String filepath = getfilepath;
		File file = new File(filepath);
		// A missing or empty file is not uploaded. It is marked 1 with its id left empty, so
		// submit lets it pass and leaves it out of the joined ids.
		if (file.exists() && file.length() > 0) {
			try {
				RequestParams params = new RequestParams();
				params.put("filename", file);
				AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							// ret 0 stores the returned filename. Any other ret marks the cell
							// failed, and every branch of the switch below only dismisses the
							// loading indicator.
							if (Integer.parseInt(json.getString("ret")) == 0) {
								imageIds.set(position, json.getString("filename"));
								photoStates.set(position, 1);
								photoAdapter.updateItem(photoGrid, position);
							} else {
								ToastUtil.show("上传失败，请重试！");
								photoStates.set(position, 0);
								photoAdapter.updateItem(photoGrid, position);
								switch (json.getInt("ret")) {
								case 412:
									dismissLoading();
									break;
								case 1005:
									dismissLoading();
									break;
								case 1006:
									dismissLoading();
									break;
								default:
									dismissLoading();
									break;
								}
							}

						} catch (JSONException e) {
							ToastUtil.show("上传失败，请重试！");
							photoStates.set(position, 0);
							photoAdapter.updateItem(photoGrid, position);
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtil.show("上传失败，请重试！");
						photoStates.set(position, 0);
						photoAdapter.updateItem(photoGrid, position);
						dismissLoading();
					}
				};
				UploadClient.upload(ApiUrls.UPLOAD_URL, params,
						responseHandler);

			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError while building the request marks the photo failed and shows
				// a toast, and the activity keeps running.
				photoStates.set(position, 0);
				photoAdapter.updateItem(photoGrid, position);
				dismissLoading();
				ToastUtil.show("上传失败，请重试！");
				return;
			}
		} else {
			ToastUtil.show("文件不存在");
			photoStates.set(position, 1);
			photoAdapter.updateItem(photoGrid, position);
			return;
		}
	}

	// 图片状态都是上传成功状态
	final boolean allImagesReady() {
		// True only when every state is 1; an empty list also gives true.
		int count = this.photoStates.size();
		for (int i = 0; i < count; i++) {
			Integer state = this.photoStates.get(i);
			if (state.intValue() != 1)
				return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result returns before the switch, so data is read only for other result
		// codes.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// Case 0 expects extras with userId and userName. The id is appended to atUserIds with a
		// comma, and "@name " is added to the text with the name highlighted by TextSpanUtil.
		case 0:
			Bundle extras = data.getExtras();
			String userId = extras.getString("userId");
			String userName = extras.getString("userName");
			PublishActivity.this.atUserIds = new StringBuilder(
					String.valueOf(atUserIds)).append(userId).append(",")
					.toString();
			String addtext = "@" + userName;
			String contentStr = contentEdit.getText().toString() + addtext
					+ " ";
			Spannable span = TextSpanUtil.highlight(contentStr, addtext);
			// 添加至编辑框
			contentEdit.setText(span);
			// 调整光标在最后
			contentEdit.setSelection(contentStr.length());// 光标默认在最后
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, 2);
			break;
		case 3:
			// PublishAtActivity answers with the chosen users' ids and names as two lists.
			String addid = TextUtils.join(",", data.getStringArrayListExtra("userPoIds"));
			// Names ["a", "b"] become "@a @b". Ids ["1", "2"] become "1,2", then "1,2," after the
			// comma appended below.
			String addname = "@" + TextUtils.join(" @", data.getStringArrayListExtra("userPoNames"));
			PublishActivity.this.atUserIds = new StringBuilder(
					String.valueOf(atUserIds)).append(addid).append(",")
					.toString();
			String add_text = addname;
			String add_content = contentEdit.getText().toString() + add_text
					+ " ";
			Spannable name_span = TextSpanUtil.highlight(add_content, add_text);
			// 添加至编辑框
			contentEdit.setText(name_span);
			// 调整光标在最后
			contentEdit.setSelection(add_content.length());// 光标默认在最后
			InputMethodManager addimm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			addimm.toggleSoftInput(0, 2);
			break;
		// Case 1 replaces the photo paths and takes the id and state lists from the result as they
		// are. If data is null, the paths stay unchanged and only the grid is redrawn.
		case 1:
			ArrayList<String> imgPaths = new ArrayList<String>();
			if (null != data) {
				imgPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
				this.imageIds = data.getStringArrayListExtra("imgIdList");
				this.photoStates = data.getIntegerArrayListExtra("photoState");
			}
			if (imgPaths != null) {
				this.selectedPhotos.clear();
				this.selectedPhotos.addAll(imgPaths);
			}
			this.photoAdapter.notifyDataSetChanged();
			break;
		case 2:
			// 截取之后的拍照或者图库获取图片处理
			if (null != data) {
				// The picker result also overwrites topicName and source. New photos are appended
				// after the existing ones: with 2 photos and 3 picked, indexes 2 to 4 each get a
				// pending state, an empty id and an upload.
				topicName = data.getStringExtra("topicName");
				source = data.getStringExtra("source");
				ArrayList<String> addPhotoList = data
						.getStringArrayListExtra("SELECTED_PHOTOS");
				int start = selectedPhotos.size();
				selectedPhotos.addAll(addPhotoList);
				int end = selectedPhotos.size();
				for (int i = start; i < end; i++) {
					photoStates.add(-1);
					imageIds.add("");
					try {
						uploadImage(i, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				this.photoAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button, labelled cancel, only closes the dialog. The negative one closes it and
	 * finishes the activity.
	 */
	final void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("退出此次编辑");
		builder.setTitle("提示");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						PublishActivity.this.finish();
					}
				});
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press opens the dialog, so holding the key does not stack
		// dialogs. false is returned for every key, and super is not called.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			confirmExit();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadReceiver);
	}

	/**
	 * Every exit through finish, from a successful send or the exit dialog, clears ImageFileUtil's
	 * cache after the activity finishes.
	 */
	@Override
	public void finish() {
		super.finish();
		ImageFileUtil.clearCache();
	}

	/**
	 * Handles the UPLOAD_RESULT broadcast registered in onCreate. A non-empty FILEPATH marks the
	 * photo at the given position (0 if the extra is absent) as pending and uploads it again from
	 * selectedPhotos, not from the broadcast path. An empty path only dismisses loading.
	 */
	public class UploadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String getFilePath = intent.getStringExtra("FILEPATH");
			int position = intent.getIntExtra("position", 0);
			Log.e("position", position + "");
			dismissLoading();
			if (!TextUtils.isEmpty(getFilePath)) {
				ToastUtil.show("重新上传");
				photoStates.set(position, -1);
				photoAdapter.updateItem(photoGrid, position);
				// 重新上传
				try {
					uploadImage(position, false);
				} catch (FileNotFoundException e) {
					ToastUtil.show("上传失败，请重试！");
					photoStates.set(position, 0);
					photoAdapter.updateItem(photoGrid, position);
				}
			}
		}
	}
}
