/*
 * Screen for writing an answer to one question: it loads the question and any earlier answer by
 * the current user, lets the user attach up to three photos, uploads each photo to get a server
 * id, then submits the text with the comma-joined ids. Three parallel lists hold the shared state:
 * selectedPhotos has local paths or server ids plus an optional add-photo placeholder at the end,
 * photoState has -1 uploading, 0 failed or 1 done, and imgIdList has the server id, so one index
 * must mean the same photo in all three. Photos come back from a picker through onActivityResult,
 * which appends to the lists and starts uploads. Submit starts the pending uploads and publishes
 * once every state is 1, or publishes at once when there are no photos; each list change ends with
 * setPhotoGridView rebuilding the grid.
 */
package cn.belrivel.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.MineQuestionReplyBean;
import cn.belrivel.bean.QuestionDetailBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.event.UpdateQuestionAnswerListEvent;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.adapter.CommonAdapter;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.ImageDeal;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.QuestionOnlyAnswerManager;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UploadTool;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.view.viewholder.CommonViewHolder;
import cn.belrivel.widget.SquareItemLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 回答
 */
public class AnswerActivity extends BaseActivity {

    /**
     * Request code for a preview result that replaces all three photo lists at once.
     */
    public static final int PREVIEW_PHOTO = 1;
    /**
     * Request code for the picker launched from the add tile; its result is appended to the
     * current photos.
     */
    public static final int PICK_PHOTO_AGAIN = 2;

    @BindView(R.id.tv_question_item_nickname)
    TextView tvQuestionItemNickname;
    @BindView(R.id.tv_question_item_content)
    TextView tvQuestionItemContent;
    @BindView(R.id.circle_iv_question_item_avatar)
    CircleImageView circleIvQuestionItemAvatar;
    @BindView(R.id.rl_question_item_publisher)
    RelativeLayout rlQuestionItemPublisher;
    @BindView(R.id.et_publish_content)
    EditText etPublish;
    @BindView(R.id.gv_publish_img)
    GridView mGridView;
    @BindView(R.id.iv_answer_head)
    CircleImageView ivAnswerHead;
    @BindView(R.id.tv_answer_nickname)
    TextView tvAnswerNickname;
    @BindView(R.id.iv_talk_up_to_top)
    ImageView ivTalkUpToTop;
    @BindView(R.id.rl_talk_item_avatar)
    RelativeLayout rlTalkItemAvatar;
    @BindView(R.id.tv_recipe_follow)
    TextView tvRecipeFollow;
    @BindView(R.id.type_image)
    ImageView typeImage;

    /**
     * Sentinel entry in selectedPhotos that stands for the add-photo tile. It has no entry in
     * photoState or imgIdList, so it must stay last; otherwise the indices of real photos would
     * not match the other two lists.
     */
    private String addPic = "drawable://2131231629";
    /**
     * Up to three photo entries, each either a local file path containing FileTool.proUri or a
     * server image id, plus the placeholder while fewer than three are chosen.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Server image id per photo, parallel to selectedPhotos; an empty string means the photo has
     * no id yet.
     */
    private ArrayList<String> imgIdList = new ArrayList<>();
    /**
     * Upload state per photo, parallel to selectedPhotos: -1 uploading, 0 failed (the tile shows
     * the retry note), 1 done.
     */
    private ArrayList<Integer> photoState = new ArrayList<>();
    private String imgIds = ""; //多张图片服务器上id
    private String userIds = "";    //用户ids
    private String userNames = "";  //用户names
    private String topicName = "";
    private String source = "";
    private Context context;
    private CommonAdapter mAdapter;
    private String content = "";
    private ImageView ivItem;
    private DisplayTool displayTool;
    /**
     * While true, submit re-sends every photo; otherwise it re-sends only photos whose state is
     * not 1.
     */
    private boolean isFirstClick = true;
    /**
     * Runs the delayed keyboard popup; finish() clears it and sets it to null, which tells late
     * network callbacks that the screen is gone.
     */
    private Handler handler = new Handler();
    private Unbinder unbinder;
    private String questionId;
    private QuestionDetailBean questionDetailBean;

    /**
     * Opens the screen that fits the caller. A question owned by the current user goes to
     * InviteToAnswerActivity instead. For another user's question, it shows a toast and stops when
     * QuestionOnlyAnswerManager marks the id as answer-only or already answered. When checkLogin
     * returns false, nothing is started here.
     */
    public static void start(Context context, String uid, String id) {
        if (BelrivelUserManager.getInstance().checkLogin(context)) {
            String userid = uid;
            if (TextUtils.equals(userid, BelrivelUserManager.getInstance().getUserInfo().getId())) {
                Intent intent = new Intent(context, InviteToAnswerActivity.class);
                intent.putExtra("questionId", id);
                context.startActivity(intent);
            } else {
                if (QuestionOnlyAnswerManager.instance().getAnswerOnly(context, id)) {
                    ToastUtil.show("已只查看答案或已回答");
                    return;
                }
                Intent intent = new Intent(context, AnswerActivity.class);
                intent.putExtra("questionId", id);
                context.startActivity(intent);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Publish_onCreate", "onCreate");
        // Views must be bound before initView, which fills them, and questionId must be read
        // before initView, which sends both requests with it.
        setContentView(R.layout.activity_answer);
        unbinder = ButterKnife.bind(this);
        context = this;
        questionId = getIntent().getStringExtra("questionId");
        initView();
        initEvent();
    }

    private void initView() {
        displayTool = new DisplayTool(this);
        tvTitle.setText("回答");
        tvLeft.setText("取消");
        tvLeft.setTextColor(getResources().getColor(R.color.material_name));
        tvLeft.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        btnRight.setText("提交");
        btnRight.setTextColor(getResources().getColor(R.color.fffc000));

        UsersPo user = BelrivelUserManager.getInstance().getUserInfo();
        // A null user still loads an empty image path and shows an empty nickname, so a missing
        // profile does not stop the screen.
        ImageUtil.setWidgetNetImageWithSizeGlide(this, user == null ? "" : user.getPic(), displayTool.dip2px(30), ivAnswerHead, true);
        tvAnswerNickname.setText(user != null ? user.getTitle() : "");
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        // The grid is one row high, one fifth of the screen width less 10dp. For example, a 1080px
        // screen at 3x density gives (1080 - 30) / 5 = 210px.
        int itemWidth = (displayTool.getwScreen() - displayTool.dip2px(10)) / 5;
        layoutParams.width = displayTool.getwScreen();
        layoutParams.height = itemWidth;
        mGridView.setLayoutParams(layoutParams);
        // Build the grid first so the add tile shows before the earlier answer, if any, fills in
        // its photos.
        setPhotoGridView();
        getQADetails();
        getMineAnswerForQuestion(questionId);
    }

    private void initEvent() {
        // Writes false under "create" in the "Create" preferences each time the screen opens.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Create", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("create", false);
        editor.apply();
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPublish();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap is dropped so it cannot start a second round of uploads.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!BelrivelUserManager.getInstance().isLogin()) {
                    LoginManager.startLogin(context);
                    return;
                }
                int positionId;
                // The placeholder leaves the list before uploads so indices 0..count-1 line up
                // with photoState; a failed publish rebuilds the grid, which adds it back.
                if (selectedPhotos.contains(addPic)) {
                    selectedPhotos.remove(addPic);
                }
                int count = photoState.size();
                // With no photos there is nothing to upload, so the answer goes out at once; the
                // loop below then does nothing.
                if (count == 0) {
                    publish();
                }
                // Each photo being sent is marked -1 and its tile redrawn with a progress bar
                // before the upload starts. Photos that are already server ids finish at once
                // inside uploadImage. The last upload to finish calls publish because isFirst is
                // true. Example: states [1, 0, 1] with isFirstClick false re-send only index 1.
                for (int i = 0; i < count; i++) {
                    if (isFirstClick) {
                        positionId = i;
                        photoState.set(positionId, -1);
                        mAdapter.updateItemAtPosition(mGridView, positionId);
                        try {
                            uploadImage(positionId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (photoState.get(i) != 1) {
                        positionId = i;
                        photoState.set(positionId, -1);
                        mAdapter.updateItemAtPosition(mGridView, positionId);
                        try {
                            uploadImage(positionId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("回答页", "提交");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int positionId = position;
                // A tap on a finished photo only drops the placeholder from the list; a tap on a
                // failed one marks it uploading and retries with isFirst false, so a retry never
                // publishes by itself.
                if (photoState.get(positionId) == 1) {//成功上传
                    if (selectedPhotos.contains(addPic)) {
                        selectedPhotos.remove(addPic);
                    }
                } else if (photoState.get(positionId) == 0) {//上传失败重试
                    try {
                        photoState.set(positionId, -1);
                        mAdapter.updateItemAtPosition(mGridView, positionId);
                        uploadImage(positionId, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the question being answered and shows its author's avatar, nickname and text at the
     * top. On success it also focuses the answer box and opens the keyboard after a 250ms delay.
     */
    private void getQADetails() {
        RequestParams params = new RequestParams();
        params.put("id", questionId);
        HttpRequestUtils.get("http://api.service.example/public/getQADetails.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts and closes in both the success
                // and failure callbacks.
                showProgress(context);
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                // A null handler means finish() has already run, so the response is ignored and no
                // views are touched.
                if (handler == null) {
                    return;
                }
                questionDetailBean = JsonToObject.jsonToQuestionDetailBean(response);
                // Any state other than "200", an unparsed body or a missing data object ends with
                // a "data error" toast, and the header stays empty.
                if (questionDetailBean == null || !questionDetailBean.getState().equals("200") || questionDetailBean.getData() == null) {
                    ToastUtil.show("数据异常");
                    return;
                }

                ImageUtil.setWidgetNetImageWithSizeGlide(AnswerActivity.this, questionDetailBean.getData().getUser().getImageid(), displayTool.dip2px(40), circleIvQuestionItemAvatar, true);
                tvQuestionItemNickname.setText(questionDetailBean.getData().getUser().getNickname());
                tvQuestionItemContent.setText(questionDetailBean.getData().getText());
                UsersPo user = BelrivelUserManager.getInstance().getUserInfo();
                if (user != null && user.getId() != null) {
                    String uId = user.getId();
                }
                // The delay lets the layout settle before focus is requested. SHOW_FORCED opens
                // the keyboard even though no touch put focus in the box.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etPublish.setFocusableInTouchMode(true);
                        etPublish.requestFocus();
                        etPublish.setFocusableInTouchMode(true);

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(etPublish, InputMethodManager.SHOW_FORCED);
                    }
                }, 250);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dismissProgress();
                // The failure toast depends on whether the device has a network: a retry prompt
                // when it does, a network error when it does not.
                if (new NetTool().networkAvaliable(context)) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        });
    }

    /**
     * Fills in the current user's earlier answer to this question, if one exists, so submitting
     * edits it. Any saved image ids become photos already marked done, with the id used both as
     * the display path and as the server id.
     */
    private void getMineAnswerForQuestion(String questionId) {
        RequestParams params = new RequestParams();
        params.put("questionid", questionId);
        ApiUtil.post(this, "http://api.service.example/app/getMyAnswerByQuestionid.shtml", params, new ApiCallBack<MineQuestionReplyBean>(MineQuestionReplyBean.class) {
            @Override
            public void onSuccess(MineQuestionReplyBean data) {
                // No data or a non-200 state counts as no earlier answer; onFailed does nothing,
                // so the form stays empty.
                if (data.getData() == null || !"200".equals(data.getState())) {
                    onFailed();
                    return;
                }
                MineQuestionReplyBean.DataBean dataBean = data.getData();
                etPublish.setText(dataBean.getText());
                // Places the cursor after the restored text so typing continues at the end.
                etPublish.setSelection(dataBean.getText().length());
                // Saved ids are comma-separated. For "12,34", two photos are added with state 1
                // and ids "12" and "34". An empty string splits to one empty item, which is
                // skipped, and the rebuild below adds the placeholder back.
                String[] imgs = dataBean.getImageids().split(",");
                if (imgs != null && imgs.length > 0) {
                    // The placeholder is removed before adding so that the real photos come first
                    // and the rebuild puts it back at the end.
                    selectedPhotos.remove(addPic);
                    for (String img : imgs) {
                        if (TextUtils.isEmpty(img)) {
                            continue;
                        }
                        selectedPhotos.add(img);
                        photoState.add(1);
                        imgIdList.add(img);
                    }
                    setPhotoGridView();
                }

            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 设置显示图片的网格布局
     */
    private void setPhotoGridView() {
        // The add tile is shown only while there are fewer than three photos and it is not already
        // in the list. The adapter is rebuilt on every call, so each tile's state comes from the
        // three lists.
        if (!selectedPhotos.contains(addPic) && selectedPhotos.size() < 3) {
            selectedPhotos.add(addPic);
        }
        mAdapter = new CommonAdapter<String>(this, selectedPhotos,
                R.layout.view_grid_img) {
            @Override
            public void convert(final CommonViewHolder helper, final String item, final int position) {
                SquareItemLayout layout = (SquareItemLayout) helper.getView(R.id.ll_grid_item);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // Tiles are one fifth of the screen width less 40dp. At 1080px and 3x density:
                // (1080 - 120) / 5 = 192px.
                int imageItemWidth = (displayTool.getwScreen() - displayTool.dip2px(40)) / 5;
                params.width = imageItemWidth;
                params.height = imageItemWidth;
                layout.setLayoutParams(params);
                final ImageView iv = (ImageView) helper.getView(R.id.iv_grid_img_item);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final ProgressBar pb = (ProgressBar) helper.getView(R.id.progressbar_upload_img);
                final TextView tv = (TextView) helper.getView(R.id.tv_grid_img_item_note);
                final ImageView ivDelete = (ImageView) helper.getView(R.id.iv_delete_pic);

                // ivItem ends up pointing at the image view of the last tile that was bound;
                // onActivityResult uses it to reset the add tile's icon.
                ivItem = (ImageView) helper.getView(R.id.iv_grid_img_item);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting removes the same index from all three lists to keep them
                        // parallel, then rebuilds the grid so that position values and the
                        // placeholder are recomputed.
                        selectedPhotos.remove(position);
                        photoState.remove(position);
                        imgIdList.remove(position);
                        setPhotoGridView();
                    }
                });

                if (!selectedPhotos.get(position).equals(addPic)) {
                    // A local file is rotated to match its EXIF orientation. The list entry is
                    // replaced with the returned path, so that path is the one uploadImage reads.
                    // Server ids load through Glide at 100dp.
                    if (item.contains(FileTool.proUri)) {
                        String url = ImageDeal.rotateImageFileByExif(item);
                        selectedPhotos.set(position, url);
                        helper.setImageByUrl(R.id.iv_grid_img_item, url);
                    } else {
                        ImageUtil.setWidgetNetImageWithSizeGlide(AnswerActivity.this, item, displayTool.dip2px(100), iv, true);
                    }

                    //设置上传状态
                    int state = photoState.get(position);
                    if (state == -1) {//开始上传 ，显示进度条
                        pb.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    } else if (state == 1) {   //上传成功  隐藏进度条
                        pb.setVisibility(View.GONE);
                        tv.setVisibility(View.GONE);
                    } else if (state == 0) {  //上传失败  显示重传文字
                        pb.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The "addPic" tag marks the add tile's image view; the click handler below
                    // acts only when it finds this tag.
                    helper.getView(R.id.iv_grid_img_item).setTag("addPic");
                    pb.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);

                    ivItem.setBackgroundResource(R.drawable.icon_talk_pic);
                    ivItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ivItem.setBackgroundResource(R.drawable.icon_talk_pic);
                            ivItem.setEnabled(true);
                            if (v.getTag().equals("addPic")) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                // The placeholder is removed before counting so only real photos
                                // count. Since it is added only below three photos, three here
                                // would mean the list was full.
                                if (selectedPhotos.contains(addPic)) {//目前的图片数量是否包括添加图片
                                    selectedPhotos.remove(addPic);
                                }

                                int i = selectedPhotos.size();
                                if (i == 3) {//选择图片最大数量3
                                    ToastUtil.show("最多只能选择3张图片");
                                    return;
                                }
                                Intent intent = new Intent(context,
                                        PhotoPickerActivity.class);
                                intent.putExtra("topicName", topicName);
                                intent.putExtra("source", source);
                                intent.putExtra("pickAgain", true);
                                // Asks the picker for at most the free slots, for example 3 - 1 =
                                // 2 when one photo is already chosen. The current list is passed
                                // along.
                                intent.putExtra("MAX_COUNT", 3 - i);
                                intent.putExtra("SELECTED_PHOTOS", selectedPhotos);
                                startActivityForResult(intent, PICK_PHOTO_AGAIN);
                            }
                        }
                    });
                }
            }
        };
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 传给服务器发布
     */
    private void publish() {
        // Sends the answer text and image ids, but only when no photo is failed (0) or still
        // uploading (-1); each of those cases stops with a toast before any request is made.
        String text = etPublish.getEditableText().toString();
        // Non-empty ids are joined with commas and the trailing comma cut off. For ["a", "", "b"],
        // the loop builds "a,b," and the result is "a,b". If every id is empty, a toast stops the
        // publish. When the list is empty, imgIds is not recomputed.
        if (imgIdList.size() > 0) {
            imgIds = "";
            for (String id : imgIdList) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                imgIds = imgIds + id + ",";
            }
            if (TextUtils.isEmpty(imgIds)) {
                ToastUtil.show("图片上传失败，请重试~");
                return;
            }
            if (imgIds.length() > 0) {
                imgIds = imgIds.substring(0, imgIds.length() - 1);
            }
        }
        for (Integer state : photoState) {
            if (state == 0) {
                ToastUtil.show("图片上传失败，请重试~");
                return;
            } else if (state == -1) {
                ToastUtil.show("图片上传中，请稍后~");
                return;
            }
        }

        showProgress(context);
        RequestParams params = new RequestParams();
        params.put("text", text);
        params.put("questionid", questionId);
        params.put("imageids", imgIds);
        HttpRequestUtils.post("http://api.service.example/app/submitAnswer.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissProgress();
                Map<String, String> map = JsonTool.jsonStr2Map(response);
                if (map != null) {
                    // Only state "200" counts as success: the result is set, and three broadcasts
                    // go out, closing the photo picker, refreshing question data and switching to
                    // the talk tab. An EventBus event asks answer lists to reload, then the screen
                    // closes.
                    if (TextUtils.equals(map.get("state"), "200")) {
                        ToastUtil.show(map.get("message"));
                        Intent intent = new Intent();
                        // The result intent targets the recipe detail screen when source, set by
                        // the picker result, is "RecipeDetailFragment", and the main screen
                        // otherwise.
                        if (TextUtils.equals(source, "RecipeDetailFragment")) {
                            intent.setClass(context, NewRecipDetail.class);
                        } else {
                            intent.setClass(context, MainActivity.class);
                        }
                        setResult(RESULT_OK, intent);
                        Intent photoPickerIntent = new Intent("finishPhotoPicker");
                        sendBroadcast(photoPickerIntent);
                        Intent updateIntent =
                                new Intent("update_question");
                        sendBroadcast(updateIntent);
                        Intent intent1 = new Intent("switch_to_talk");
                        sendBroadcast(intent1);
                        InputMethodManager inputManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManger.hideSoftInputFromWindow(etPublish.getWindowToken(), 0);
                        EventBus.getDefault().post(new UpdateQuestionAnswerListEvent());
                        AnswerActivity.this.finish();
                    } else {
                        ToastUtil.show(map.get("message"));
                        // A rejected answer rebuilds the grid, bringing back the placeholder that
                        // submit removed, so the user can edit and try again.
                        setPhotoGridView();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissProgress();
                setPhotoGridView();
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Gets a server id for the photo at position and records it in imgIdList with state 1, or
     * records state 0 on failure. If isFirst is true and the list is then complete, it publishes.
     * A path without FileTool.proUri is treated as an existing server id and completes at once. A
     * local file is shrunk by ImageUtil.getSmallFile with 480 and 800 and uploaded.
     */
    private void uploadImage(final int position, final boolean isFirst) throws Exception {
        final String path = selectedPhotos.get(position);
        boolean bool = path.contains(FileTool.proUri);
        if (!bool) {
            imgIdList.set(position, path);
            photoState.set(position, 1);
            mAdapter.updateItemAtPosition(mGridView, position);
            //所有图片上传完成后，按需直接发布
            if (isUploadComplete()) {
                dismissProgress();
                if (isFirst) {
                    publish();
                }
            }
            return;
        }
        File sourceFile = new File(path);
        showProgress(context);
        // Only the reduced copy is uploaded, and only if it exists and is not empty; otherwise the
        // photo is marked failed with a "file not found" toast.
        File targetFile = ImageUtil.getSmallFile(sourceFile, 480, 800);
        if (targetFile.exists() && targetFile.length() > 0) {
            try {
                RequestParams params = new RequestParams();
                params.put("filename", targetFile);
                UploadTool.post("http://api.service.example/app/uploadServlet", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress(context);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server returns the new image id under the "count" key. A missing
                            // key or a body that is not JSON throws, and the catch below marks the
                            // photo as failed.
                            String imgId = jsonObject.getString("count");
                            imgIdList.set(position, imgId);
                            photoState.set(position, 1);
                            mAdapter.updateItemAtPosition(mGridView, position);
                            Log.e("upload", "positionId" + position + ", imgId: " + imgId);
                            //所有图片上传完成后，按需直接发布
                            if (isUploadComplete()) {
                                if (isFirst) {
                                    publish();
                                }
                                dismissProgress();
                            }
                        } catch (Exception e) {
                            photoState.set(position, 0);
                            mAdapter.updateItemAtPosition(mGridView, position);
                            dismissProgress();
                            ToastUtil.show("上传失败，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        photoState.set(position, 0);
                        mAdapter.updateItemAtPosition(mGridView, position);
                        dismissProgress();
                        ToastUtil.show("上传失败，请重试！");
                    }
                });
            } catch (OutOfMemoryError e) {
                photoState.set(position, 0);
                mAdapter.updateItemAtPosition(mGridView, position);
                dismissProgress();
                ToastUtil.show("上传失败，请重试！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("文件不存在");
            dismissProgress();
            photoState.set(position, 0);
            mAdapter.updateItemAtPosition(mGridView, position);
        }
    }

    //判断所有图片是否都已上传成功
    private boolean isUploadComplete() {
        // Returns true only when every entry is 1; an empty list counts as complete.
        boolean isComplete = true;
        for (int i = 0; i < photoState.size(); i++) {
            if (photoState.get(i) != 1) {
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or preview returns nothing, but the add click had removed the
        // placeholder, so the grid is rebuilt to show it again.
        if (resultCode == RESULT_CANCELED) {
            setPhotoGridView();
            return;
        }

        switch (requestCode) {
            case PREVIEW_PHOTO:
                // The preview returns all three lists together, and they replace the current ones
                // so the indices stay aligned.
                ArrayList<String> photos = new ArrayList<>();
                if (data != null) {
                    photos = data
                            .getStringArrayListExtra("SELECTED_PHOTOS");
                    imgIdList = data
                            .getStringArrayListExtra("imgIdList");
                    photoState = data
                            .getIntegerArrayListExtra("photoState");
                }
                if (photos != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(photos);
                }
                setPhotoGridView();
                break;
            case PICK_PHOTO_AGAIN:
                // The add tile gets its icon back, since the click handler may have changed its
                // look.
                ivItem.setBackgroundResource(R.drawable.icon_talk_pic);
                if (data != null) {
                    topicName = data.getStringExtra("topicName");
                    source = data.getStringExtra("source");
                    ArrayList<String> morePhoto = data
                            .getStringArrayListExtra("SELECTED_PHOTOS");

                    if (selectedPhotos.contains(addPic)) {
                        selectedPhotos.remove(addPic);
                    }

                    // Example: one photo exists and two are picked. startLength is 1 and endLength
                    // is 3, so indices 1 and 2 each get state -1 and an empty id before their
                    // upload starts. The entries must exist first because uploadImage writes to
                    // them by index.
                    int startLength = selectedPhotos.size();//第一次添加图片的时候，selectedPhotos为空；
                    selectedPhotos.addAll(morePhoto);//全部添加图片
                    int endLength = selectedPhotos.size();

                    for (int i = startLength; i < endLength; i++) {  //图片分次（每次一张）上传
                        photoState.add(-1);
                        imgIdList.add("");
                        try {
                            uploadImage(i, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setPhotoGridView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks before leaving. The "cancel" button only closes the dialog. The "exit" button also
     * broadcasts finishPhotoPicker so a picker still open closes, then finishes this screen.
     */
    private void cancelPublish() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("退出此次回答");
        builder.setTitle("提示");
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("退出",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent photoPickerIntent =
                                new Intent("finishPhotoPicker");
                        sendBroadcast(photoPickerIntent);
                        AnswerActivity.this.finish();
                    }
                });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events are ignored, so holding the back key opens only one dialog. Other keys
        // fall through here with false.
        if (keyCode == KeyEvent.KEYCODE_BACK //是否返回键被点击
                && event.getRepeatCount() == 0   //是否首次按返回键
                ) {
            cancelPublish();
        }
        return false;
    }

    /**
     * Writes an upload outcome from a broadcast into the lists at the given position, with state
     * and position defaulting to 0. It then redraws every tile.
     */
    class ImageIdReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imgId = intent.getStringExtra("imageId");
            int state = intent.getIntExtra("state", 0);
            int position = intent.getIntExtra("position", 0);
            imgIdList.set(position, imgId);
            photoState.set(position, state);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics start and end calls are paired in onResume and onPause, so each visit counts
        // as one page view for this class.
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
        // Views are released after the base class's destroy work, and unbinder is nulled so a
        // second call does nothing.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pending delayed work is removed so the keyboard popup cannot run after closing, and the
        // null handler also stops a late question response from updating views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManger.hideSoftInputFromWindow(etPublish.getWindowToken(), 0);
        // Deletes the temporary upload files through ImageUtil when the screen closes.
        ImageUtil.deleteUploadTempFile();
    }
}
