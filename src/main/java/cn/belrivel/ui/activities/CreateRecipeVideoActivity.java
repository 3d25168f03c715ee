/*
 * Drives a screen where the user attaches a video, a cover image, a name and an intro, and then
 * either saves the video recipe as a draft or publishes it. Picking a video goes through a
 * storage-permission request and the system picker into onActivityResult. Picking a cover goes
 * through PicturePickDialog and an OSS image upload. The publish and save clicks validate the
 * fields and upload the local video through OSSUploadVideoHelper unless it was already uploaded.
 * The upload callback then calls publish, which posts everything through RecipeTask. In draft and
 * center-edit modes, getRecipeDetailData first fills the form from the server. Separately,
 * getEmployeeId and getSignState fill state, which is passed to the success page.
 */
package cn.belrivel.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.NewDraftListBean;
import cn.belrivel.bean.ResponseBean;
import cn.belrivel.bean.UploadVideoInfo;
import cn.belrivel.bean.VideoDetailBean;
import cn.belrivel.bean.ZhileBaseInfoBean;
import cn.belrivel.bean.ZhileEmployeeInfoBean;
import cn.belrivel.http.Api;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.dialog.ProgressDialog;
import cn.belrivel.video.supports.ImageTools;
import cn.belrivel.video.supports.JZMediaExo;
import cn.belrivel.video.supports.VideoUtils;
import cn.belrivel.video.upload.OSSUploadVideoHelper;
import cn.belrivel.widget.dialog.imgpicker.PicturePickDialog;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateRecipeVideoActivity extends NewBaseActivity implements View.OnClickListener {


    public static final String EXTRA_DRAFT_MODEL = "extra_draft_model";
    public static final String EXTRA_RECIPE_TITLE = "extra_recipe_title";
    /**
     * Carries the recipe id that initView reads into mDraftId, but only for the draft and
     * center-edit types.
     */
    public static final String EXTRA_RECIPE_ID = "extra_recipe_id";
    /**
     * Selects the screen mode; when absent, initView falls back to TYPE_CREATE_RECIPE.
     */
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * mType is compared against these values. Create mode requires a local video and a cover
     * before publishing, while the two edit modes relax those checks.
     */
    public static final int TYPE_CREATE_RECIPE = 0x42;
    public static final int TYPE_FROM_DRAFT = 0x43;
    public static final int TYPE_FROM_DRAFT_VIDEO = 0x44;
    public static final int TYPE_FROM_CENTER_EDIT = 0x45;

    /**
     * Thumbnail area of the current video. Clicking it, or mAddBtn, either opens the video picker
     * or plays the video already set.
     */
    @BindView(R.id.mIvCover_video)
    ImageView mAddVideoLayout;
    @BindView(R.id.btn_addvideos)
    ImageView mAddBtn;
    /**
     * Player that startVideo makes visible over the thumbnail; the close button hides it again.
     */
    @BindView(R.id.rlVideoLayout)
    JzvdStd rlVideoLayout;
    @BindView(R.id.btn_close)
    View mClose;
    @BindView(R.id.play_tips)
    View mPlayTips;
    @BindView(R.id.view_mask)
    View mAddVideoMask;
    @BindView(R.id.btn_cover_layout)
    View mAddImgBtnLayout;
    @BindView(R.id.mIvCover)
    ImageView mAddImgLayout;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.mTvPublishRecipe)
    Button mTvPublishRecipe;
    @BindView(R.id.tvSave)
    TextView mTvSave;
    @BindView(R.id.mEtRecipeName)
    EditText mEtRecipeName;
    @BindView(R.id.mEtRecipeIntro)
    EditText mEtRecipeIntro;


    private Unbinder unbinder;
    private PermissionManager mPermissionManager;
    private PicturePickDialog mPicturePickDialog;
    /**
     * Also the key into mUploadSucVideoData, and the file whose metadata publish reads.
     */
    private String mCurrentVideoPath; //视频本地路径
    /**
     * Set by showDraft to the server play URL; the close button clears it.
     */
    private String mCurrentUserEditVideoPath; //编辑获取到的视频路径
    private String mCurrentCovrerPath; //封面路径
    private ProgressDialog mProgressDialog; //上传视频Loading
    /**
     * Becomes true the first time the close button is pressed and is never reset. From then on,
     * the edit modes play and require mCurrentVideoPath instead of the server video.
     */
    private boolean isClickClose;
    /**
     * Set when a local video is picked; in the publish branch it forces a fresh upload instead of
     * reusing a cached id.
     */
    private boolean isUpdateVideo;
    /**
     * True for publish and false for save. Both the upload success callback and RecipeTask read it
     * to decide how the request ends.
     */
    private boolean isPublish;
    /**
     * Maps a local file path to the id of its finished upload, so a repeated save of the same file
     * can skip uploading it again.
     */
    private Map<String, String> mUploadSucVideoData;
    private OSSUploadVideoHelper helper;
    private int mType;
    /**
     * Null in create mode. When set, getRecipeDetailData loads this recipe and publish sends it as
     * "id".
     */
    private String mDraftId;
    private boolean isUploading; //标记是否在上传中
    /**
     * Every upload task reported through onStart, kept so onDestroy can cancel them.
     */
    private List<OSSAsyncTask> taskList = new ArrayList<>();
    /**
     * Contract status from getSignState. It stays 0 if the lookup is skipped or fails and is
     * forwarded to the success page.
     */
    private int state = 0; //是否入驻


    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_recipe_video;
    }

    @Override
    protected void initView() {
        mUploadSucVideoData = new HashMap<>();
        // Must run before any bound view is touched, such as mTvSave below and the click listeners
        // at the end of this method.
        unbinder = ButterKnife.bind(this);
        mPermissionManager = new PermissionManager(this);
        mPicturePickDialog = new PicturePickDialog(this,"createVideoRecipePublish");
        // helper is only assigned further down in this method. The callback fires after the user
        // picks a picture, by which time helper is set.
        mPicturePickDialog.setOnGetPictureCallback(new PicturePickDialog.OnGetPictureCallback() {
            @Override
            public void onResult(String pictureImagePath) {
                helper.aliYunUploadImg(CreateRecipeVideoActivity.this, pictureImagePath);
            }
        });

        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CREATE_RECIPE);
        if (mType == TYPE_FROM_DRAFT) {
            mDraftId = getIntent().getStringExtra(EXTRA_RECIPE_ID);
        }
        // Center-edit hides the save button, so publishing is the only way out besides going back.
        if (mType == TYPE_FROM_CENTER_EDIT) {
            mDraftId = getIntent().getStringExtra(EXTRA_RECIPE_ID);
            mTvSave.setVisibility(View.GONE);
        }
        helper = OSSUploadVideoHelper.getInstance(this);
        helper.setUploadImageListener(new OSSUploadVideoHelper.UploadImageListener() {
            @Override
            public void onStart(OSSAsyncTask task) {

            }

            // Shows the uploaded cover from the picture base URL plus the object key and hides the
            // add-cover button. It records the local file path so the create-mode cover check
            // passes; the cover id sent by publish comes from helper instead.
            @Override
            public void onSuccess(PutObjectRequest request) {
                ImageUtil.displayImage(CreateRecipeVideoActivity.this, Constant.RECIPEPIC_BASE + request.getObjectKey(), mAddImgLayout);
                mAddImgBtnLayout.setVisibility(View.GONE);
                mCurrentCovrerPath = request.getUploadFilePath();
                ToastUtil.show("选择成功");
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onProgress(double progress) {

            }
        });

        mProgressDialog = new ProgressDialog(this);
        helper.setUploadListener(new OSSUploadVideoHelper.UploadListener() {
            @Override
            public void onStart(OSSAsyncTask task) {
                // While isUploading is true, further publish clicks return early. Registering the
                // task lets onDestroy cancel it.
                isUploading = true;
                taskList.add(task);
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onProgress(double progress) {
                // mProgressDialog is created before this listener is registered, so it is not null
                // here.
                mProgressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(PutObjectRequest request) {
                try {
                    // The id is the object key up to its first dot; for example, "abc123.mp4"
                    // yields "abc123". It is cached under the local path, and publish is then
                    // called with whichever of save or publish started the upload.
                    String id = request.getObjectKey().split("\\.")[0];
                    mUploadSucVideoData.put(request.getUploadFilePath(), id);
                    isUploading = false;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    publish(isPublish, id);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(String message) {
                // Clearing the flag lets the user retry the publish click after a failed upload.
                isUploading = false;
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ToastUtil.show(message);
            }
        });
        // Requests the OSS token when the screen opens, before any upload can be started.
        OSSUploadVideoHelper.requestOssToken(this);

        mTvPublishRecipe.setOnClickListener(this);
        mAddVideoLayout.setOnClickListener(this);
        mTvPublishRecipe.setOnClickListener(this);
        mAddImgLayout.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Two independent request chains: contract status for the success page, and the recipe
        // detail when an id was passed.
        getEmployeeId();
        getRecipeDetailData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (mPermissionManager != null) {
            mPermissionManager.destroy();
        }
        // Stops any playback started by startVideo before the screen goes away.
        JzvdStd.releaseAllVideos();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if(mPicturePickDialog != null){
            mPicturePickDialog.dismiss();
        }
        if (taskList != null) {
            // Cancels every upload task recorded by onStart.
            for (OSSAsyncTask task : taskList) {
                task.cancel();
            }
        }

    }

    /**
     * Shows the player and starts playback of a local path or URL, using JZMediaExo as the media
     * engine.
     */
    private void startVideo(String path) {
        rlVideoLayout.setVisibility(View.VISIBLE);
        JZDataSource dataSource = new JZDataSource(path);
        rlVideoLayout.setUp(dataSource, 0, JZMediaExo.class);
        rlVideoLayout.startVideo();
    }

    private void obtainVideo(Activity activity) {
        mPermissionManager.setDialogTitle("需要存储权限")
                .setDialogMessage("上传视频需要打开相册，需要存储权限")
                .setResultCallback(new PermissionManager.OnResultCallback() {
                    @Override
                    public void onGrant() {
                        Intent innerIntent = new Intent();
                        innerIntent.setType("video/*");
                        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(innerIntent, 0x01);
                    }
                })
                .requestPermission("createVideoRecipeAddVideo",Manifest.permission.READ_EXTERNAL_STORAGE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the video picker. A cancelled pick does nothing. A pick without data shows a
        // toast; otherwise the resolved file path becomes the current video and its thumbnail is
        // shown.
        if (requestCode == 0x01) { //选择完视频
            if (resultCode == RESULT_OK) {
                if (data == null || data.getData() == null) {
                    ToastUtil.show("选择失败，请重新选择");
                    return;
                }
                Uri uri = data.getData();
                String path = ImageTools.getFilePath(this, uri);
                Log.e("-----", "v_path=" + path);
                isUpdateVideo = true;
                mCurrentVideoPath = path;
                changeVideoState(true, mCurrentVideoPath);
            }
        } else if (requestCode == 0x02) { //选择封面
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String path = ImageTools.getFilePath(this, uri);
                    Log.e("-----", "img_path=" + path);
                    // Sets the cover path and shows the picked image directly from its URI.
                    mCurrentCovrerPath = path;
                    BitmapDrawable drawable = new BitmapDrawable(VideoUtils.getInstance().getVideoThumbnail(path, 1));
                    mAddImgLayout.setImageURI(uri);
                    mAddImgBtnLayout.setVisibility(View.GONE);
                } else {
                    ToastUtil.show("选择失败，请重新选择");
                    return;
                }
            }
        }
    }

    /**
     * Runs only when initView stored an id. Detail fields are copied into a
     * NewDraftListBean.DataBean, with the play URL stored as its video id, and that bean is handed
     * to showDraft. On a missing body, a non-zero code or no data, the server message or a
     * fallback string is passed to onFailed.
     */
    private void getRecipeDetailData() {
        if (mDraftId == null) return;
        RequestParams params = new RequestParams();
        params.put("recipeId", mDraftId);
        ApiUtil.get(this, "http://api.recipes.example/pub/video/recipe/detail", params, new ApiCallBack<VideoDetailBean>(VideoDetailBean.class) {

            @Override
            public void onSuccess(VideoDetailBean videoDetailBean) {
                if (videoDetailBean != null
                        && videoDetailBean.getCode() == 0
                        && videoDetailBean.getData() != null) {
                    NewDraftListBean.DataBean bean = new NewDraftListBean.DataBean();
                    bean.setImageid(videoDetailBean.getData().getCoverId());
                    bean.setVideoid(videoDetailBean.getData().getVideoPlayUrl());
                    bean.setName(videoDetailBean.getData().getTitle());
                    bean.setContent(videoDetailBean.getData().getIntro());
                    showDraft(bean);
                } else {
                    onFailed(videoDetailBean == null || TextUtils.isEmpty(videoDetailBean.getMsg()) ? getString(R.string.toast_get_recipe_detail_failed) : videoDetailBean.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * The server video goes into mCurrentUserEditVideoPath rather than mCurrentVideoPath, so
     * publish and save treat it as not newly picked. The cover is loaded from the picture URL
     * prefix plus the image id and ".jpg".
     */
    private void showDraft(NewDraftListBean.DataBean bean) {
        if (bean != null
                && bean.getVideoid() != null
                && !TextUtils.isEmpty(bean.getVideoid())) {
            mCurrentUserEditVideoPath = bean.getVideoid();
            changeVideoState(true, mCurrentUserEditVideoPath);
        } else {
            changeVideoState(false, null);
        }

        if (bean != null
                && bean.getImageid() != null
                && !TextUtils.isEmpty(bean.getImageid())) {
            ImageUtil.displayImage(CreateRecipeVideoActivity.this, Constant.RECIPEPIC + bean.getImageid() + ".jpg", mAddImgLayout);
            mAddImgBtnLayout.setVisibility(View.GONE);
        } else {
            mAddImgBtnLayout.setVisibility(View.VISIBLE);
        }
        if (bean.getName() != null
                && !TextUtils.isEmpty(bean.getName())) {
            mEtRecipeName.setText(bean.getName());
        }
        if (bean.getContent() != null
                && !TextUtils.isEmpty(bean.getContent())) {
            mEtRecipeIntro.setText(bean.getContent());
        }
    }

    /**
     * In create mode the path is a local file, and its thumbnail is taken synchronously. In the
     * other modes the path can be the server play URL from showDraft. There the frame is extracted
     * on a background-priority thread, and setImageBitmap is posted back because views may only be
     * changed on the UI thread.
     */
    private void changeVideoState(boolean hasVideo, final String path) {
        if (hasVideo) {
            mAddBtn.setBackground(getResources().getDrawable(R.mipmap.icon_upload_video_play));
            if (mType == TYPE_CREATE_RECIPE) {
                mAddVideoLayout.setBackgroundColor(getResources().getColor(R.color.black));
                mAddVideoLayout.setImageBitmap(VideoUtils.getInstance().getVideoThumbnail(path, 2));
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        final Bitmap bitmap = VideoUtils.getInstance().createVideoThumbnail(path, 1);
                        // The posted runnable needs the view, so it is skipped if the binding is
                        // already gone.
                        if (mAddVideoLayout != null) {
                            mAddVideoLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAddVideoLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    mAddVideoLayout.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }).start();
            }
            mPlayTips.setVisibility(View.GONE);
            mClose.setVisibility(View.VISIBLE);
            mAddBtn.setVisibility(View.VISIBLE);
        } else {
            // Also clears mCurrentVideoPath and restores the placeholder, so the next click on the
            // video area opens the picker again.
            mAddVideoLayout.setImageBitmap(null);
            mCurrentVideoPath = null;
            mAddBtn.setBackground(getResources().getDrawable(R.mipmap.btn_addvideo));
            mAddVideoLayout.setBackground(getResources().getDrawable(R.mipmap.bg_pic_upload_cover));

            mPlayTips.setVisibility(View.VISIBLE);
            mClose.setVisibility(View.GONE);
            mAddBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Launches this screen with a mode and an optional recipe id; a null id leaves mDraftId null.
     */
    public static void start(Context context, String draftId, int type) {
        Intent intent = new Intent(context, CreateRecipeVideoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_RECIPE_ID, draftId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addvideos:
            case R.id.mIvCover_video:
                // With neither a local nor a server video, the picker opens. Otherwise the player
                // is shown; the edit modes play the server video until the close button has been
                // used, after which they play the local pick.
                if (mCurrentVideoPath == null
                        && mCurrentUserEditVideoPath == null
                )
                    obtainVideo(this);
                else {
                    rlVideoLayout.setVisibility(View.VISIBLE);
                    mAddBtn.setVisibility(View.GONE);

                    if (mType == TYPE_FROM_DRAFT || mType == TYPE_FROM_CENTER_EDIT) {
                        if (isClickClose) { // 点击过关闭
                            startVideo(mCurrentVideoPath);
                        } else {
                            startVideo(mCurrentUserEditVideoPath);
                        }
                    } else {
                        startVideo(mCurrentVideoPath);
                    }
                }
                break;
            // Removes both videos and sets isClickClose, which from then on makes publish in the
            // edit modes require a newly picked local file.
            case R.id.btn_close:
                mCurrentUserEditVideoPath = null;
                mCurrentVideoPath = null;
                changeVideoState(false, null);
                mAddBtn.setVisibility(View.VISIBLE);
                rlVideoLayout.setVisibility(View.GONE);
                isClickClose = true;
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.mIvCover:
                requestSelectImageWithPermission();
                break;
            case R.id.mTvPublishRecipe:
                // isPublish is set only after this early return, so a running save upload still
                // saves when it succeeds.
                if (isUploading) return;
                isPublish = true;
                // Only create mode insists on a local video here; the edit modes may keep the
                // server video unless it was closed, which the next check covers.
                if (mType != TYPE_FROM_CENTER_EDIT
                        && mType != TYPE_FROM_DRAFT
                        && mCurrentVideoPath == null
                ) {
                    ToastUtil.show("请上传视频");
                    return;
                }
                if (isClickClose) {
                    if (mCurrentVideoPath == null) {
                        ToastUtil.show("请上传视频");
                        return;
                    }
                }


                // The cover is required only in create mode; the edit modes may keep the existing
                // cover.
                if (mType != TYPE_FROM_CENTER_EDIT
                        && mType != TYPE_FROM_DRAFT && mCurrentCovrerPath == null) {
                    ToastUtil.show("请选择封面");
                    return;
                }
                if (mEtRecipeName.getText() == null
                        || TextUtils.isEmpty(mEtRecipeName.getText())) {
                    ToastUtil.show("请填写视频名称后发布");
                    return;
                }
                // In create mode an uncached file is uploaded first, and publish runs from the
                // upload callback. Otherwise a freshly picked file (isUpdateVideo) is uploaded.
                // Only when nothing was picked is publish called at once with the id cached for
                // mCurrentVideoPath.
                if (!mUploadSucVideoData.containsKey(mCurrentVideoPath)
                        && (mType != TYPE_FROM_CENTER_EDIT
                        && mType != TYPE_FROM_DRAFT)) {
                    helper.aliYunUpload(this, mCurrentVideoPath);
                } else {
                    if (isUpdateVideo)
                        helper.aliYunUpload(this, mCurrentVideoPath);
                    else
                        publish(isPublish, mUploadSucVideoData.get(mCurrentVideoPath));
                }
                break;
            case R.id.tvSave:
                // The "unchanged" toast appears only when no video, no cover path and no text are
                // present. Text loaded by showDraft counts as present, so saving an edited recipe
                // passes this check.
                isPublish = false;
                if (mCurrentVideoPath == null && mCurrentCovrerPath == null && TextUtils.isEmpty(mEtRecipeName.getText()) && TextUtils.isEmpty(mEtRecipeIntro.getText())) {
                    ToastUtil.show("未修改");
                    return;
                }

                // Only a picked file that is not yet cached is uploaded; otherwise the draft is
                // saved immediately with whatever id is cached for the path.
                if (!mUploadSucVideoData.containsKey(mCurrentVideoPath) && mCurrentVideoPath != null) {
                    helper.aliYunUpload(this, mCurrentVideoPath);
                } else {
                    publish(isPublish, mUploadSucVideoData.get(mCurrentVideoPath));
                }

                break;
        }
    }

    /**
     * The dialog's callback, set in initView, uploads the chosen picture through helper.
     */
    private void requestSelectImageWithPermission() {
        if(mPicturePickDialog != null) {
            mPicturePickDialog.show();
        }
    }

    /**
     * Posts the recipe map off the UI thread. Api.post returns "cancel" or "timeout" as markers or
     * the response body. On code "0", a publish finishes and opens the success page, and a save
     * shows a toast and finishes. Any other code shows the server message, and a parse failure
     * shows a generic failure toast.
     */
    private class RecipeTask extends AsyncTask<Map, Integer, String> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected String doInBackground(Map... maps) {
            return new Api().post(maps[0], "http://api.recipes.example/usr/save/video/recipe");
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            if (result.equals("cancel")) {
                showToast(0, "操作已取消！");
            } else if (result.equals("timeout")) {
                showToast(0, "网络连接失败！");
            } else {
                try {
                    Gson gson = new Gson();
                    Log.d("运行", "result" + result);
                    ResponseBean bean = gson.fromJson(result, ResponseBean.class);
                    if (bean.getCode().equals("0")) {
                        if (isPublish) {
                            finish();
                            jumpToRecipeSuccess();
                        } else {
                            showToast(0, "保存成功");
                            finish();
                        }
                    } else {
                        if (bean.getMsg() != null)
                            ToastUtil.show(bean.getMsg());
                    }
                } catch (Exception e) {
                    showToast(0, "失败请重试");
                }
            }
        }
    }


    /**
     * Builds the request map and starts RecipeTask; the isPublish argument becomes the "issue"
     * flag.
     */
    private void publish(boolean isPublish, String videoId) {
        Map datas = new HashMap<>();
        if (mDraftId != null) {
            datas.put("id", mDraftId);
        }
        UploadVideoInfo vInfo =
                VideoUtils.getInstance().getVideoInfo(mCurrentVideoPath);
        // The size is divided by 1024 * 1024 and compared with 500. For example, 629,145,600 bytes
        // gives 600, which is rejected before any request is sent.
        if (vInfo != null && vInfo.getSize() / (1024 * 1024) > 500) {
            ToastUtil.show("观众更喜欢短视频哦，上传的视频请不要大于500M");
            return;
        }
        // When getVideoInfo returns null, the duration, size, width and height keys are left out.
        if (vInfo != null) {
            datas.put("duration", vInfo.getDuration());
            datas.put("size", vInfo.getSize());
            datas.put("width", vInfo.getWidth());
            datas.put("height", vInfo.getHeight());
        }
        datas.put("videoId", videoId);
        // The cover id comes from the last image uploaded through helper, not from
        // mCurrentCovrerPath.
        datas.put("coverId", helper.getmCurrentCovrerId());
        datas.put("title", mEtRecipeName.getText().toString());
        datas.put("intro",(mEtRecipeIntro.getText() != null && !TextUtils.isEmpty(mEtRecipeIntro.getText())) ? mEtRecipeIntro.getText().toString() : "");
        datas.put("issue", isPublish);
        new CreateRecipeVideoActivity.RecipeTask().execute(datas);
    }

    /** 获取员工ID */
    private void getEmployeeId() {
        // Only for a logged-in user. The employee id is fetched first, and its success starts
        // getSignState, so state is filled in two steps.
        if (BelrivelUserManager.getInstance().checkLogin(this)) {
            RequestParams params = new RequestParams();
            params.put("userid", BelrivelUserManager.getInstance().getUserInfo().getId()); //入参
            ApiUtil.get(this, "http://api.recipes.example/usr/user/employee", params, new ApiCallBack<ZhileBaseInfoBean>(ZhileBaseInfoBean.class) {
                @Override
                public void onStartLoad() {
                    super.onStartLoad();
                }

                @Override
                public void onSuccess(ZhileBaseInfoBean zhileBaseInfoBean) {
                    // The state field is compared as the string "0". Any other value, or missing
                    // data, goes to onFailed and leaves state unchanged.
                    if ("0".equals(zhileBaseInfoBean.getState())
                            && zhileBaseInfoBean.getData() != null) {
                        getSignState(zhileBaseInfoBean.getData().getEmployeeId());
                    } else {
                        onFailed();
                    }

                }

                @Override
                public void onFailed() {
                    super.onFailed();
                }
            });

        }
    }

    /** 根据员工ID获取签约状态 */
    private void getSignState(String employeeId) {
        RequestParams params = new RequestParams();
        params.put("employeeId", employeeId); //入参
        ApiUtil.get(this, "http://api.recipes.example/usr/employee/info", params, new ApiCallBack<ZhileEmployeeInfoBean>(ZhileEmployeeInfoBean.class) {

            @Override
            public void onSuccess(ZhileEmployeeInfoBean zhileEmployeeInfoBean) {
                // Stores the contract status for jumpToRecipeSuccess.
                if (zhileEmployeeInfoBean.getData() != null) {
                    state = zhileEmployeeInfoBean.getData().getContractStatus();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    //跳转到发布成功页
    private void jumpToRecipeSuccess() {
            // Passes the contract status fetched at startup, or 0 if that lookup did not complete.
            CreateRecipeSuccessActivity.start(this,state);
    }

}
