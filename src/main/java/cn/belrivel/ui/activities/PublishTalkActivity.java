/*
 * Composes and publishes a talk post, or reshares existing content when an intent flag asks for
 * share mode. In the normal path the user types text, picks up to nine images and may link a
 * recipe. On publish, each image is compressed on an IO thread and uploaded, and each result is
 * counted on the main thread. Once the count reaches the number of selected images, the text and
 * image URLs go through a compliance check before the final post with comma-joined image ids and
 * mentioned user ids. In share mode the gallery and recipe row are hidden, and the share delegate
 * sends the bean with the typed text and mention ids.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.ImageGalleryAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.FileBean;
import cn.belrivel.bean.UploadImageBean;
import cn.belrivel.bean.VerifyResponseBean;
import cn.belrivel.http.Api;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.support.TalkShareDelegate;
import cn.belrivel.support.at.AtMethod;
import cn.belrivel.support.at.AtMethodFactory;
import cn.belrivel.support.at.User;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.widget.dialog.PromptDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishTalkActivity extends NewBaseActivity {

    public static final String EXTRA_TOPIC_NAME = "extra_topic_name";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_RECIPE_ID = "extra_recipe_id";
    /**
     * The same key carries the initial photo list from start() and the current and picked paths to
     * and from PhotoPickerActivity.
     */
    public static final String EXTRA_SELECT_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_SHI_HUA_SHARE_BEAN = "extra_shi_hua_share_bean";
    public static final String EXTRA_IS_FROM_TALK_SHARE = "isFromTalkShare";
    /**
     * Column count of the image grid built in initImageRecyclerView.
     */
    public static final int GALLERY_SPAN_COUNT = 3;
    /**
     * Caps the adapter, and the picker's quota is this minus what is already selected: with 4
     * images chosen the picker may add 5 more.
     */
    public static final int MAX_IMG_COUNT = 9;

    @BindView(R.id.mEtContent)
    EditText mEtContent;
    @BindView(R.id.mIvShareTitle)
    TextView mIvShareTitle;
    @BindView(R.id.mIvShareDesc)
    TextView mIvShareDesc;
    @BindView(R.id.mIvShareImg)
    ImageView mIvShareImg;
    @BindView(R.id.mRlShareContent)
    RelativeLayout mRlShareContent;
    @BindView(R.id.mRvImgGallery)
    RecyclerView mRvImgGallery;
    @BindView(R.id.tvTitle)
    TextView mTitle;
    @BindView(R.id.rlRelativeRecipe)
    RelativeLayout rlRelativeRecipe;
    @BindView(R.id.mTvRelateRecipe)
    TextView mTvRelateRecipe;
    @BindView(R.id.line)
    View mLine;

    private AvoidResultManager mAvoidResultManager;
    /**
     * Set in afterTextChanged from the trimmed text, so whitespace-only input counts as no content
     * when deciding whether to confirm exit.
     */
    private boolean isInputContent;//是否输入内容
    /**
     * Number of images whose upload attempt has ended in any way: uploaded, failed, skipped after
     * compression or stopped by a stream error. onBatchShowImgFinish compares it with the selected
     * count.
     */
    private int mUploadImgCount;
    private String mTopicName;
    private String mRecipeId; // 关联的食谱id
    private String mSource;
    private Unbinder unbinder;
    private PromptDialog mExitConfirmDialog;
    /**
     * Only filled in share mode; its name, content and image fill the preview card and it is the
     * payload handed to the share delegate.
     */
    private ContentBean mShareBean;
    private boolean isFromTalkShare;
    private TalkShareDelegate mTalkShareDelegate;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private ImageGalleryAdapter mImageGalleryAdapter;
    /**
     * Bound to mEtContent in enableFunctionView; it inserts User spans that getJointUserId later
     * reads back from the text.
     */
    private AtMethod<User> mAtMethod = AtMethodFactory.newAtMethod();
    /**
     * Server ids keyed by each image's position in the upload list, so a failed image leaves a gap
     * instead of shifting the later ones.
     */
    private SparseArray<String> mUploadImageIds = new SparseArray<>();// 图片的上传参数存储
    /**
     * Image URLs appended in the order uploads finish; they are sent to the compliance check, not
     * to the final post.
     */
    private List<String> mUploadImageList = new ArrayList<>();// 图片的上传Url存储

    @OnClick(R.id.rlFinish)
    void onFinish() {
        // 是否确认退出
        if (showExitConfirmDialog()) {
            return;
        }

        // Reached only when there is nothing to lose or the dialog was not shown.
        finish();
    }

    @OnClick(R.id.mTvPublish)
    void onPublishTalk() {
        // Drops a rapid second tap so a second upload chain or share request is not started.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // Share mode sends the current text and mention ids with the bean; if the bean is missing,
        // the tap does nothing.
        if (isFromTalkShare && null != mShareBean) {
            mShareBean.setShareContent(mEtContent.getText().toString());
            mShareBean.setAtUserIds(getJointUserId());
            mTalkShareDelegate.requestShareTalk(mShareBean);
        } else if (!isFromTalkShare) {
            // Normal mode needs at least one image before anything is uploaded.
            if (mImageGalleryAdapter.getSelectImageCount() == 0) {
                ToastUtil.show(R.string.toast_please_select_img);
                return;
            }
            // Starts the chain upload, count, verify, then requestPublishTalk; the post itself
            // happens only at the end of it.
            requestBatchUploadImageToServer(mImageGalleryAdapter.getImagePathList());
        }
    }

    @OnClick(R.id.mTvRelateRecipe)
    void onRelateRecipe() {
        // Result code is checked, so backing out of the recipe screen keeps any recipe id already
        // set.
        mAvoidResultManager.startForResult(RelateRecipeActivity.class, 19,
                new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            mRecipeId = data.getStringExtra(EXTRA_RECIPE_ID);
                            String recipeName = data.getStringExtra("extra_recipe_name");
                            mTvRelateRecipe.setText(recipeName);
                        }
                    }
                });
    }

    @OnClick(R.id.ivAtSomeOne)
    void onAtSomeOne() {
        // Unlike the recipe picker, the result code is not checked; any returned data with both
        // lists is used.
        mAvoidResultManager.startForResult(PublishAtActivity.class, 289,
                new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                List<String> mUserPoIds = extras.getStringArrayList("userPoIds");
                                List<String> mUserPoNames = extras.getStringArrayList("userPoNames");
                                if (mUserPoIds == null || mUserPoNames == null) {
                                    return;
                                }
                                // Pairs ids with names up to the shorter list: 3 ids and 2 names
                                // append 2 mentions. Each one is appended at the end of the text,
                                // not at the cursor.
                                for (int i = 0; i < mUserPoIds.size() && i < mUserPoNames.size(); i++) {
                                    User user = new User(mUserPoIds.get(i), mUserPoNames.get(i));
                                    mEtContent.append(mAtMethod.newSpannable(user));
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_talk;
    }

    @Override
    protected void initView() {
        // Views must be bound before enableFunctionView touches them.
        unbinder = ButterKnife.bind(this);
        mAvoidResultManager = new AvoidResultManager(this);
        Intent intent = getIntent();
        mTopicName = intent.getStringExtra(EXTRA_TOPIC_NAME);
        mRecipeId = intent.getStringExtra(EXTRA_RECIPE_ID);
        mSource = intent.getStringExtra(EXTRA_SOURCE);
        // Assigns the field declared further down; a missing extra becomes an empty list below,
        // since the adapter takes this list.
        mSelectImageLists = intent.getStringArrayListExtra(EXTRA_SELECT_PHOTOS);
        isFromTalkShare = intent.getBooleanExtra(EXTRA_IS_FROM_TALK_SHARE, false);
        //获取分享页面的ContentBean对象
        mShareBean = (ContentBean) intent.getSerializableExtra(EXTRA_SHI_HUA_SHARE_BEAN);
        mTalkShareDelegate = new TalkShareDelegate(this);

        if (null == mSelectImageLists) {
            mSelectImageLists = new ArrayList<>();
        }

        enableFunctionView();
    }

    /**
     * 根据是否来自分享来显示对应的功能界面
     */
    private void enableFunctionView() {
        // 初始化At功能
        mAtMethod.init(mEtContent);

        // Share mode needs mShareBean; start(Context, ContentBean) is the entry that supplies it
        // along with the flag.
        if (isFromTalkShare) {
            mRvImgGallery.setVisibility(View.GONE);
            rlRelativeRecipe.setVisibility(View.GONE);
            mRlShareContent.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.GONE);
            mTitle.setText(getString(R.string.share_talk));
            mIvShareTitle.setText(mShareBean.getName());
            mIvShareDesc.setText(mShareBean.getContent());
            //圆角imageView
            ImageUtil.setWidgetNetImageWithSizeGlide(this, mShareBean.getImageid(), DensityUtil.dp2px(40), mIvShareImg, true);
        } else {
            // Prefills the formatted topic and moves the cursor to the end so typing continues
            // after it.
            if (!TextUtils.isEmpty(mTopicName)) {
                String topicText = StringUtil.format(R.string.format_s_i_lean, mTopicName);
                mEtContent.append(topicText);
                mEtContent.setSelection(mEtContent.length());
            }

            // The adapter is created only in normal mode, which is why isEditContent null-checks
            // it.
            initImageRecyclerView();
        }
    }

    /**
     * 初始化图片适配器
     */
    private void initImageRecyclerView() {
        // Replaces the field's initial instance, so uploads always write into this one.
        mUploadImageIds = new SparseArray<>();
        mRvImgGallery.setLayoutManager(new GridLayoutManager(this, GALLERY_SPAN_COUNT));
        mRvImgGallery.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int dp8 = DensityUtil.dp2px(8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 8dp on each side, so neighbouring cells end up 16dp apart.
                outRect.set(dp8, dp8, dp8, dp8);
            }
        });
        // Lets the grid move with the surrounding scroll container instead of scrolling on its
        // own.
        mRvImgGallery.setNestedScrollingEnabled(false);
        mImageGalleryAdapter = new ImageGalleryAdapter(mSelectImageLists, MAX_IMG_COUNT);
        // The adapter's add cell calls back here to open the picker.
        mImageGalleryAdapter.setOnResultCallback(new ImageGalleryAdapter.OnResultCallback() {
            @Override
            public void onAddImage() {
                pickImage();
            }
        });
        mRvImgGallery.setAdapter(mImageGalleryAdapter);
    }

    @Override
    protected void initListener() {
        // 记录输入框是否输入了内容
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String editTextContent = editable.toString().trim();
                isInputContent = !TextUtils.isEmpty(editTextContent);
            }
        });

        // 输入@号 进入@功能
        mEtContent.setFilters(new InputFilter[]{new AtInputFilter()});
    }

    /**
     * 是否输入内容或者选择图片
     *
     * @return boolean
     */
    private boolean isEditContent() {
        // True when text was typed or at least one image is selected; share mode always counts as
        // edited, so leaving it always asks first.
        boolean bool = false;
        if (isInputContent) {
            bool = true;
        } else {
            if (mImageGalleryAdapter != null && mImageGalleryAdapter.getSelectImageCount() > 0) {
                bool = true;
            }
        }

        if (isFromTalkShare) {
            bool = true;
        }
        return bool;
    }

    @Override
    protected void initData() {
        // Login result returns to onActivityResult under LOGIN_REQUEST, which closes the screen if
        // the user is still logged out.
        BelrivelUserManager.getInstance().checkLogin(this, LOGIN_REQUEST);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session and page tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private static final int LOGIN_REQUEST = 7722;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login check is handled here; the other requests get their results through
        // AvoidResultManager callbacks.
        if (LOGIN_REQUEST == requestCode) {
            if (!BelrivelUserManager.getInstance().isLogin()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending compression emissions from reaching a destroyed screen; HTTP callbacks
        // already started are not held in this composite.
        mCompositeDisposable.dispose();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private ArrayList<String> mSelectImageLists;

    /**
     * 跳转图片库选择图片
     */
    private void pickImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("topicName", mTopicName);
        intent.putExtra("source", mSource);
        intent.putExtra("pickAgain", true);
        // Remaining capacity, e.g. 9 - 6 = 3 when six images are already in the grid.
        intent.putExtra("MAX_COUNT", MAX_IMG_COUNT - mImageGalleryAdapter.getSelectImageCount());
        intent.putExtra(EXTRA_SELECT_PHOTOS, mImageGalleryAdapter.getImagePathList());
        mAvoidResultManager.startForResult(intent, 8481,
                new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            ArrayList<String> mSelectImageList = data.getStringArrayListExtra(EXTRA_SELECT_PHOTOS);
                            // Picked paths are added to what the adapter already holds.
                            mImageGalleryAdapter.addImage(mSelectImageList);
                        }
                    }
                });
    }

    /**
     * 批量上传图片到服务器
     *
     * @param imgLists 上传图片列表
     */
    private void requestBatchUploadImageToServer(final List<String> imgLists) {
        // Loading stays up across uploads and the check; VerifyTask.onPostExecute and the publish
        // callbacks dismiss it.
        showLoading();
        // 重新发布时清空上一次的上传结果
        mUploadImgCount = 0;
        mUploadImageIds.clear();
        mUploadImageList.clear();
        Disposable disposable = Observable.create(new ObservableOnSubscribe<FileBean>() {
            @Override
            public void subscribe(ObservableEmitter<FileBean> emitter) {
                // Each source path is compressed in turn on the IO scheduler, and its index
                // travels in the FileBean as pos so results map back to their position.
                for (int i = 0; i < imgLists.size(); i++) {
                    File file = new File(imgLists.get(i));
                    //压缩到480*800
                    file = ImageUtil.getSmallFile(file, 480, 800);
                    if (file != null && file.exists() && file.length() > 0) {
                        emitter.onNext(new FileBean(imgLists.get(i), file, i));
                    } else {
                        // A failed compression is emitted without a file, so the stream goes on
                        // with the later images and this one is still counted.
                        emitter.onNext(new FileBean(imgLists.get(i), null, i));
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FileBean>() {
                    @Override
                    public void accept(final FileBean fileBean) throws Exception {
                        // A skipped image still counts as finished so the batch can complete.
                        if (fileBean.getNewFile() == null) {
                            mUploadImgCount++;
                            onBatchShowImgFinish();
                            return;
                        }
                        RequestParams params = new RequestParams();
                        params.put("filename", fileBean.getNewFile());
                        // Each compressed file goes up as the "filename" multipart field; the
                        // callback runs once per image.
                        ApiUtil.post(PublishTalkActivity.this, "http://api.cooking.example/app/uploadServlet", params,
                                new ApiCallBack<UploadImageBean>(UploadImageBean.class) {

                                    @Override
                                    public void onSuccess(UploadImageBean uploadImageBean) {
                                        mUploadImgCount++;
                                        // The returned count value is stored as the image id for
                                        // this position, and the URL is built from that id.
                                        mUploadImageIds.append(fileBean.getPos(), uploadImageBean.getCount());
                                        mUploadImageList.add(ImageUtil.getImageUrl(mUploadImageIds.get(fileBean.getPos())));
                                        onBatchShowImgFinish();
                                    }

                                    @Override
                                    public void onFailed() {
                                        // A failed upload is still counted; the batch goes on and
                                        // the missing id shows up later as a gap.
                                        mUploadImgCount++;
                                        onBatchShowImgFinish();
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream error counts as one more finished image before the stream
                        // stops.
                        mUploadImgCount++;
                        onBatchShowImgFinish();
                    }
                });
        // Tracked so onDestroy can dispose it.
        mCompositeDisposable.add(disposable);
    }

    /**
     * 批量上传图片完成
     */
    private void onBatchShowImgFinish() {
        // Waits until every selected image is done: with 3 selected, the first two calls return
        // here and the third continues.
        if (mUploadImgCount < mImageGalleryAdapter.getSelectImageCount()) {
            return;
        }
        // 检测说说文本内容
        String content = mEtContent.getText().toString();
        // Payload for the compliance check: raw text, a fixed source label and the uploaded URLs;
        // publishing waits for its answer.
        Map<String, Object> params = new HashMap<>();
        params.put("text", content);
        params.put("source", "食话");
        params.put("imgUrls", mUploadImageList);
        new VerifyTask().execute(params);
    }


    /**
     * 获取拼接的@多人的用户的id
     */
    private String getJointUserId() {

        String content = mEtContent.getText().toString();
        StringBuilder builder = new StringBuilder();
        Editable text = mEtContent.getText();
        // Mentions are read back as User spans from the editable text, so deleted mentions
        // disappear with their span.
        User[] user = text.getSpans(0, content.length(), User.class);

        if (user != null && user.length > 0) {
            for (User value : user) {
                builder.append(value.getUserId());
                builder.append(",");
            }
        }
        //去掉最后的逗号
        int lastIndex = builder.length();
        if (lastIndex > 0) {
            // Trims one trailing comma: "12,34," becomes "12,34"; no mentions gives an empty
            // string.
            if ((builder.lastIndexOf(",") + 1) == lastIndex) {
                builder.replace(lastIndex - 1, lastIndex, "");
            }
        }
        return builder.toString();

    }

    /**
     * 发布说说
     */
    private void requestPublishTalk() {
        String content = mEtContent.getText().toString();
        // Empty when no image uploaded, in which case publishing stops with a toast.
        String jointIds = StringUtil.jointIdSplitWithChar(mUploadImageIds, ',');

        if (TextUtils.isEmpty(jointIds)) {
            dismissLoading();
            showToast(getString(R.string.toast_img_upload_failed));
            return;
        }

        //创建请求参数对象，提交说说内容和imgid
        RequestParams params = new RequestParams();
        // The typed text is passed through LanguageConvert before sending; mention ids are
        // recomputed from the current text.
        String textStr = LanguageConvert.convertToSimpleChinese(content);
        params.put("text", textStr);
        params.put("atuserids", getJointUserId());
        params.put("imageids", jointIds);
        // Null when no recipe came from the intent or the relate screen.
        params.put("recipeId", mRecipeId);
        ApiUtil.post(PublishTalkActivity.this, "http://api.cooking.example/app/deliverTalk.shtml", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Only state "200" counts as success; any other state shows the server
                        // message or a network fallback.
                        if (TextUtils.equals("200", baseBean.getState())) {
                            dismissLoading();
                            ToastUtil.show(baseBean.getMessage());

                            // 结束相册页面
                            PublishTalkActivity.this.sendBroadcast(new Intent("finishPhotoPicker"));
                            // 刷新说说列表
                            PublishTalkActivity.this.sendBroadcast(new Intent("update_talk"));
                            PublishTalkActivity.this.sendBroadcast(new Intent("recipe_totalk"));
                            PublishTalkActivity.this.sendBroadcast(new Intent("switch_to_talk"));

                            // Lets a caller that started this for a result see the successful
                            // publish.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.show(TextUtils.isEmpty(baseBean.getMessage()) ?
                                    getString(R.string.toast_network_is_unavailable) : baseBean.getMessage());
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismissLoading();
                        ToastUtil.show(R.string.toast_network_is_unavailable);
                    }
                });

    }

    /**
     * 显示提示内容是否确认要退出
     *
     * @return boolean
     */
    private boolean showExitConfirmDialog() {
        // The dialog is built once and reused for later back or close taps.
        if (mExitConfirmDialog == null) {
            mExitConfirmDialog = new PromptDialog(this);
            mExitConfirmDialog.setContent(getString(R.string.sure_to_exit_edit));
            mExitConfirmDialog.setPositiveText(getString(R.string.sure));
            mExitConfirmDialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }

        // Returns true when the dialog is shown so callers skip finishing; only the dialog's
        // confirm finishes then.
        if (isEditContent()) {
            mExitConfirmDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it asks first when there is unsaved input.
        if (showExitConfirmDialog()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 开启发布说说页面
     *
     * @param context   context
     * @param topicName 话题名称
     */
    public static void start(Context context, String topicName, String source, String recipeId, ArrayList<String> photos) {
        // Normal-mode entry; a null photo list becomes an empty list in initView.
        Intent intent = new Intent(context, PublishTalkActivity.class);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_RECIPE_ID, recipeId);
        intent.putStringArrayListExtra(EXTRA_SELECT_PHOTOS, photos);
        context.startActivity(intent);
    }

    public static void start(Context context, ContentBean shareBean) {
        // Share-mode entry; topic, source, recipe and photos stay unset.
        Intent intent = new Intent(context, PublishTalkActivity.class);
        intent.putExtra(EXTRA_SHI_HUA_SHARE_BEAN, shareBean);
        intent.putExtra(EXTRA_IS_FROM_TALK_SHARE, true);
        context.startActivity(intent);
    }

    /**
     * Runs the compliance POST off the main thread and handles the answer on it.
     */
    private class VerifyTask extends AsyncTask<Map, Integer, String> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected String doInBackground(Map... maps) {
            // The string reply is either a JSON body or one of the words checked in onPostExecute.
            return new Api().post(maps[0], "http://api.cooking.example/pub/check/text/is/compliance");
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            // "cancel" and "timeout" are treated as request outcomes, not as JSON.
            if (result.equals("cancel")) {
                showToast(0, "操作已取消！");
            } else if (result.equals("timeout")) {
                showToast(0, "网络连接失败！");
            } else {
                try {
                    VerifyResponseBean responseBean = new Gson().fromJson(result, VerifyResponseBean.class);
                    // Code 0 means the text passed and the post is sent; otherwise the server
                    // message, if any, is shown.
                    if (null != responseBean && responseBean.getCode() == 0) {
                        requestPublishTalk();
                    } else if (responseBean.getMsg() != null) {
                        ToastUtil.show(responseBean.getMsg());
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed ends here with a retry toast.
                    showToast(0, "失败请重试");
                }
            }
        }

    }

    class AtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only input that is exactly "@" opens the mention picker and is dropped; the picker
            // callback appends the real mention span. Pasted text containing other characters
            // passes through unchanged.
            if ("@".contentEquals(source)) {
                onAtSomeOne();
                source = "";
            }
            return source;
        }
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        // Tells the base activity to use a translucent status bar for this screen.
        return true;
    }
}
