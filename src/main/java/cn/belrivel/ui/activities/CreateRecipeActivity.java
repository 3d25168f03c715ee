package cn.belrivel.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.RecipeMaterialAdapter;
import cn.belrivel.adapter.RecipeStepAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CreateRecipeBean;
import cn.belrivel.bean.FileBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.NewRecipeDetailBean;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.RecipeEvaluateStepBean;
import cn.belrivel.bean.RecommendMaterialBean;
import cn.belrivel.bean.ResponseBean;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.TagBean;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.bean.UploadImageBean;
import cn.belrivel.bean.UploadVideoInfo;
import cn.belrivel.bean.ZhileBaseInfoBean;
import cn.belrivel.bean.ZhileEmployeeInfoBean;
import cn.belrivel.http.Api;
import cn.belrivel.http.Constant;
import cn.belrivel.listener.OnItemLongClickedListener;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CreateRecipe;
import cn.belrivel.model.Material;
import cn.belrivel.model.NewMaterial;
import cn.belrivel.model.NewRecipeStep;
import cn.belrivel.model.NewTips;
import cn.belrivel.model.RecipeStep;
import cn.belrivel.support.Config;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.KeyboardPatch;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.video.dialog.ProgressDialog;
import cn.belrivel.video.supports.ImageTools;
import cn.belrivel.video.supports.JZMediaExo;
import cn.belrivel.video.supports.VideoUtils;
import cn.belrivel.video.upload.OSSUploadVideoHelper;
import cn.belrivel.widget.HorScaleImageView;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.ItemTouchCallback;
import cn.belrivel.widget.SwitchViewIos;
import cn.belrivel.widget.dialog.PromptBottomDialog;
import cn.belrivel.widget.dialog.PromptDialog;
import cn.belrivel.widget.dialog.imgpicker.PicturePickDialog;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.binaryfork.spanny.Spanny;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * create recipe page
 *
 */
public class CreateRecipeActivity extends NewBaseActivity implements TextWatcher{

    /**
     * Intent extra holding one of the TYPE_ constants; initView reads it and falls back to
     * TYPE_CREATE_RECIPE when it is absent.
     */
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Intent extra with a recipe name; it prefills the name field and is the query for recommended
     * ingredients when a new recipe is created.
     */
    public static final String EXTRA_RECIPE_TITLE= "extra_recipe_title";
    /**
     * Intent extra with the recipe id that the modify and draft types load from the server; it
     * also becomes the "id" sent on publish.
     */
    public static final String EXTRA_RECIPE_ID= "extra_recipe_id";

    /**create recipe*/
    public static final int TYPE_CREATE_RECIPE     = 0x00000011;
    /**modify recipe*/
    public static final int TYPE_MODIFY_RECIPE     = 0x00000012;
    /**修改草稿 load from draft*/
    public static final int TYPE_FROM_DRAFT        = 0x00000013;
    /**查看本地草稿create recipe draft on create page*/
    public static final int TYPE_SHOW_LOCAL_RECIPE = 0x00000043;

    /**
     * Root layout handed to KeyboardPatch; onPostCreate pushes it down by the status bar height.
     */
    @BindView(R.id.ll_root_layout) View mRootLayout;
    @BindView(R.id.tvTitle)        TextView mTvTitle;//title

    /**
     * Step list; its adapter also carries the header and footer views, so data indices and adapter
     * positions differ by the header count.
     */
    @BindView(R.id.mRecyclerView)  RecyclerView mRvDosageStep;//添加dosage

    /**kind of HeaderView and FooterView*/
     private View mClose;
     /**
      * Add or play button for the video; changeVideoState swaps its background between the add and
      * play icons.
      */
     private ImageView mAddBtn;
     /**
      * Player view in the header; hidden until a video is played and hidden again by the close
      * button.
      */
     private JzvdStd rlVideoLayout;
     /**
      * Cover image; a tap picks an image with mSelectImagePosition set to -1, which the upload
      * callback treats as the cover.
      */
     private HorScaleImageView mIvCover;
     /**
      * Thumbnail area for the chosen video; a tap starts picking a video, and changeVideoState
      * draws the thumbnail or the empty cover background here.
      */
     private ImageView mAddVideoLayout;
     private ImageView mBtAddVideo;
     private TextView mTvBtAddVideo;
     private View mPlayTips;
     private EditText mEtRecipeName;
     private EditText mEtRecipeIntro;
     /**
      * Ingredient list nested in the step list's header view; it has its own adapter and drag
      * helper.
      */
     private RecyclerView mRvMaterial;
     TextView mTvMatchMaterial;
     private EditText mEtTips;
     private SwitchViewIos mSwExclusiveRecipe;

     /**签约状态*/
     private int state = 0;

     /**
      * Publish button looked up in the footer rather than bound, so it is null until
      * initFooterView has run.
      */
     Button mTvPublishRecipe;

    /**保存草稿*/
    @BindView(R.id.tvSave) TextView mTvSave;
    /**
     * Error line that isInputLegal fills with the names of the missing fields.
     */
    @BindView(R.id.mTvError) TextView mTvErrorView;

    /**recipe title*/
    private String mRecipeTitle;
    /**
     * Recipe id from the intent or from a successful draft save; processRecipeData writes it onto
     * the recipe and publishRecipe sends it as "id" when it is not empty.
     */
    private String mRecipeId;
    /**
     * Model behind the form; null until initData fills it for the chosen page type, and several
     * methods return at once while it is null.
     */
    private CreateRecipe mCreateRecipe;

    /**
     * Step rows shared by the step adapter, the drag callback and the upload code; indices in this
     * list are data indices, without the header.
     */
    private List<RecipeStep> mDosageStepLists;
    /**
     * Paths returned by the multi-image picker; its size is the number of results the batch upload
     * waits for.
     */
    private ArrayList<String> mSelectImgPathLists;
    /**
     * Local paths already used for step images; it goes to the photo picker as the
     * already-selected set and makes a single pick of the same path show a toast instead of
     * uploading.
     */
    ArrayList<String> mUploadImgPaths;
    /**
     * Number of batch images that have finished, whether the upload succeeded, failed or the file
     * could not be read.
     */
    int mUploadImgCount = 0;

    /**@see RecipeStepAdapter*/
    private RecipeStepAdapter mDosageStepAdapter;

    /**
     * Ingredient rows shared by the ingredient adapter and its drag callback; that adapter has no
     * header, so its positions match these indices.
     */
    private List<Material> mMaterialLists;
    /**@see RecipeMaterialAdapter*/
    private RecipeMaterialAdapter mMaterialAdapter;

    private AvoidResultManager mAvoidResultManager;

    /**
     * Recommended ingredients for the current name; afterTextChanged sets it back to null so that
     * the match button fetches again.
     */
    private List<RecommendMaterialBean.DataBean> mRecommendMaterialList;

    /**
     * Asks before recommended ingredients overwrite rows the user has already filled.
     */
    private PromptDialog mFillMaterialPromptDialog;
    /**
     * Prompt shown on leaving with unsaved edits; its wording and confirm action depend on whether
     * an existing recipe is being modified.
     */
    private PromptBottomDialog mPromptBottomDialog;
    private PicturePickDialog mPicturePickDialog;
    /**
     * Target of a single image pick: -1 for the cover, otherwise the data index of the tapped
     * step.
     */
    private int mSelectImagePosition = -1;

    /**page type*/
    private int mType;

    /**
     * Publish confirmation; it is built once on first use, so its tip text keeps the step counts
     * known at that moment.
     */
    private PromptDialog mPublishRecipePromptDialog;
    /**
     * Step count for the first tier in the publish tip; requestRecipeEvaluateStep may replace this
     * default.
     */
    private int mEssenceRecipeStepCount = 15;
    /**
     * Step count for the second tier in the publish tip; requestRecipeEvaluateStep may replace
     * this default.
     */
    private int mExcellentRecipeStepCount = 10;
    /**
     * Least number of described steps for publishing and the number of empty steps a new recipe
     * starts with; requestRecipeEvaluateStep may replace it.
     */
    private int mMinRecipeStepCount = 6;

    /**
     * Shows the rationale dialog and requests storage permission before a video is picked;
     * destroyed in onDestroy.
     */
    private PermissionManager mPermissionManager;


    /**
     * Request code for the video picker; onActivityResult only acts on this code.
     */
    private static final int PICK_VIDEO = 1;
    /**
     * Set by text edits, the exclusive switch and batch uploads; while true, the back button and
     * back arrow show the save prompt instead of closing. A successful draft save sets it back to
     * false.
     */
    boolean isEdit;
    /**
     * Local path of the chosen video; when it is set, saving a draft uploads the video first.
     */
    private String mCurrentVideoPath;
    /**
     * Shared helper for video uploads whose listener is registered in initView; image uploads use
     * the separate uploadHelper.
     */
    private OSSUploadVideoHelper helper;
    private Unbinder unbinder;
    /**
     * Read by the video upload listener and by RecipeTask to choose between publishing and saving.
     */
    private boolean isPublish;

    /**
     * Uploaded batch images keyed by their index in the selection; SparseArray keeps keys
     * ascending, so valueAt walks them in picker order.
     */
    SparseArray<FileBean> mBatchUploadImgPaths;

    // 记录第一次输入相关信息，15s保存一次本地草稿
    private boolean isFirstInput = true;

    //是否修改过菜谱名称
    private boolean isModifyMaterial = false;

    /**
     * Separate helper for cover and step images, so its listener does not clash with the video
     * listener on helper.
     */
    private OSSUploadVideoHelper uploadHelper;
    /**
     * Video upload tasks recorded in onStart; onDestroy cancels each of them.
     */
    private List<OSSAsyncTask> taskList = new ArrayList<>();
    /**
     * Maps a step to the uploaded image id for single image picks. publishRecipe copies these
     * onto the steps, wherever they have moved.
     */
    private Map<RecipeStep, String> pathIndexList = new HashMap<>();
    /**
     * Maps a local video path to the uploaded object key stem, so publishing again reuses a video
     * already uploaded instead of sending it twice.
     */
    private Map<String, String> mUploadSucVideoData = new HashMap<>();

    @Override
    protected void initListener() {
    }

    @Override
    protected int getContentViewId() {
        // Layout with the root view, title bar, save text, error line and step list; header and
        // footer are inflated separately.
        return R.layout.activity_create_recipes;
    }

    @Override
    protected void initView() {
        // Binding comes first because the lines below use mRootLayout, mTvTitle and mRvDosageStep.
        unbinder = ButterKnife.bind(this);
        new KeyboardPatch(this, mRootLayout).enable();
        helper = OSSUploadVideoHelper.getInstance(this);
        mPermissionManager = new PermissionManager(this);
        uploadHelper = new OSSUploadVideoHelper(this);
        // Asks for a storage token up front so that later image and video uploads have one to use.
        OSSUploadVideoHelper.requestOssToken(this);
        mProgressDialog = new ProgressDialog(CreateRecipeActivity.this);
        Intent intent = getIntent();
        // Missing extras default to a new recipe.
        mType = intent.getIntExtra(CreateRecipeActivity.EXTRA_TYPE, TYPE_CREATE_RECIPE);
        mRecipeTitle = intent.getStringExtra(CreateRecipeActivity.EXTRA_RECIPE_TITLE);
        mRecipeId = intent.getStringExtra(CreateRecipeActivity.EXTRA_RECIPE_ID);

        // Inflates the header and footer and assigns their fields; it must run before the type
        // branch below, which uses mTvPublishRecipe, mEtRecipeName and mEtRecipeIntro.
        initDosageStepRecyclerView();

        //阿里云视频上传监听
        helper.setUploadListener(new OSSUploadVideoHelper.UploadListener() {
            // Records the task so onDestroy can cancel it, then shows progress.
            @Override
            public void onStart(OSSAsyncTask task) {
                // 开始
                taskList.add(task);
                if (mProgressDialog != null)
                    mProgressDialog.show();
            }

            @Override
            public void onProgress(double progress) {
                // 上传中
                mProgressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess( PutObjectRequest request) {
                try {
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();

                    //获取阿里云的返回参数
                    String[] strings = request.getObjectKey().split("\\.");
                    // The stem is the object key up to its first dot, for example "v/123.mp4"
                    // gives "v/123"; it is remembered per local file and written onto the recipe
                    // before the request.
                    mUploadSucVideoData.put(request.getUploadFilePath(), strings[0]);
                    if (mCreateRecipe != null) {
                        // 获取视频在阿里云的地址
                        mCreateRecipe.setVideopath(strings[0]);
                        mCreateRecipe.setVideoFilePath(request.getUploadFilePath());

                    }
                    mCurrentVideoPath = request.getUploadFilePath();
                    // Continues with the save or publish that started the upload, as chosen by
                    // isPublish.
                    requestPublishRecipe(isPublish, strings[0]);
                } catch (Exception e){
                    // A key without the expected parts or a failing request ends here with a retry
                    // toast.
                    ToastUtil.show("上传失败，请重试");
                }

            }

            @Override
            public void onFailed(String reason) {
                // 失败
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }

        });

        // Single-image picker used for the cover and for step images.
        mPicturePickDialog = new PicturePickDialog(this, "createRecipePublish");
        mPicturePickDialog.setOnGetPictureCallback(new PicturePickDialog.OnGetPictureCallback() {
            @Override
            public void onResult(final String filePath) {
                // A path already used for a step is rejected so the same picture is not uploaded
                // twice.
                if (mUploadImgPaths.contains(filePath)) {
                    ToastUtil.show(R.string.toast_img_is_seleted);
                    return;
                }

                // Uses the position stored when the cover or step image was tapped.
                requestUploadImageToServer(filePath, mSelectImagePosition);
            }
        });
        mPromptBottomDialog = new PromptBottomDialog(this);
        // Modify mode offers to save the changes, other modes offer to save a draft.
        mPromptBottomDialog.setTitle(getString(mType == TYPE_MODIFY_RECIPE ?
                R.string.dialog_save_draftd_title : R.string.dialog_create_recipe_save_modify));
        mPromptBottomDialog.setPositiveText(StringUtil.getString(mType == TYPE_MODIFY_RECIPE ?
                R.string.save : R.string.toast_save_drafts));
        mPromptBottomDialog.setOnResultCallback(new PromptBottomDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                // In modify mode, confirming goes through the same checks and dialog as the
                // publish button.
                if (mType == TYPE_MODIFY_RECIPE) {//修改菜谱 点击完成
                    showPublishRecipePromptDialog();
                } else {
                    requestSaveToDraft();
                }
            }

            @Override
            public void onCancel() {
                // Leaving without saving; finish also clears the local draft.
                finish();
            }
        });

        //菜谱页标题control
        if (TYPE_CREATE_RECIPE == mType){
            mTvTitle.setText(R.string.title_create_recipe);
            mTvPublishRecipe.setText(R.string.title_publish_recipe);
            mTvSave.setVisibility(View.VISIBLE);
            mEtRecipeName.addTextChangedListener(this);
            mEtRecipeIntro.addTextChangedListener(this);
        }else if (TYPE_MODIFY_RECIPE == mType){
            mTvTitle.setText(R.string.title_edit_recipe);
            mTvPublishRecipe.setText(R.string.title_modify_recipe);
            mTvSave.setVisibility(View.GONE);
        }else{
            mTvTitle.setText(R.string.title_create_recipe);
            mTvPublishRecipe.setText(R.string.title_publish_recipe);
            mTvSave.setVisibility(View.VISIBLE);
        }

        // Builds the ingredient overwrite prompt before any tap on the match button can show it.
        initFillMaterialDialog();
        LogUtils.d("" + Config.getCreateRecipeInfo());
    }


    /**
     * Sets up the step list with the form header and footer, drag by long press, and the delete
     * and image taps of each row.
     */
    private void initDosageStepRecyclerView(){
        //用户使用步骤
        mDosageStepLists = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvDosageStep.setLayoutManager(linearLayoutManager);

        // The adapter is given the same list object that the upload and publish code changes.
        mDosageStepAdapter = new RecipeStepAdapter(mDosageStepLists);
        mRvDosageStep.setAdapter(mDosageStepAdapter);

        // Header with cover, video, name, intro and ingredients; initHeaderView assigns those
        // fields.
        View headerView = View.inflate(this, R.layout.header_create_recipe, null);
        mDosageStepAdapter.addHeaderView(headerView);
        initHeaderView(headerView);

       View footerView = View.inflate(this, R.layout.footer_create_recipe, null);
        mDosageStepAdapter.addFooterView(footerView);
        initFooterView(footerView);

        // Drag flags allow moving rows up and down; the swipe flags are 0, so rows cannot be
        // swiped away.
        final ItemTouchCallback<RecipeStep> itemTouchCallback = new ItemTouchCallback<>(mDosageStepAdapter, mDosageStepLists,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        //item drag
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRvDosageStep);

        // Dragging starts only from a long press on a row.
        mDosageStepAdapter.setLongClickedListener(new OnItemLongClickedListener() {
            @Override
            public void onItemLongClickListener(BaseViewHolder helper) {
                itemTouchHelper.startDrag(helper);
            }
        });

        //interacting with events
        mDosageStepAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // The click position is used as a data index; the header count is added back
                    // for the adapter notification.
                    case R.id.iv_delete://delete步骤
                        // Guards against a stale position, for example after a row was removed.
                        if (position < mDosageStepLists.size()){
                            mDosageStepLists.remove(position);
                            mDosageStepAdapter.notifyItemRemoved(position + mDosageStepAdapter.getHeaderLayoutCount());
                        }
                        break;

                    // Remembers the step so the pick callback uploads the image for that row.
                    case R.id.iv_step_img://选择图片
                        mSelectImagePosition = position;
                        requestSelectImageWithPermission(false);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Assigns the footer fields and wires the exclusive switch, the add and adjust buttons, and
     * publish.
     */
    private void initFooterView(View footerView){
        //tip tag
        mEtTips = footerView.findViewById(R.id.mEtTips);
        mSwExclusiveRecipe = footerView.findViewById(R.id.mSwExclusiveRecipe);
        mTvPublishRecipe = footerView.findViewById(R.id.mTvPublishRecipe);

        mSwExclusiveRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing recipe already saved as exclusive keeps the switch forced on with a
                // toast; any other tap marks the form as edited.
                if (mType != TYPE_CREATE_RECIPE
                        && mCreateRecipe != null && mCreateRecipe.getExclusive() == 1){
                    //默认固定打开菜谱的独家状态
                    ToastUtil.show(R.string.toast_create_recipe_exclusive_recipe_state_tip);
                    mSwExclusiveRecipe.setOpened(true);
                }else{
                    isEdit = true;
                }
            }
        });

        footerView.findViewById(R.id.mTvAddLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves adjust mode on every row before the new empty step is appended.
                showAdjustStep(false);

                mDosageStepLists.add(new RecipeStep());
                mDosageStepAdapter.notifyItemInserted(mDosageStepLists.size() + mDosageStepAdapter.getHeaderLayoutCount());
            }
        });
        footerView.findViewById(R.id.mTvAdjustStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageTextView imageTextView = (ImageTextView) v;
                // The button works as a toggle: its new checked state turns adjust mode on or off
                // for all steps.
                imageTextView.setCheck(!imageTextView.isChecked());
                showAdjustStep(imageTextView.isChecked());
            }
        });

        footerView.findViewById(R.id.mTvPublishRecipe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishRecipePromptDialog();
            }
        });
    }

    /**
     * Assigns the header fields and wires the video, cover, name and ingredient controls; it also
     * builds the ingredient list.
     */
    private void initHeaderView(View headerView) {
        rlVideoLayout = (JzvdStd) headerView.findViewById(R.id.rlVideoLayout);
        mIvCover = headerView.findViewById(R.id.mIvCover);
        mBtAddVideo = headerView.findViewById(R.id.btn_addvideo);
        mTvBtAddVideo = headerView.findViewById(R.id.btn_addvideo_tv);
        mEtRecipeName = headerView.findViewById(R.id.mEtRecipeName);
        mEtRecipeIntro = headerView.findViewById(R.id.mEtRecipeIntro);
        mRvMaterial = headerView.findViewById(R.id.mRvMaterial);
        mTvMatchMaterial = headerView.findViewById(R.id.tvMatchMaterial);
        mAddBtn = headerView.findViewById(R.id.btn_addvideos);
        mPlayTips = headerView.findViewById(R.id.play_tips);
        mClose = headerView.findViewById(R.id.btn_close);
        mAddVideoLayout = headerView.findViewById(R.id.mIvCover_video);
        // A tap on the thumbnail area always picks a new video.
        mAddVideoLayout.setOnClickListener(view -> obtainVideo(this));
        mClose.setOnClickListener(view -> changeVideoState(false, null));
        // Prefills the name from the intent extra and puts the cursor at its end.
        if (!TextUtils.isEmpty(mRecipeTitle)){
            mEtRecipeName.setText(mRecipeTitle);
            mEtRecipeName.setSelection(mRecipeTitle.length());
        }else{
            mEtRecipeName.setText("");
            mEtRecipeName.setSelection(0);
        }

        mTvMatchMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the name has changed the recommendations are stale, so they are fetched
                // again for the current name and shown at once.
                if (mRecommendMaterialList == null && isModifyMaterial) {
                    reloadRecommendMaterialByRecipeName(mRecipeTitle);
                    return;
                }
                // Filled rows get a confirmation first, because showRecommendMaterials replaces
                // every row.
                if (isHasMaterials()){
                    mFillMaterialPromptDialog.show();
                }else{
                    showRecommendMaterials();
                }
            }
        });
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the stored recipe video when no local file is set and the recipe has one;
                // plays the local file when it is set; otherwise starts a video pick.
                if (mCurrentVideoPath == null) {
                    if (mCreateRecipe != null && mCreateRecipe.getVideopath() != null) {
                        rlVideoLayout.setVisibility(View.VISIBLE);
                        mAddBtn.setVisibility(View.GONE);
                        startVideo(mCreateRecipe.getVideopath());
                    } else {
                        obtainVideo(CreateRecipeActivity.this);
                    }
                } else {
                    rlVideoLayout.setVisibility(View.VISIBLE);
                    mAddBtn.setVisibility(View.GONE);
                    startVideo(mCurrentVideoPath);
                }
            }
        });
        // Replaces the close listener set earlier in this method; besides clearing the video it
        // shows the add button and hides the player.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVideoState(false, null);
                mAddBtn.setVisibility(View.VISIBLE);
                rlVideoLayout.setVisibility(View.GONE);
            }
        });
        // Must run before initData, because initCreateRecipeParams and showRecipeInfo fill
        // mMaterialLists.
        initMaterialRecyclerView();


        mIvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 routes the uploaded image to the cover.
                mSelectImagePosition = -1;
                requestSelectImageWithPermission(false);
            }
        });

        // This add button is looked up in the header view, so it is a different view from the
        // footer button with the same id.
        headerView.findViewById(R.id.mTvAddLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves adjust mode on every ingredient row before an empty row is added.
                showAdjustDosage(false);

                mMaterialLists.add(new Material());
                mMaterialAdapter.notifyItemInserted(mMaterialLists.size());
            }
        });
        headerView.findViewById(R.id.mTvAdjustDosage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageTextView imageTextView = (ImageTextView) v;
                imageTextView.setCheck(!imageTextView.isChecked());
                showAdjustDosage(imageTextView.isChecked());
            }
        });
        headerView.findViewById(R.id.mTvBatchUploadStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select goes to the photo picker and the batch upload instead of the
                // single-image dialog.
                requestSelectImageWithPermission(true);
            }
        });
    }

    /**
     * Shows the player and starts playback of the given local path or remote URL with the
     * JZMediaExo engine.
     */
    private void startVideo(String url) {
        rlVideoLayout.setVisibility(View.VISIBLE);

        JZDataSource jzDataSource = new JZDataSource(url);
        rlVideoLayout.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL, JZMediaExo.class);
        rlVideoLayout.startVideo();
    }

    /**
     * 显示推荐食材
     */
    private void showRecommendMaterials() {
        // Replaces every ingredient row with the recommendations, copying only name and dosage;
        // nothing happens while the list is null.
        if (mRecommendMaterialList == null)return;

        mMaterialLists.clear();
        for (int i = 0; i < mRecommendMaterialList.size(); i++) {
            RecommendMaterialBean.DataBean dataBean = mRecommendMaterialList.get(i);
            Material material = new Material();
            material.setName(dataBean.getName());
            material.setDosage(dataBean.getDosage());
            mMaterialLists.add(material);
        }
        mMaterialAdapter.notifyDataSetChanged();
    }

    /**
     * 是否已填写食材
     *
     */
    private boolean isHasMaterials() {
        // True when any row has a name or a dosage; an empty list or all-blank rows give false.
        if (mMaterialLists != null) {
            for (int i = 0; i < mMaterialLists.size(); i++) {
                Material material = mMaterialLists.get(i);
                if (!TextUtils.isEmpty(material.getDosage()) || !TextUtils.isEmpty(material.getName())){
                    return true;
                }
            }
        }
        return false;
    }

    /** 填充食材 */
    private void initFillMaterialDialog() {
        // Built once; confirming overwrites the rows with the recommendations, cancelling does
        // nothing.
        if (mFillMaterialPromptDialog == null) {
            mFillMaterialPromptDialog = new PromptDialog(this);
            mFillMaterialPromptDialog.setContent(getString(R.string.dialog_create_recipe_fill_materials_tip));
            mFillMaterialPromptDialog.setPositiveText(getString(R.string.dialog_create_recipe_fill_materials_positive_tip));
            mFillMaterialPromptDialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
                @Override
                public void onConfirm() {
                    showRecommendMaterials();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Writes a "create" flag to the "Create" preferences, opens the photo picker with the already
     * used paths, and on a result with a "photo" list starts the batch upload. Focus inside the
     * step list is blocked while the batch runs and restored in onBatchShowImgFinish.
     */
    private void requestBatchSelectImage() {
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("Create", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        editor.putBoolean("create", true);
        editor.apply();

        final Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("exit_already_select_imgs", mUploadImgPaths);
        // AvoidResultManager delivers the result to this callback, so onActivityResult only
        // handles the video code.
        mAvoidResultManager.startForResult(intent, 5137,
                new AvoidResultManager.OnResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
                        if (resultCode == RESULT_OK && data != null) {
                            final Bundle bundle = data.getExtras();

                            if (bundle != null) {
                                CreateRecipeActivity.this.showLoading(false, false);
                                // Replaces the previous selection; its size is what
                                // onBatchShowImgFinish waits for.
                                mSelectImgPathLists.clear();
                                ArrayList<String> photo = bundle.getStringArrayList("photo");
                                if (photo != null) {
                                    mSelectImgPathLists.addAll(photo);
                                    mRvDosageStep.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                    startBatchUploadImage();
                                }
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.mIvBack)
    void onFinish() {
        // The back arrow behaves like the system back button.
        if (isEdit){
            mPromptBottomDialog.show();
        }else {
            finish();
        }

    }

    @OnClick(R.id.tvSave)
    void onSaveDraft(){
        // When a local video is picked, saving waits for the video upload, and the upload listener
        // then calls requestPublishRecipe with false. Without a video, the recipe is saved at once
        // through the same request with issue false, and the recipe is then written to the local
        // draft store and the form refilled from it.
        if (mCurrentVideoPath != null){
            isPublish = false;
            helper.aliYunUpload( CreateRecipeActivity.this, mCurrentVideoPath);
        }else {
            isPublish = false;
            requestPublishRecipe(false, null);
            if (mCreateRecipe != null) {
                // Stores the recipe that processRecipeData has just filled as the local draft
                // JSON, and the next line reloads the form from that JSON.
                Config.saveCreateRecipeInfo(new Gson().toJson(mCreateRecipe));
            }
            showLocalSaveRecipeInfo();
        }
    }

    /**
     * 显示是否需要适应的食材量
     */
    private void showAdjustDosage(boolean isOpened) {
        // Sets adjust mode on every ingredient row and redraws the whole list.
        for (Material material : mMaterialLists) {
            material.setIsAdjust(isOpened);
        }
        mMaterialAdapter.notifyDataSetChanged();
    }

    /**显示是否需要适应的步骤*/
    private void showAdjustStep(boolean isOpened) {
        // Sets adjust mode on every step row and redraws the whole list.
        for (RecipeStep step : mDosageStepLists) {
            step.setIsAdjust(isOpened);
        }
        mDosageStepAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Draws the page under a translucent status bar; the top margin below keeps the content
        // below it.
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);

        // The root's layout params are cast to FrameLayout params, so the root must sit in a
        // FrameLayout.
        final int statusBarWithTranslucentStatus = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        ((FrameLayout.LayoutParams) mRootLayout.getLayoutParams()).topMargin = statusBarWithTranslucentStatus;
    }

    /**食材列表初始化*/
    private void initMaterialRecyclerView() {
        //用户使用食材
        mMaterialLists = new ArrayList<>();
        // Builds the ingredient list with its own drag helper and delete handling, parallel to the
        // step list but without a header.
        mRvMaterial.setLayoutManager(new LinearLayoutManager(this));

        mMaterialAdapter = new RecipeMaterialAdapter(mMaterialLists);
        final ItemTouchCallback<Material> itemTouchCallback = new ItemTouchCallback<>(mMaterialAdapter, mMaterialLists,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        //item drag
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRvMaterial);

        mMaterialAdapter.setLongClickedListener(new OnItemLongClickedListener() {
            @Override
            public void onItemLongClickListener(BaseViewHolder helper) {
                itemTouchHelper.startDrag(helper);
            }
        });

        //interacting with the response
        mMaterialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_delete:
                        // Positions here need no header offset because this adapter has none.
                        if (position < mMaterialLists.size()){
                            mMaterialLists.remove(position);
                            mMaterialAdapter.notifyItemRemoved(position);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        mRvMaterial.setAdapter(mMaterialAdapter);
    }

    /**
     * @return 填写了描述的步骤是否少于最少步骤数
     */
    private boolean isStepNotMoreThanSix() {
        // Counts steps with non-empty text; images alone do not count. Returns true when there are
        // fewer than mMinRecipeStepCount.
        int count = 0;
        for (int i = 0; i < mDosageStepLists.size(); i++) {
            if (!TextUtils.isEmpty(mDosageStepLists.get(i).getDetails())) {
                count++;
            }
        }
        // With the minimum of 6, five described steps give true and publishing is refused; a step
        // with only an image does not count.
        if (count < mMinRecipeStepCount) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
        //清理拷贝的临时文件
        ImageUtil.deleteUploadTempFile();

        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void initData() {
        // Creates the lists and helpers the callbacks use, then loads the recipe for mType; it
        // relies on mType and the views set in initView.
        mAvoidResultManager = new AvoidResultManager(this);
        mSelectImgPathLists = new ArrayList<>();
        mUploadImgPaths     = new ArrayList<>();
        mBatchUploadImgPaths = new SparseArray<>();
        mCompositeDisposable = new CompositeDisposable();

        // Runs in the background to find the contract state used by the classification and success
        // pages.
        getEmployeeId();
        //菜谱信息的初始化，区分页面类型
        switch (mType){
            case TYPE_CREATE_RECIPE://创建 create recipe
                // Seeds empty rows, then asks for ingredients recommended for the title from the
                // intent.
                initCreateRecipeParams();

                getRecommendMaterialByRecipeName(mRecipeTitle);
                break;

            case TYPE_MODIFY_RECIPE:
            // Both types load the recipe from the server by its id.
            case TYPE_FROM_DRAFT:
                requestRecipeInfo(mRecipeId);
                break;

            case TYPE_SHOW_LOCAL_RECIPE:
                // Rebuilds the form from the locally saved draft, if there is one.
                showLocalSaveRecipeInfo();
                break;

            default:
                // Any other type value closes the page.
                finish();
                break;
        }
        //获取评星和评价步骤
        requestRecipeEvaluateStep();
    }

    /**
     * When the user is logged in, fetches the employee record and, on state "0" with data, asks
     * for the contract state; otherwise state stays 0.
     */
    private void getEmployeeId() {
        if (BelrivelUserManager.getInstance().checkLogin(this)){
            RequestParams requestParams = new RequestParams();
            requestParams.put("userid", BelrivelUserManager.getInstance().getUserInfo().getId());
            ApiUtil.get(this, "https://api.cookbook.example/usr/user/employee", requestParams, new ApiCallBack<ZhileBaseInfoBean>(ZhileBaseInfoBean.class) {
                @Override
                public void onStartLoad() {
                    super.onStartLoad();
                }

                @Override
                public void onSuccess(ZhileBaseInfoBean baseInfoBean) {
                    if ("0".equals(baseInfoBean.getState())) {
                        if (baseInfoBean.getData() != null){
                            getSignState(baseInfoBean.getData().getEmployeeId());
                        }
                    }
                }
            });
        }

    }

    private void getSignState(String employeeId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("employeeId", employeeId);
        ApiUtil.get(this, "https://api.cookbook.example/usr/employee/info", requestParams, new ApiCallBack<ZhileEmployeeInfoBean>(ZhileEmployeeInfoBean.class) {
            @Override
            public void onSuccess(ZhileEmployeeInfoBean employeeInfoBean) {
                if (employeeInfoBean.getData() != null){
                    // Contract status passed on to the classification and success pages.
                    state = employeeInfoBean.getData().getContractStatus();
                }else{
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
    }

    /**
     * show local(draft) recipe
     */
    private void showLocalSaveRecipeInfo() {
        // Returns without change when no draft is stored; otherwise replaces mCreateRecipe with
        // the parsed draft and fills the form from it.
        final String createRecipeInfo = Config.getCreateRecipeInfo();
        if (TextUtils.isEmpty(createRecipeInfo)){
            return;
        }
        Gson gson = new Gson();
        mCreateRecipe = gson.fromJson(createRecipeInfo, CreateRecipe.class);
        showRecipeInfo(mCreateRecipe);
    }

    /**
     * 初始化新建菜谱参数
     */
    private void initCreateRecipeParams() {
        // Starts a new recipe with 3 empty ingredient rows and mMinRecipeStepCount empty steps;
        // the evaluate request is sent after this runs, so the default 6 is used.
        mCreateRecipe = new CreateRecipe();

        final int recommendMaterialCount = 3;
        for (int i = 0; i < recommendMaterialCount; i++) {
            mMaterialLists.add(new Material());
        }
        mMaterialAdapter.notifyDataSetChanged();

        // dosage step
        for (int i = 0; i < mMinRecipeStepCount; i++) {
            mDosageStepLists.add(new RecipeStep());
        }
        mDosageStepAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the batch upload stream and the draft timer, then releases permissions, bindings
        // and upload tasks.
        mCompositeDisposable.dispose();
        mPermissionManager.destroy();

        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }

        if (taskList != null){
            // Cancels video uploads still running so their callbacks do not reach a destroyed
            // page.
            for (OSSAsyncTask task : taskList){
                task.cancel();
            }
        }
    }


    /**
     * Holds the batch upload and the draft timer subscriptions.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Progress dialog for video uploads, driven by the video upload listener.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 上传图片
     */
    private void requestUploadImageToServer(final String selectFileUrl, final int position) {
        //修改菜谱时，load recipe info处理时间比较耗时，默认菜谱封面为空，为了防止这个误区
        if (mCreateRecipe == null && -1 == position){
            showToast("菜谱正在加载中...");
            return;
        }
        // The step is taken now, as rows can be deleted or dragged while the image uploads.
        final RecipeStep pickedStep = position >= 0 && position < mDosageStepLists.size() ? mDosageStepLists.get(position) : null;
        // The compressed copy is used to check that the file can be read; the upload is given the
        // picked path.
        File file = new File(selectFileUrl);
        file = ImageUtil.getSmallFile(file, 480, 800);

        if (file != null && file.exists() && file.length() > 0){
            //云存储上传图片
            uploadHelper.aliYunUploadImg(this, selectFileUrl);
            // The callback keeps the target position and step captured for this pick.
            uploadHelper.setUploadImageListener(new OSSUploadVideoHelper.UploadImageListener() {
                @Override
                public void onStart(OSSAsyncTask upload) {

                }

                @Override
                public void onProgress(double progress) {

                }

                @Override
                public void onSuccess(PutObjectRequest request) {
                    if (request != null && uploadHelper != null){
                        // Cover: stores the id reported by the helper and shows the uploaded image
                        // from its object key.
                        if (position == -1) {
                            mCreateRecipe.setImageid(uploadHelper.getmCurrentCovrerId());
                            ImageUtil.displayImage(CreateRecipeActivity.this, Constant.RECIPEPIC_BASE + request.getObjectKey(), mIvCover);
                            mBtAddVideo.setVisibility(View.GONE);
                            mTvBtAddVideo.setVisibility(View.GONE);
                        } else if (mDosageStepLists.contains(pickedStep)){
                            RecipeStep step = pickedStep;
                            // Replacing an image frees the old path so it can be picked again.
                            if (step.isHasData()){
                                mUploadImgPaths.remove(step.getImagePath());
                            }
                            mUploadImgPaths.add(selectFileUrl);
                            // Also records the id per step so publishRecipe applies it to the step
                            // wherever it has moved.
                            pathIndexList.put(step, uploadHelper.getmCurrentCovrerId());
                            step.setImageid(uploadHelper.getmCurrentCovrerId());
                            step.setImagePath(selectFileUrl);
                            step.setHasData(true);
                            // The header offset is added because the step's index is a data index.
                            mDosageStepAdapter.notifyItemChanged(mDosageStepLists.indexOf(step) + mDosageStepAdapter.getHeaderLayoutCount());
                        }
                    }
                }

                @Override
                public void onFailed(String reason) {
                    ToastUtil.show(R.string.toast_network_is_bad);
                }
            });
        }else{
            showToast(getString(R.string.file_is_not_exists));
        }
    }

    /**
     * Resets the counter and results before a new batch.
     */
    private void startBatchUploadImage() {
        mUploadImgCount = 0;
        mBatchUploadImgPaths.clear();
        requestBatchUploadImageToServer(mSelectImgPathLists);
    }

    /**
     * 批量上传图片
     */
    private void requestBatchUploadImageToServer(final List<String> imgLists) {
        // Compresses each picked file on an IO thread and emits one FileBean per selection index,
        // readable or not, so the count reaches the selection size.
        Observable<FileBean> file = Observable.create(new ObservableOnSubscribe<FileBean>() {
            @Override
            public void subscribe(ObservableEmitter<FileBean> emitter) throws Exception {
                // Each readable file is emitted with its index in the selection, so its step
                // follows the picker order however the uploads finish. An unreadable file is
                // emitted without a compressed copy and is counted as a failure.
                for (int i = 0; i < imgLists.size(); i++) {
                    File file = new File(imgLists.get(i));

                    file = ImageUtil.getSmallFile(file, 480, 800);

                    if (file != null && file.exists() && file.length() > 0){
                        emitter.onNext(new FileBean(imgLists.get(i), file, i));
                    }else{
                        emitter.onNext(new FileBean(imgLists.get(i), (File) null, i));
                    }
                }
            }
        });
        // Compression runs on an IO thread; uploads and list updates run on the main thread.
        Disposable disposable = file
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<FileBean>() {
                    @Override
                    public void accept(final FileBean fileBean) throws Exception {
                        // Unreadable files are counted as done without an upload.
                        if (fileBean.getNewFile() == null) {
                            mUploadImgCount++;
                            onBatchShowImgFinish();
                            return;
                        }
                        RequestParams requestParams = new RequestParams();
                        //获取图片的路径
                        requestParams.put("filename", fileBean.getNewFile());

                        // Posts the compressed file; the returned count becomes the image id
                        // stored under its selection index.
                        ApiUtil.post(CreateRecipeActivity.this, "https://api.cookbook.example/belrivel/uploadServlet", requestParams, new ApiCallBack<UploadImageBean>(UploadImageBean.class) {
                            @Override
                            public void onSuccess(UploadImageBean uploadImageBean) {
                                //接受处理返回的数据
                                isEdit = true;
                                mUploadImgCount++;
                                // Marks the path as used so later picks of it are rejected.
                                mUploadImgPaths.add(fileBean.getFilePath());

                                fileBean.setImgId(uploadImageBean.getCount());
                                mBatchUploadImgPaths.put(fileBean.getPos(), fileBean);
                                onBatchShowImgFinish();
                            }

                            @Override
                            public void onFailed() {
                                mUploadImgCount++;
                                onBatchShowImgFinish();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream error counts once toward the total.
                        mUploadImgCount++;
                        onBatchShowImgFinish();
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    /**
     * Runs after every batch result and acts only once all of them are in. Results first fill the
     * steps after the last step that has an image, then any left over become new steps. For
     * example, with 4 steps where only index 0 reports an image and 5 uploads succeed, indices 1
     * to 3 get the first three images and two new steps are appended.
     */
    final void onBatchShowImgFinish() {
        if (mUploadImgCount < mSelectImgPathLists.size()) return;

        //更新有可能在已识别好的步骤之后存在增加了一个步骤，即确保已存在图片步骤的完整性
        int stepIndex = findFirstInsertStepImagePos();
        for (int i = stepIndex; i < mDosageStepLists.size(); i++) {
            // Each call takes the next unused result and clears it, so the loop below only appends
            // results not yet placed.
            FileBean fileBean = findFirstUpdateImageId();
            if (fileBean != null) {
                RecipeStep step = mDosageStepLists.get(i);
                step.setHasData(true);
                step.setImagePath(fileBean.getFilePath());
                step.setImageid(fileBean.getImgId());
            }
        }

        //更新图片
        for (int i = 0; i < mBatchUploadImgPaths.size(); i++) {
            FileBean fileBean = mBatchUploadImgPaths.valueAt(i);
            if (fileBean != null){
                RecipeStep step = new RecipeStep();
                step.setHasData(true);
                step.setImagePath(fileBean.getFilePath());
                step.setImageid(fileBean.getImgId());
                mDosageStepLists.add(step);
            }
        }

        dismissLoading();
        // Starts at adapter position 1, just after the single header view.
        mDosageStepAdapter.notifyItemRangeChanged(1, mDosageStepLists.size());
        // Focus is restored after the pending layout pass.
        mRvDosageStep.post(new Runnable() {
            @Override
            public void run() {
                mRvDosageStep.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });

    }

    /**
     * 找到第一条可更新图片步骤出现的位置
     */
    private int findFirstInsertStepImagePos() {
        // Index just past the last step with an image, or 0 when no step has one; for example
        // images at 0 and 2 in 5 steps give 3.
        int pos = 0; // 如果无需更新的位置
        int steps = mDosageStepLists.size();
        for (int i = steps - 1; i >= 0; i--) {
            RecipeStep step = mDosageStepLists.get(i);
            if (step.isHasData()) {
                pos = i + 1;
                break;
            }
        }

        return pos;
    }

    /**
     * 跟新可用图片的id
     */
    private FileBean findFirstUpdateImageId() {
        // Returns the first result, in selection order, that has a non-empty id and clears its
        // slot so it is not used twice; null when none remain.
        for (int i = 0; i < mBatchUploadImgPaths.size(); i++) {
            FileBean fileBean = mBatchUploadImgPaths.valueAt(i);
            if (fileBean != null && !TextUtils.isEmpty(fileBean.getImgId())) {
                mBatchUploadImgPaths.setValueAt(i, null);
                return fileBean;
            }
        }
        return null;
    }

    private void requestSelectImageWithPermission(boolean isMultiSelect){
        // A single pick uses the dialog; multi-select goes to the photo picker.
        if (!isMultiSelect){
            mPicturePickDialog.show();
        }else{
            requestBatchSelectImage();
        }
    }

    /**
     * Trims blank rows, posts the recipe JSON as a draft and, on state "200", keeps the returned
     * id, sets RESULT_OK and clears isEdit; the page stays open.
     */
    private void requestSaveToDraft(){
        if (mCreateRecipe == null) return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", processRecipeData(mCreateRecipe, true));

        //菜谱信息保存到草稿箱
        ApiUtil.post(this, "https://api.cookbook.example/belrivel/saveRecipeDraft.shtml", requestParams, new ApiCallBack<CreateRecipeBean>(CreateRecipeBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(CreateRecipeBean createRecipeBean) {
                dismissLoading();
                if ("200".equals(createRecipeBean.getState())){
                    mRecipeId = createRecipeBean.getRecipeid();
                    mCreateRecipe.setId(createRecipeBean.getRecipeid());
                    ToastUtil.show(R.string.toast_create_recipe_drafts_save_success);
                    setResult(RESULT_OK);
                    isEdit = false;
                }else{
                    ToastUtil.show(createRecipeBean.getMessage());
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
     * @param recipeName 菜谱名称
     */
    private void getRecommendMaterialByRecipeName(String recipeName) {
        // Does nothing for an empty name; on state "200" stores the recommendations and shows the
        // match button only when there is at least one.
        if (TextUtils.isEmpty(recipeName)) return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", recipeName);
        ApiUtil.post(this, "https://api.cookbook.example/public/getRecommendMaterialsByRecipeName.shtml", requestParams, new ApiCallBack<RecommendMaterialBean>(RecommendMaterialBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(RecommendMaterialBean recommendMaterialBean) {
                dismissLoading();
                if ("200".equals(recommendMaterialBean.getState())) {
                    mRecommendMaterialList = recommendMaterialBean.getData();

                    mTvMatchMaterial.setVisibility(mRecommendMaterialList != null &&
                            mRecommendMaterialList.size() > 0 ? View.VISIBLE : View.GONE);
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
     * @param name 菜谱名称
     */
    private void reloadRecommendMaterialByRecipeName(String name) {
        // The flag is cleared before the request, so a failed or empty-name reload is not retried
        // on the next tap.
        isModifyMaterial = false;
        if (TextUtils.isEmpty(name)) return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", name);
        ApiUtil.post(this, "https://api.cookbook.example/public/getRecommendMaterialsByRecipeName.shtml", requestParams, new ApiCallBack<RecommendMaterialBean>(RecommendMaterialBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(RecommendMaterialBean recommendMaterialBean) {
                dismissLoading();
                if ("200".equals(recommendMaterialBean.getState())) {
                    mRecommendMaterialList = recommendMaterialBean.getData();
                    mTvMatchMaterial.setVisibility(mRecommendMaterialList != null &&
                            mRecommendMaterialList.size() > 0 ? View.VISIBLE : View.GONE);
                    // Unlike the first load, a reload fills the rows with the result at once.
                    showRecommendMaterials();
                } else {
                    ToastUtil.show(recommendMaterialBean.getMessage());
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
     * 发布菜谱弹框
     */
    private void showPublishRecipePromptDialog() {
        // Input checks and the step minimum run before any dialog is shown.
        if (!isInputLegal()) return;

        if (isStepNotMoreThanSix()){
            ToastUtil.show(StringUtil.format(R.string.format_s_step_limit, mMinRecipeStepCount));
            return;
        }

        if (mPublishRecipePromptDialog == null){
            mPublishRecipePromptDialog = new PromptDialog(this);
            mPublishRecipePromptDialog.setPositiveText(StringUtil.getString(R.string.dialog_create_recipe_publish_positive_label));
            mPublishRecipePromptDialog.setNegativeText(getString(R.string.dialog_create_recipe_publish_negative_label));
            // The tip is set only when the dialog is first built.
            mPublishRecipePromptDialog.setContent(getPublishRecipeTip());
            mPublishRecipePromptDialog.setContentTextSize(16);
            mPublishRecipePromptDialog.width(0.82f);

            mPublishRecipePromptDialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
                @Override
                public void onConfirm() {
                    // An existing recipe with a local video either reuses the key from an earlier
                    // upload or uploads the video and publishes from the upload listener; other
                    // cases publish directly.
                    if (mType != TYPE_CREATE_RECIPE && mCreateRecipe.getVideoFilePath() != null){
                        // RecipeTask reads isPublish, not issue, to choose between the publish
                        // success page and the saved toast. Both branches set it to true.
                        isPublish = true;
                        // A key stored for this path means the file was already uploaded during
                        // this session.
                        if (mUploadSucVideoData.containsKey(mCreateRecipe.getVideoFilePath())) {
                            requestPublishRecipe(true, mUploadSucVideoData.get(mCreateRecipe.getVideoFilePath()));
                        } else {
                            helper.aliYunUpload(CreateRecipeActivity.this, mCreateRecipe.getVideoFilePath());
                        }

                    }else{
                        // isPublish is set to true on this path as well.
                        isPublish = true;
                        requestPublishRecipe(true, null);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mPublishRecipePromptDialog.show();
    }

    /**
     * Builds a two-line tip with the tier names and their step counts in bold, for example at
     * least 15 steps and at least 10 steps with the default counts.
     */
    private Spanny getPublishRecipeTip() {
        return new Spanny()
                .append(getString(R.string.create_recipe_selection))
                .append(getString(R.string.selection_recipe), new StyleSpan(Typeface.BOLD))
                .append(getString(R.string.need))
                .append((getString(R.string.at_least) + mEssenceRecipeStepCount + getString(R.string.individual)), new StyleSpan(Typeface.BOLD))
                .append(getString(R.string.step))
                .append("\n")
                .append(getString(R.string.create_recipe_selection))
                .append(getString(R.string.excellent_recipe), new StyleSpan(Typeface.BOLD))
                .append(getString(R.string.need))
                .append(getString(R.string.at_least) + mExcellentRecipeStepCount + getString(R.string.individual), new StyleSpan(Typeface.BOLD))
                .append(getString(R.string.step));
    }

    /**
     * 发布菜谱请求
     */
    private void requestPublishRecipe(boolean issue, String videoId) {
        // Copies the form into the recipe and trims blank rows; a new recipe published for the
        // first time is stored in preferences and goes to the classification page with its name
        // and contract state, and every other case posts the recipe.
        if (mCreateRecipe == null) return;

        processRecipeData(mCreateRecipe, true);

        //首次发布，跳转到菜谱分类页面
        if (mType == TYPE_CREATE_RECIPE && issue){
            mCreateRecipe.setId(mRecipeId);
            SharedPreferencesUtil.savePublishRecipe(mCreateRecipe);
            RecommendToClassifyActivity.start(CreateRecipeActivity.this, mEtRecipeName.getText().toString().trim(), state);
        }else{
            //push recipe
            publishRecipe(issue, videoId);

        }
    }

    /**
     * request publish infomation
     * @param issue 是否发布 true or false
     */
    private void publishRecipe(boolean issue, String videoId) {

        UploadVideoInfo videoInfo = VideoUtils.getInstance().getVideoInfo(mCurrentVideoPath);
        // Sizes are compared in whole megabytes: 500 MB passes, while 501 MB shows the toast and
        // nothing is sent.
        if (videoInfo != null && videoInfo.getSize() / (1024 * 1024) > 500) {
            ToastUtil.show("观众更喜欢短视频哦，上传的视频请不要大于500M");
            return;
        }

        // Builds the request body as a raw map that Api posts from RecipeTask.
        Map map = new HashMap();
        List steps = new ArrayList();
        List<RecipeStep> steps1 = mCreateRecipe.getSteps();
        // Step images picked one at a time are applied to their steps from pathIndexList, replacing
        // the step's own image id.
        for (int i = 0; i < steps1.size(); i++) {
            if (pathIndexList.containsKey(steps1.get(i))) {
                steps1.get(i).setImageid(pathIndexList.get(steps1.get(i)));
            }
        }
        // 获取步骤
        int i = 0;
        for (RecipeStep step : steps1) {
            NewRecipeStep s = new NewRecipeStep();
            s.setDescribe(step.getDetails());
            s.setStepImg(step.getImageid());
            s.setOrdernum(String.valueOf(i));
            steps.add(s);
            i++;
        }
        List materialPos = new ArrayList();
        List<Material> materials = mCreateRecipe.getMaterials();
        // Ingredients get order numbers from "0" in list order in the same way.
        int j = 0;
        for (Material m : materials) {
            NewMaterial p = new NewMaterial();
            p.setDosage(m.getDosage());
            p.setName(m.getName());
            p.setOrdernum(String.valueOf(j));
            materialPos.add(p);
            j++;
        }
        // Tips go as a single entry with order "0".
        List tipsPos = new ArrayList();
        NewTips tipsPo = new NewTips();
        tipsPo.setDetails(mCreateRecipe.getTips());
        tipsPo.setOrdernum("0");
        tipsPos.add(tipsPo);
        List tags = new ArrayList();
        // Tags are a comma-separated string split into entries, for example "a,b" gives two tags;
        // no "tags" key is sent when the recipe has none.
        if (mCreateRecipe.getTags() != null) {
            String[] split = mCreateRecipe.getTags().split(",");
            for (int i1 = 0; i1 < split.length; i1++) {
                TagBean bean = new TagBean();
                bean.setDetails(split[i1]);
                tags.add(bean);
            }
            map.put("tags", tags);
        }
        // Video metadata is sent only when info for the local video path is available.
        if (videoInfo != null) {
            map.put("duration", videoInfo.getDuration());
            map.put("size", videoInfo.getSize());
            map.put("width", videoInfo.getWidth());
            map.put("height", videoInfo.getHeight());
        }
        if (!TextUtils.isEmpty(mRecipeId)) {
            map.put("id", mRecipeId);
        }
        // A key just returned by an upload wins; otherwise the stored video path is turned into a
        // key with StringUtil.fromHttpUrl.
        if (videoId != null) {
            map.put("videoId", videoId);
        } else if (!TextUtils.isEmpty(mCreateRecipe.getVideopath())) {
            map.put("videoId", StringUtil.fromHttpUrl(mCreateRecipe.getVideopath()));
        }
        map.put("coverId", mCreateRecipe.getImageid());
        map.put("title", mCreateRecipe.getName());
        map.put("intro", mCreateRecipe.getDescription());
        // Sent as the text "true" or "false".
        map.put("issue", String.valueOf(issue));
        map.put("exclusive", mCreateRecipe.getExclusive());
        map.put("recipeSteps", steps);
        map.put("materials", materialPos);
        map.put("recipeTips", tipsPos);
        RecipeTask recipeTask = new RecipeTask();
        // The network call runs on the AsyncTask's background thread and the result comes back in
        // onPostExecute.
        recipeTask.execute(map);

    }

    /**
     * 跳转到发布成功页面
     */
    private void jumpToRecipeSuccess() {
        // Passes the contract state to the success page.
        CreateRecipeSuccessActivity.start(this, state);
    }

    /**
     * Collects the names of missing parts: cover, title, the first ingredient's name, a name for
     * any ingredient that has a dosage, and text for steps that have only an image. It requires
     * mCreateRecipe to be non-null. It shows them on the error line and returns false, or hides
     * the line and returns true.
     */
    private boolean isInputLegal() {
        final String recipeTitle = mEtRecipeName.getText().toString().trim();

        final StringBuilder errorInfo = new StringBuilder();

        if (TextUtils.isEmpty(mCreateRecipe.getImageid())){
            errorInfo.append(StringUtil.getString(R.string.create_recipe_cover));
        }

        if (TextUtils.isEmpty(recipeTitle)){
            errorInfo.append(StringUtil.getString(R.string.create_recipe_recipe_title));
        }

        // The first ingredient row counts as the main ingredient and must have a name.
        if (mMaterialLists.size() > 0 && TextUtils.isEmpty(mMaterialLists.get(0).getName())) {//主材料
            errorInfo.append(StringUtil.getString(R.string.create_recipe_materials));
        }
        for (Material material : mMaterialLists) {
            if (!TextUtils.isEmpty(material.getDosage()) && TextUtils.isEmpty(material.getName())) {
                errorInfo.append(StringUtil.getString(R.string.create_recipe_ingredients_name));
                break;
            }
        }

        int emptyStepCount = 0;
        final StringBuilder emptyStepBuilder = new StringBuilder();
        for (int i = 0, len = mDosageStepLists.size(); i < len; i++) {
            final RecipeStep recipeStep = mDosageStepLists.get(i);
            // Counts only steps with an image flag, a non-empty image id and no text.
            if (!(recipeStep.isHasData() && !TextUtils.isEmpty(recipeStep.getImageid()) && TextUtils.isEmpty(recipeStep.getDetails()))) {
                continue;
            }
            emptyStepCount++;
            emptyStepBuilder.append(StringUtil.getString(R.string.create_recipe_blank_step));
            emptyStepBuilder.append(i + 1);
            emptyStepBuilder.append(StringUtil.getString(R.string.content));
        }

        //三步以上只有图片没有文字
        if (emptyStepCount > 3){
            errorInfo.append(StringUtil.getString(R.string.create_recipe_blank_step_has_content));
        }else{
            errorInfo.append(emptyStepBuilder);
            // When no image-only step was found, an empty first step is still reported.
            if (0 == emptyStepBuilder.length()
                    && mDosageStepLists.size() > 0 && TextUtils.isEmpty(mDosageStepLists.get(0).getDetails())) {
                errorInfo.append(StringUtil.getString(R.string.step_first));
            }
        }

        mTvErrorView.setVisibility(View.GONE);

        if (errorInfo.length() > 0){
            mTvErrorView.setVisibility(View.VISIBLE);
            // Spaces in the joined text become the enumeration comma 、 before the closing "not
            // filled" text is added.
            final String errorString = errorInfo.toString().trim().replace(" ", "、") + getString(R.string.create_recipe_not_filled);
            mTvErrorView.setText(errorString);
            return  false;
        }
        return true;
    }

    /**
     * 整理菜谱数据
     * @param recipeCanPublish true 时删除空白食材和步骤
     * @return recipe json_string
     */
    private String processRecipeData(CreateRecipe createRecipe, boolean recipeCanPublish) {
        // Copies the title, intro, tips, id and exclusive flag from the form into the given recipe
        // and attaches the current ingredient and step lists. With recipeCanPublish true, rows are
        // removed first: ingredients without a name and steps with neither text nor image id. For
        // example, the rows egg/2, blank/1g and blank/blank leave only egg. It returns the recipe
        // JSON converted to Simplified Chinese.
        final Gson gson = new Gson();

        final String recipeTitle = mEtRecipeName.getText().toString().trim();
        final String recipeDescription = mEtRecipeIntro.getText().toString().trim();
        final String recipeTips = mEtTips.getText().toString().trim();

        createRecipe.setId(mRecipeId);
        createRecipe.setName(recipeTitle);
        createRecipe.setDescription(recipeDescription);
        createRecipe.setTips(recipeTips);
        // 1 代表独家 0代表非独家
        createRecipe.setExclusive(mSwExclusiveRecipe.isOpened() ?  1 : 0);

        boolean isNotify = false;
        if (recipeCanPublish) {//精简菜谱
            final Iterator<Material> iterator = mMaterialLists.iterator();
            while (iterator.hasNext()) {
                final Material material = iterator.next();
                if (TextUtils.isEmpty(material.getName())) {//删除空白食材
                    iterator.remove();
                    isNotify = true;
                }
            }
        }
        createRecipe.setMaterials(mMaterialLists);

        if (recipeCanPublish) {
            final Iterator<RecipeStep> iterator = mDosageStepLists.iterator();
            while (iterator.hasNext()) {
                final RecipeStep recipeStep = iterator.next();
                if (TextUtils.isEmpty(recipeStep.getDetails())
                        && TextUtils.isEmpty(recipeStep.getImageid())) {
                    iterator.remove();
                    isNotify = true;
                }
            }
        }

        // Only the step adapter is redrawn here.
        if (isNotify) {
            mDosageStepAdapter.notifyDataSetChanged();
        }

        createRecipe.setSteps(mDosageStepLists);

        final String materialStr = gson.toJson(mMaterialLists);
        final String stepStr = gson.toJson(mDosageStepLists);

        LogUtils.d(" materialStr " + materialStr);
        LogUtils.d(" stepStr " + stepStr);

        final String resulJson = gson.toJson(createRecipe);
        LogUtils.d(" resulJson " + resulJson);

        return LanguageConvert.convertToSimpleChinese(resulJson);
    }


    /**
     * get recipe info from internet
     *
     */
    private void requestRecipeInfo(final String recipeId) {
        // Loads the recipe by id; a non-null list fills the form and then fetches recommendations
        // for the loaded name, otherwise the failure path shows a toast.
        ApiUtil.get(this, "https://api.cookbook.example/pub/recipe/details/" + recipeId, null, new ApiCallBack<NewRecipeDetailBean>(NewRecipeDetailBean.class) {
            @Override
            public void onSuccess(NewRecipeDetailBean recipeDetailBean) {
                if (recipeDetailBean.getList() != null) {
                    showRecipeEditInfo(recipeDetailBean.getList());
                    // mRecipeTitle now holds the name set by showRecipeInfo.
                    getRecommendMaterialByRecipeName(mRecipeTitle);
                    dismissLoading();
                } else
                    onFailed(!TextUtils.isEmpty(recipeDetailBean.getMessage()) ? recipeDetailBean.getMessage() : getString(R.string.toast_get_recipe_detail_failed));
            }

            @Override
            public void onFailed(String msg) {
                showToast(getString(R.string.get_recipe_info_failed));
                dismissLoading();
            }
        });
    }

    /**
     * 展示修改食谱的信息
     *
     */
    private void showRecipeInfo(CreateRecipe createRecipe){
        // Fills the form from a recipe; the ingredient and step lists are replaced only when the
        // recipe has rows, and text watchers are added last so filling the fields does not mark
        // the form as edited or start the draft timer.
        final ConstraintLayout.LayoutParams coverLayoutParams = (ConstraintLayout.LayoutParams) mIvCover.getLayoutParams();
        final boolean recipeHasData = !TextUtils.isEmpty(createRecipe.getImageid());
        if (recipeHasData){
            coverLayoutParams.setMargins(0, 0, 0 ,0);
            // With a cover the margins are removed and the network image is shown, with a
            // placeholder.
            ImageUtil.setWidgetNetImage(createRecipe.getImageid(), R.mipmap.cp_bg, mIvCover);
            mBtAddVideo.setVisibility(View.GONE);
            mTvBtAddVideo.setVisibility(View.GONE);
        }

        mRecipeTitle = createRecipe.getName();
        mEtRecipeName.setText(createRecipe.getName());
        mEtRecipeName.setSelection(TextUtils.isEmpty(createRecipe.getName()) ? 0 : createRecipe.getName().length());

        mEtRecipeIntro.setText(createRecipe.getDescription());
        mEtRecipeIntro.setSelection(TextUtils.isEmpty(createRecipe.getDescription()) ? 0 : createRecipe.getDescription().length());

        if (createRecipe.getMaterials() != null && createRecipe.getMaterials().size() > 0){
            mMaterialLists.clear();
            mMaterialLists.addAll(createRecipe.getMaterials());
            mMaterialAdapter.notifyDataSetChanged();
        }

        if (createRecipe.getSteps() != null && createRecipe.getSteps().size() > 0){
            mDosageStepLists.clear();
            mDosageStepLists.addAll(createRecipe.getSteps());
            mDosageStepAdapter.notifyDataSetChanged();
        }

        if (createRecipe.getTips() != null){
            mEtTips.setText(createRecipe.getTips());
            mEtTips.setSelection(TextUtils.isEmpty(createRecipe.getTips()) ? 0 : createRecipe.getTips().length());
        }

        if (createRecipe.getVideopath() != null) {
            // Shows the video from its local file path and keeps that path for the next save.
            changeVideoState(true, createRecipe.getVideoFilePath());
            mCurrentVideoPath = createRecipe.getVideoFilePath();
        }


        mSwExclusiveRecipe.setOpened(createRecipe.getExclusive() == 1);
        mEtRecipeName.addTextChangedListener(this);
        mEtRecipeIntro.addTextChangedListener(this);
    }

    /**
     * 通过接口请求过来的数据，先转化成CreateRecipe对象展示之后，在进行上传到服务器操作
     * @param recipeDetailPo
     */
    private void showRecipeEditInfo(NewRecipeDetailPo recipeDetailPo){
        // Turns the server detail into a CreateRecipe, keeping only the first tip, and then shows
        // it.
        mCreateRecipe = new CreateRecipe();
        mCreateRecipe.setId(recipeDetailPo.getId());
        mCreateRecipe.setImageid(recipeDetailPo.getImageid());
        mCreateRecipe.setName(recipeDetailPo.getName());
        mCreateRecipe.setDescription(recipeDetailPo.getDescription());

        List<MaterialPo> materials = recipeDetailPo.getMaterialList();
        if (materials != null && materials.size() > 0){
            List<Material> materialLists = new ArrayList<>();
            for (MaterialPo materialPo : materials){
                materialLists.add(new Material(materialPo.getName(), materialPo.getDosage()));
            }
            mCreateRecipe.setMaterials(materialLists);
        }

        List<StepPo> steps = recipeDetailPo.getStepList();
        if (steps != null && steps.size() > 0){
            List<RecipeStep> stepLists = new ArrayList<>();
            for (StepPo stepPo : steps){
                stepLists.add(new RecipeStep(stepPo.getImageid(), stepPo.getDetails()));
            }
            mCreateRecipe.setSteps(stepLists);
        }

        List<TipsPo> tips = recipeDetailPo.getTipList();
        if (tips != null && tips.size() > 0){
            TipsPo tipsPo = tips.get(0);
            mCreateRecipe.setTips(tipsPo.getDetails());
        }

        if (recipeDetailPo.getUrl() != null) {
            // Existing recipes show the remote video's thumbnail, which changeVideoState loads on
            // a background thread.
            changeVideoState(true, recipeDetailPo.getUrl());
            mCreateRecipe.setVideopath(recipeDetailPo.getUrl());
        }

            mCreateRecipe.setExclusive(recipeDetailPo.getExclusive());
        //展示
        showRecipeInfo(mCreateRecipe);
    }

    /**
     * 获取评星和评价步骤
     */
    private void requestRecipeEvaluateStep() {
        // On code 0, matches each entry's type against localized labels to set the first-tier,
        // second-tier and minimum step counts; other types are ignored.
        ApiUtil.get(this, "https://api.cookbook.example/pub/recipe/deliver/step", new RequestParams(), new ApiCallBack<RecipeEvaluateStepBean>(RecipeEvaluateStepBean.class) {
            @Override
            public void onSuccess(RecipeEvaluateStepBean recipeEvaluateStepBean) {
                if (recipeEvaluateStepBean.getCode() == 0 && recipeEvaluateStepBean.getData() != null) {
                    final List<RecipeEvaluateStepBean.DataBean> data = recipeEvaluateStepBean.getData();
                    for (int i = 0, len = data.size(); i < len; i++) {
                        RecipeEvaluateStepBean.DataBean dataBean = data.get(i);
                        final int step = dataBean.getStep();
                        if (TextUtils.equals(getString(R.string.create_recipe_evaluate_essence), dataBean.getType())) {
                            mEssenceRecipeStepCount = step;
                        } else if (TextUtils.equals(getString(R.string.create_recipe_evaluate_excellent), dataBean.getType())) {
                            mExcellentRecipeStepCount = step;
                        } else if (TextUtils.equals(getString(R.string.create_recipe_evaluate_normal), dataBean.getType())) {
                            mMinRecipeStepCount = step; //普通计划数量
                        }
                    }
                } else
                    onFailed(recipeEvaluateStepBean.getMsg());
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * 选择视频 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择要上传视频
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                String uri = ImageTools.getFilePath(this, data.getData());
                Log.e("-----", "v_path=" + uri);
                mCurrentVideoPath = uri;
                mCreateRecipe.setVideopath(uri);
                mCreateRecipe.setVideoFilePath(uri);
                changeVideoState(true, uri);
            } else {
                ToastUtil.show("选择失败，请重新选择");
            }
        }
    }

    /**
     * @param flag true 显示已选视频的封面, false 清除已选视频
     */
    private void changeVideoState(boolean flag, String url) {
        // True shows the video: new and local-draft pages draw a full-size thumbnail on the main
        // thread, while other pages build a small one on a background thread and post it to the
        // view. False clears the local path and the recipe's video fields and restores the empty
        // backgrounds.
        if (flag) {
            mAddBtn.setBackground(getResources().getDrawable(R.mipmap.icon_upload_video_play));
            if (mType == TYPE_CREATE_RECIPE || mType == TYPE_SHOW_LOCAL_RECIPE) {
                mAddVideoLayout.setBackgroundColor(getResources().getColor(R.color.black));
                mAddVideoLayout.setImageBitmap(VideoUtils.getInstance().getVideoThumbnail(url, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Lowers the priority so thumbnail decoding does not compete with the UI
                        // thread.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        Bitmap videoThumbnail = VideoUtils.getInstance().createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                        if (mAddVideoLayout != null)
                            mAddVideoLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAddVideoLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    mAddVideoLayout.setImageBitmap(videoThumbnail);
                                }
                            });
                    }
                }).start();
            }
            mPlayTips.setVisibility(View.GONE);
            mClose.setVisibility(View.VISIBLE);
            mAddBtn.setVisibility(View.VISIBLE);
        } else {
            mAddVideoLayout.setImageBitmap(null);
            mCurrentVideoPath = null;
            if (mCreateRecipe != null) {
                mCreateRecipe.setVideopath(null);
                mCreateRecipe.setVideoFilePath(null);
            }
            mAddBtn.setBackground(getResources().getDrawable(R.mipmap.btn_addvideo));
            mAddVideoLayout.setBackground(getResources().getDrawable(R.mipmap.bg_pic_upload_cover));
            mPlayTips.setVisibility(View.VISIBLE);
            mClose.setVisibility(View.GONE);
            mAddBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择视频
     */
    private void obtainVideo(Activity activity) {

        // Shows the storage rationale, asks for read permission and, once it is granted, opens a
        // video picker whose result arrives in onActivityResult with PICK_VIDEO.
        mPermissionManager.setDialogTitle("需要存储权限")
                .setDialogMessage("上传视频需要打开相册，需要存储权限")
                .setResultCallback(new PermissionManager.OnResultCallback() {
                    @Override
                    public void onGrant() {

                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, PICK_VIDEO);
                    }
                })
                .requestPermission("createRecipeAddVideo", Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Posts the recipe map on a background thread; the reply "cancel" or "timeout" shows a toast,
     * and a JSON code "0" finishes the page, going on to the success page when isPublish is true.
     */
    private class RecipeTask extends AsyncTask<Map, Integer, String> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }


        @Override
        protected String doInBackground(Map... maps) {
            Api api = new Api();
            return api.post(maps[0], "https://api.cookbook.example/usr/save/img/txt/recipe");
        }

        @Override
        protected void onPostExecute(String result) {
            dismissLoading();
            // Api reports cancellation and timeouts with these two strings instead of a JSON body.
            if (result.equals("cancel")) {
                showToast(0, "操作已取消！");
            } else if (result.equals("timeout")) {
                showToast(0, "网络连接失败！");
            } else {
                try {
                    Gson gson = new Gson();
                    Log.d("运行", "result" + result);
                    ResponseBean baseBean = gson.fromJson(result, ResponseBean.class);
                    if (baseBean.getCode().equals("0")) {
                        //结束当前 展示信息
                        if (isPublish) {
                            finish();
                            jumpToRecipeSuccess();
                        } else {
                            showToast(0, "保存成功");
                            finish();
                        }
                    } else {
                        if (baseBean.getMsg() != null) {
                            ToastUtil.show(baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed ends here with a retry toast.
                    showToast(0, "失败请重试");
                }
            }
        }
    }

    /**
     * Starts the page with a type; the second argument is stored as the recipe id extra, which the
     * modify and draft types load.
     */
    public static void start(Context context, String mRecipeTitle, int type) {
        Intent intent = new Intent(context, CreateRecipeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_RECIPE_ID, mRecipeTitle);
        context.startActivity(intent);
    }

    /**
     * Starts a new recipe with the given name prefilled.
     */
    public static void start(Context context, String mRecipeTitle) {
        Intent intent = new Intent(context, CreateRecipeActivity.class);
        intent.putExtra(EXTRA_RECIPE_TITLE, mRecipeTitle);
        intent.putExtra(EXTRA_TYPE, TYPE_CREATE_RECIPE);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits show the save prompt instead of closing.
        if (isEdit){
            mPromptBottomDialog.show();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Every 15 seconds, from 15 seconds after the first edit, builds a draft with the cover, id
     * and video fields from mCreateRecipe, fills it from the form without trimming rows and stores
     * the JSON locally; onDestroy stops it.
     */
    private void saveDraftInLocal() {
        Disposable disposable = Observable.interval(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d("======", "saveDraftInLocal accept");

                        CreateRecipe recipeDraft = new CreateRecipe();
                        if (mCreateRecipe != null) {
                            recipeDraft.setImageid(mCreateRecipe.getImageid());
                            recipeDraft.setId(mCreateRecipe.getId());
                            recipeDraft.setVideopath(mCreateRecipe.getVideopath());
                            recipeDraft.setVideoFilePath(mCreateRecipe.getVideoFilePath());
                        }

                        String content = processRecipeData(recipeDraft, false);
                        Config.saveCreateRecipeInfo(content);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("======", "onTextChanged");
        // Any change to the name or intro marks the form as edited; only the first one starts the
        // draft timer.
        isEdit = true;
        if (isFirstInput){
            Log.d("======", "saveDraftInLocal");
            saveDraftInLocal();
            isFirstInput = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so an intro edit also makes the recommendations stale;
        // the name is read again for the next match request.
        mRecommendMaterialList = null;
        isModifyMaterial = true;
        mRecipeTitle = mEtRecipeName.getText().toString();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the local draft whenever the page closes, including after a successful save or
        // publish.
        Config.clearCreateRecipeInfo();
    }
}
