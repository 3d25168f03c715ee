/*
 * Screen for composing and sending a post with text, an optional topic, @ mentions and photos.
 * selectedPhotos, imageIds and photoStates are parallel lists indexed by photo. onStart fills the
 * last two and starts one UploadImagesService upload for each photo, and upload results arrive
 * through a broadcast receiver registered in onCreate and unregistered in onDestroy. publish sends
 * only when every photo has left the uploading and failed states and at least one non-empty image
 * id exists. It joins the ids and the mentioned user ids into comma lists for the request.
 * onActivityResult adds mentions and replaces the photo lists with the picker's result.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.belrivel.R;
import cn.belrivel.fragment.PhotoPickerDialogFragment;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.adapter.ImageGridAdapter;
import cn.belrivel.util.ActivityLocator;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UploadUtil;
import cn.belrivel.util.picker.UploadImagesService;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 发布界面
 */
public class PublishActivity1 extends BaseActivity {
    // 编辑界面的几个按钮(@某人/话题/选择图片)
    private ImageButton atButton, topicButton, pickPhotoButton;
    EditText contentEditText;// 发布内容编辑框
    GridView gridView;// 图片列表(上传)
    ImageGridAdapter gridAdapter;
    ActivityLocator locator;
    /**
     * The grid adapter holds this same list object, so it must be changed in place for the grid to
     * follow it.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();// 选择的图片列表
    ArrayList<String> imageIds = new ArrayList<>();// 图片的上传id
    /**
     * Each state is kept at the same index as its photo in selectedPhotos. publish treats any
     * value other than -1 or 0 as uploaded.
     */
    ArrayList<Integer> photoStates = new ArrayList<>();// 图片的上传状态 -1 上传中 0 失败
    private int currentIndex = -1;
    private String imageIdsText = "";// 发布所需要的图片信息
    /**
     * Each selected user adds "id,", so the string always ends in a comma while it is non-empty.
     */
    private String atUserIds = "";// 所@用户的ids
    private String topicName = "";// 话题名称
    String source = "";

    /**
     * The receiver is created with this activity. It is registered only for the UPLOAD_RESULT
     * action, between onCreate and onDestroy.
     */
    UploadResultReceiver uploadReceiver = new UploadResultReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        setContentView(R.layout.activity_publish);

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.belrivel.ui.activities.UPLOAD_RESULT");
        registerReceiver(uploadReceiver, intentFilter);

        // Recreation restores the topic, source and photo paths but not the upload lists. Those
        // start empty, so onStart uploads every photo again.
        if (savedInstanceState != null) {
            Log.e("inState", savedInstanceState.toString());
            topicName = savedInstanceState.getString("topicName");
            source = savedInstanceState.getString("source");

            selectedPhotos = savedInstanceState
                    .getStringArrayList(PhotoPickerDialogFragment.KEY_SELECTED_PHOTOS);
        } else {
            Bundle bundle = this.getIntent().getExtras();
            // On a first launch, the topic, source and photo list all come from the intent extras.
            topicName = bundle.getString("topicName");
            source = bundle.getString("source");

            selectedPhotos = bundle
                    .getStringArrayList(PhotoPickerDialogFragment.KEY_SELECTED_PHOTOS);
            Log.e("bundle", bundle.toString());
        }
        initViews();// 初始化控件
        initListeners();// 事件初始化
    }

    private void initViews() {
        locator = new ActivityLocator(this);
        // The title and the left and right bar views are inherited fields. The left bar shows a
        // text "cancel" instead of the image button.
        tvTitle.setText("发布厨说");
        tvLeft.setText("取消");
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setTextColor(getResources().getColor(R.color.orange_yellow));
        ibtnLeft.setVisibility(View.GONE);
        setViewText(tvRight, "发送");
        tvRight.setTextColor(getResources().getColor(R.color.orange_yellow));

        atButton = (ImageButton) findView(R.id.ibtn_publish_at);
        topicButton = (ImageButton) findView(R.id.ibtn_publish_topic);
        pickPhotoButton = (ImageButton) findView(R.id.ibtn_publish_pick_photo);
        contentEditText = (EditText) findView(R.id.et_publish_content);
    }

    private void initListeners() {
        tvLeft.setOnClickListener(new PublishBackClickListener(this));
        tvRight.setOnClickListener(new AtClickListener(this));

        // 图片
        gridView = (GridView) findView(R.id.gv_publish_img);
        setupGrid();
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        pickPhotoButton.setOnClickListener(new PickPhotoClickListener(this));
        topicButton.setOnClickListener(new TopicClickListener(this));
        atButton.setOnClickListener(new PublishClickListener(this));

    }

    // 设置适配器
    private void setupGrid() {
        // The adapter is built on selectedPhotos as it stands after onCreate. Assigning a new list
        // to the field later would leave the grid on the old one.
        gridAdapter = new PublishGridAdapter(this, this,
                selectedPhotos, R.layout.view_grid_img);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
        // onStart runs each time the screen becomes visible, so the uploads start only while no
        // states exist yet.
        if (!photoStates.isEmpty()) {
            return;
        }
        int size = selectedPhotos.size();
        for (int i = 0; i < size; i++) {
            // For example, with 3 photos the states become [-1,-1,-1], the ids become ["","",""],
            // and uploads start for indices 0, 1 and 2.
            photoStates.add(-1);// 初始化为没上传
            imageIds.add("");

            UploadImagesService.startUpload(this, selectedPhotos.get(i), i);
        }
    }

    final void publish() {
        String content = contentEditText.getText().toString();// 编辑框的内容
        if (!TextUtils.isEmpty(topicName)) {// 话题名称
            // The topic is wrapped in # on both sides and put in front of the text, giving
            // "#topic#text".
            content = "#" + topicName + "#" + content;
        }

        // The first photo that is failed or still uploading decides which message is shown, and
        // nothing is sent.
        for (Integer state : photoStates) {
            if (state == 0) {
                ToastUtil.show("图片上传失败，请重试~");
                return;
            } else if (state == -1) {
                ToastUtil.show("图片上传中，请稍后~");
                return;
            }
        }

        if (imageIds.size() > 0) {
            imageIdsText = "";
            for (String id : imageIds) {
                if (!TextUtils.isEmpty(id)) {
                    // Empty ids are skipped. For example, ["a","","b"] builds "a,b,", and the
                    // trailing comma is trimmed below.
                    imageIdsText = imageIdsText + id + ",";
                }
            }
            if (TextUtils.isEmpty(imageIdsText)) {
                ToastUtil.show("图片上传失败，请重试~");
                return;
            }
            // 去除末尾的','
            if (imageIdsText.length() > 0) {
                imageIdsText = imageIdsText.substring(0,
                        imageIdsText.length() - 1);
            }

            String atIds = atUserIds;
            // Removes the comma added by the last mention, so "7,9," becomes "7,9".
            if (atIds.length() > 0) {// 去除发布信息的最后一个','
                atIds = atIds.substring(0, atIds.length() - 1);
            }
            RequestParams params = new RequestParams();
            params.put("text", content);
            params.put("atuserids", atIds);// 已@用户列表
            params.put("imageids", imageIdsText);

            PublishCallback callback = new PublishCallback(this);
            HttpClient.request(ApiUrls.PUBLISH_TALK, params, callback);
        } else {
            // When no upload lists exist, for example because no photos were chosen, the post is
            // refused with the upload-failed message.
            ToastUtil.show("图片上传失败，请重试~");
        }
    }

    final void uploadImage(int index) throws IOException {
        String filename = selectedPhotos.get(index);

        File file = new File(filename);
        if (file.exists() && file.length() > 0) {
            try {// 压缩
                // The photo is decoded and written back as PNG over the original file before
                // uploading. PNG is lossless, so the quality value 80 has no effect.
                Bitmap bm = BitmapFactory.decodeFile(filename);
                OutputStream outputStream = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                outputStream.flush();
                outputStream.close();

                RequestParams params = new RequestParams();
                params.put("filename", file);
                String serverUrl = "http://www.recipes.example/app/uploadServlet";
                // The callback gets the index so the result can be matched to its entry in the
                // parallel lists.
                ImageUploadCallback callback = new ImageUploadCallback(this,
                        index, bm);
                UploadUtil.upload(serverUrl, params, callback);
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding or encoding marks this photo as failed, so
                // publish refuses until it is retried.
                photoStates.set(index, 0);
            }
        } else {
            // A file that is missing or empty is not uploaded, and its state is left unchanged.
            ToastUtil.show("文件不存在");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topicName", topicName);
        outState.putString("source", source);
        // Only the photo paths are saved. The upload ids and states are rebuilt by onStart after
        // recreation.
        outState.putStringArrayList(
                PhotoPickerDialogFragment.KEY_SELECTED_PHOTOS, selectedPhotos);
        Log.e("outState", outState.toString());
    }

    final void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setMessage("退出此次编辑");
        builder.setTitle("提示");
        // The positive button is labeled "取消" and the negative one "退出". The listeners' names
        // decide what each button does.
        builder.setPositiveButton("取消", new DiscardConfirmListener(this));
        builder.setNegativeButton("退出", new ExitConfirmListener(this));
        builder.show();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 0: {// 选择@用户
                switch (resultCode) {
                    case RESULT_OK: {
                        Bundle bundle = data.getExtras();
                        String userId = bundle.getString("userId");
                        String urName = bundle.getString("userName");
                        // Mentions only add to atUserIds; removing the @name text from the box
                        // does not remove the id.
                        atUserIds += userId + ",";// 保存用户id
                        String content = contentEditText.getText().toString()
                                + "@" + urName + " ";
                        contentEditText.setText(StringUtil.highlight(content,
                                "@" + urName));
                        // The cursor is placed at the end of the newly appended "@name " so typing
                        // continues after it.
                        contentEditText.setSelection(content.length());
                        InputMethodManager imm = (InputMethodManager) getHostActivity()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);// 软键盘
                    }
                    break;
                    case RESULT_CANCELED:
                        break;
                }
            }
            break;
            case 1: {// 选择图片
                switch (resultCode) {
                    case RESULT_OK: {
                        ArrayList<String> arr = null;
                        if (data != null) {
                            // 选择好新的图片以后把新数据保存
                            arr = data
                                    .getStringArrayListExtra(PhotoPickerDialogFragment.KEY_SELECTED_PHOTOS);

                            // The upload lists are replaced by the ones returned by the picker,
                            // which keeps them in step with the new selection.
                            imageIds = data.getStringArrayListExtra("imgIdList");
                            photoStates = data
                                    .getIntegerArrayListExtra("photoState");
                        }

                        // The list is cleared and refilled in place, not reassigned, so the
                        // adapter sees the new photos when notified.
                        selectedPhotos.clear();
                        if (arr != null) {
                            selectedPhotos.addAll(arr);
                        }
                        gridAdapter.notifyDataSetChanged();
                    }
                    break;
                    case RESULT_CANCELED:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取宿主Activity对象
     * 
     * @return 宿主Activity
     */
    final Activity getHostActivity() {
        // Returns this activity itself. It supplies the Activity used to get system services.
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so it does not outlive the activity.
        unregisterReceiver(uploadReceiver);// 注销广播接收器
    }
}
