/*
 * Lets the user pick category tags for a recipe draft, uploads the draft's video if one is
 * pending, and then posts the whole recipe to the server. initView reads the intent, builds the
 * tag grid and sets up the upload listener. initData loads the saved draft and fetches suggested
 * tags for the recipe name, preselecting the first tag returned. Pressing finish either starts the
 * video upload, whose success callback then publishes, or publishes at once. requestPublishRecipe
 * flattens the draft into a map that RecipeTask posts off the main thread; on success it opens the
 * success screen.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.RecommendTypeBean;
import cn.belrivel.bean.RecommendTypeMultiItem;
import cn.belrivel.bean.ResponseBean;
import cn.belrivel.bean.TagBean;
import cn.belrivel.bean.UploadVideoInfo;
import cn.belrivel.http.Api;
import cn.belrivel.model.CreateRecipe;
import cn.belrivel.model.Material;
import cn.belrivel.model.NewMaterial;
import cn.belrivel.model.NewRecipeStep;
import cn.belrivel.model.NewTips;
import cn.belrivel.model.RecipeStep;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.video.dialog.ProgressDialog;
import cn.belrivel.video.supports.VideoUtils;
import cn.belrivel.video.upload.OSSUploadVideoHelper;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐菜谱选择类型界面
 */

public class RecommendToClassifyActivity extends NewBaseActivity {
    private Unbinder unbinder;
    public static final String EXTRA_RECIPE_NAME = "extra_recipe_name";
    public static final String EXTRA_SIGN_STATE = "state";
    /**
     * Upper bound on selected tags, enforced in the item click handler; the lower bound there is
     * one tag.
     */
    public static final int MAX_SELECT_TAG = 5;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_root_layout)
    LinearLayout mRootLayout;

    private String mRecipeName;                                                             //菜谱名称
    /**
     * Draft loaded in initData; tags and upload results are written into it before it is flattened
     * by requestPublishRecipe.
     */
    private CreateRecipe mCreateRecipe;                                                     //初始化参数
    private BaseMultiItemQuickAdapter<RecommendTypeMultiItem, BaseViewHolder> mRecommendTypeAdapter;
    private List<RecommendTypeMultiItem> mRecommendTypeLists;                               //推荐标签列表
    /**
     * Number of tags currently selected: one for the tag preselected on load, then moved up or
     * down by each accepted click.
     */
    private int mSelectTagNum;                                                              //当前标签选择数量
    private ProgressDialog mProgressDialog;
    private OSSUploadVideoHelper helper;
    /**
     * Read from the intent and only passed on to the success screen.
     */
    private int state;

    /**
     * Every upload task reported by onStart, kept so onDestroy can cancel them.
     */
    private List<OSSAsyncTask> taskList = new ArrayList<>();

    @Override
    protected void initView() {
        mRecipeName = getIntent().getStringExtra(EXTRA_RECIPE_NAME);
        state = getIntent().getIntExtra(EXTRA_SIGN_STATE, 0);

        unbinder = ButterKnife.bind(this);
        initRecyclerView();

        OSSUploadVideoHelper.requestOssToken(this);
        mProgressDialog = new ProgressDialog(this);

        helper = new OSSUploadVideoHelper(this);
        // The progress dialog is shown when an upload starts, updated during it, and dismissed on
        // success or failure.
        helper.setUploadListener(new OSSUploadVideoHelper.UploadListener() {
            @Override
            public void onStart(OSSAsyncTask task) {
                taskList.add(task);
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onProgress(double progress) {
                mProgressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(PutObjectRequest request) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                try {
                    // Tags are read again here, so any selection changed during the upload is the
                    // one that gets published.
                    String selectTag = getSelectTag();
                    String convertToSimpleChinese = LanguageConvert.convertToSimpleChinese(selectTag);

                    if (mCreateRecipe != null) {
                        mCreateRecipe.setTags(convertToSimpleChinese);//标签
                        // The object key up to its first dot becomes the video id, e.g. "abc.mp4"
                        // gives "abc".
                        mCreateRecipe.setVideopath(request.getObjectKey().split("\\.")[0]);//视频id
                        mCreateRecipe.setVideoFilePath(request.getUploadFilePath());//视频路径
                        // Marks the upload as done, so a later finish press publishes directly
                        // instead of uploading again.
                        isSucUpload = true;
                        requestPublishRecipe();
                    }
                } catch (Exception e) {
                    ToastUtil.show("上传失败，请重试");
                }
            }

            @Override
            public void onFailed(String e) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ToastUtil.show("上传失败，请重试");
            }
        });

    }

    @OnClick(R.id.tvFinish)
    void onSubmitRecipe() {

        // Two-stage submit: while a video path exists and has not been uploaded, this press only
        // starts the upload and publishing waits for the listener's onSuccess.
        if (mCreateRecipe != null && mCreateRecipe.getVideopath() != null && !isSucUpload) {
            UploadVideoInfo localVideoInfo = VideoUtils.getInstance().getVideoInfo(mCreateRecipe.getVideopath());
            // The size is divided by 1024 * 1024, so a 629,145,600-byte file gives 600 and is
            // rejected; nothing is uploaded.
            if (localVideoInfo != null && localVideoInfo.getSize() / (1024 * 1024) > 500) {
                ToastUtil.show("观众更喜欢短视频哦，上传的视频请不要大于500M");
                return;
            }
            helper.aliYunUpload(this, mCreateRecipe.getVideopath());

            return;
        }

        // Reached when there is no video or it was already uploaded; tags are joined, converted to
        // simplified Chinese, and the recipe is published.
        String selectTag = getSelectTag();
        String convertToSimpleChinese = LanguageConvert.convertToSimpleChinese(selectTag);

        if (mCreateRecipe != null) {
            mCreateRecipe.setTags(convertToSimpleChinese);
            requestPublishRecipe();
        }

    }

    @OnClick(R.id.ivBack)
    void onBack() {
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recommend_to_classify;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The status bar is made translucent, so the root layout is pushed down by the bar's
        // height to keep content out from under it.
        ScreenUtil.translucentStatusBar(this);
        ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);

        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);

        // The cast requires the root layout's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
    }

    /**
     * Sets up a four-column grid where title rows span the full width, tags take one cell each,
     * and clicking a tag toggles its selection within the one-to-five limit.
     */
    private void initRecyclerView() {
        mRecommendTypeLists = new ArrayList<>();
        mRecommendTypeAdapter = new BaseMultiItemQuickAdapter<RecommendTypeMultiItem, BaseViewHolder>(mRecommendTypeLists) {
            {
                // 0: 分类标题, 1: 标签
                addItemType(0, R.layout.adapter_recommend_type_title);
                addItemType(1, R.layout.adapter_recommend_type_item);
            }

            @Override
            protected void convert(BaseViewHolder helper, RecommendTypeMultiItem item) {
                switch (item.getItemType()) {
                    case 0:
                        helper.setText(R.id.tv_title, item.getTitle());
                        break;
                    case 1:
                        RecommendTypeBean.DataBean.TagsBean tagsBean = item.getTagsBean();
                        TextView textView = helper.getView(R.id.tv_recommend_type_name);
                        textView.setText(tagsBean.getTitle());
                        textView.setSelected(tagsBean.isSelected());
                        helper.itemView.setSelected(tagsBean.isSelected());
                        // The recommend marker is controlled by the tag's isRec flag.
                        helper.setGone(R.id.iv_recommend, tagsBean.isRec());
                        break;
                }
            }
        };

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecommendTypeAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                RecommendTypeMultiItem multiItem = mRecommendTypeAdapter.getItem(i);
                // Tags, and any position with no item, take one of the four columns; title rows
                // take all four.
                if (multiItem == null || multiItem.getItemType() == 1) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        mRecyclerView.setAdapter(mRecommendTypeAdapter);

        View headerView = View.inflate(this, R.layout.header_recommend_to_type, null);
        mRecommendTypeAdapter.addHeaderView(headerView);

        mRecommendTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                RecommendTypeMultiItem item = mRecommendTypeAdapter.getItem(i);
                // Only tag rows react to clicks; title rows are ignored.
                if (item.getItemType() == 1) {
                    RecommendTypeBean.DataBean.TagsBean tagsBean = item.getTagsBean();
                    // The flag is flipped first and then checked: a new selection is counted if
                    // fewer than five are selected, a sixth is flipped back with a toast, and
                    // removing the only selected tag is flipped back with a toast; any other
                    // deselection lowers the count.
                    tagsBean.setSelected(!tagsBean.isSelected());
                    if (tagsBean.isSelected() && mSelectTagNum < MAX_SELECT_TAG) {
                        mSelectTagNum++;
                    } else {
                        if (tagsBean.isSelected()) {
                            tagsBean.setSelected(false);
                            ToastUtil.show(R.string.toast_recommend_to_classify_max_selected);
                            return;
                        } else if (!tagsBean.isSelected() && mSelectTagNum == 1) {
                            tagsBean.setSelected(true);
                            ToastUtil.show(R.string.toast_recommend_to_classify_at_least_one_type);
                            return;
                        } else {
                            mSelectTagNum--;
                        }
                    }
                    // The click index counts data items only, so the header count is added to
                    // reach the adapter position of the row.
                    mRecommendTypeAdapter.notifyItemChanged(i + mRecommendTypeAdapter.getHeaderLayoutCount());
                }
            }
        });
    }

    /**
     * Fetches suggested categories for the recipe name and appends them to the list as one title
     * row followed by that category's tag rows.
     */
    private void getRecommendType(String recipeName) {
        RequestParams params = new RequestParams();
        params.put("name", recipeName);
        ApiUtil.get(this, "http://api.recipeapp.example/public/getRecommendClassByName.shtml", params, new ApiCallBack<RecommendTypeBean>(RecommendTypeBean.class) {
            @Override
            public void onSuccess(RecommendTypeBean recommendTypeBean) {
                // Only state "200" with non-null data fills the list; otherwise the server message
                // is shown, and the loading view is dismissed on every path.
                if ("200".equals(recommendTypeBean.getState()) && recommendTypeBean.getData() != null) {
                    List<RecommendTypeBean.DataBean> dataBeans = recommendTypeBean.getData();
                    // Only the very first tag across all categories is preselected, which starts
                    // the count at one.
                    boolean firstRec = true;
                    for (int i = 0; i < dataBeans.size(); i++) {
                        RecommendTypeBean.DataBean dataBean = dataBeans.get(i);
                        RecommendTypeMultiItem title = new RecommendTypeMultiItem(dataBean.getTitle());
                        mRecommendTypeLists.add(title);
                        for (RecommendTypeBean.DataBean.TagsBean tagsBean : dataBean.getTags()) {
                            mRecommendTypeLists.add(new RecommendTypeMultiItem(tagsBean, 1));
                            if (firstRec) {
                                tagsBean.setSelected(true);
                                mSelectTagNum++;
                                firstRec = false;
                            }
                        }
                    }

                    mRecommendTypeAdapter.notifyDataSetChanged();

                    /** 隐藏loading */
                    dismissLoading();
                } else {
                    ToastUtil.show(recommendTypeBean.getMessage());
                    /** 隐藏loading */
                    dismissLoading();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
            }
        });
    }

    /**
     * Joins the titles of the selected tags in list order with commas, e.g. selecting "soup" and
     * "quick" gives "soup,quick"; with none selected it returns an empty string.
     */
    private String getSelectTag() {
        StringBuilder stringBuilder = new StringBuilder();
        for (RecommendTypeMultiItem multiItem : mRecommendTypeLists) {
            if (multiItem.getItemType() == 1) {
                RecommendTypeBean.DataBean.TagsBean tagsBean = multiItem.getTagsBean();
                if (tagsBean.isSelected()) {
                    stringBuilder.append(tagsBean.getTitle());
                    stringBuilder.append(",");
                }
            }
        }
        // Each title was followed by a comma, so the last character is removed to drop the
        // trailing one.
        if (stringBuilder.length() > 0) {
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        }
        return stringBuilder.toString();
    }

    private String mCurrentVideoPath;
    /**
     * Set only after a successful upload; decides whether a finish press uploads or publishes.
     */
    private boolean isSucUpload;

    @Override
    protected void initData() {
        // The draft is dereferenced right away, so a saved draft must exist when this runs.
        mCreateRecipe = SharedPreferencesUtil.getPublishRecipe();
        mCurrentVideoPath = mCreateRecipe.getVideopath();
        getRecommendType(mRecipeName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // Cancels every upload started from this screen so that none keeps running after the
        // activity is destroyed.
        if (taskList != null) {
            for (OSSAsyncTask task : taskList) {
                task.cancel();
            }

        }
    }

    /**
     * 跳转
     *
     * @param context
     * @param recipeName
     */
    public static void start(Context context, String recipeName, int state) {
        // Recipe name and state travel as intent extras and are read back in initView.
        Intent intent = new Intent(context, RecommendToClassifyActivity.class);
        intent.putExtra(EXTRA_RECIPE_NAME, recipeName);
        intent.putExtra(EXTRA_SIGN_STATE, state);
        context.startActivity(intent);
    }

    /**
     * 上传菜谱
     */
    private void requestPublishRecipe() {
        // Same 500 limit as onSubmitRecipe, checked here against the uploaded file path; when the
        // check fails nothing is posted.
        UploadVideoInfo videoInfo = VideoUtils.getInstance().getVideoInfo(mCreateRecipe.getVideoFilePath());

        if (videoInfo != null && videoInfo.getSize() / (1024 * 1024) > 500) {
            ToastUtil.show("观众更喜欢短视频哦，上传的视频请不要大于500M");
            return;
        }

        Map recipeinfo = new HashMap<>();
        List steps = new ArrayList();
        NewTips newTips = null;

        mCreateRecipe.getSteps();

        // Steps keep their draft order as zero-based strings, e.g. three steps get "0", "1" and
        // "2".
        int ordernum = 0;
        for (RecipeStep recipes : mCreateRecipe.getSteps()) {

            NewRecipeStep map = new NewRecipeStep();
            map.setDescribe(recipes.getDetails());
            map.setStepImg(recipes.getImageid());
            map.setOrdernum(String.valueOf(ordernum));

            steps.add(map);
            ordernum++;
        }

        List materials = new ArrayList();

        // Materials are numbered from zero on their own, separately from the steps.
        ordernum = 0;
        for (Material material : mCreateRecipe.getMaterials()) {

            NewMaterial map1 = new NewMaterial();

            map1.setDosage(material.getDosage());
            map1.setName(material.getName());

            map1.setOrdernum(String.valueOf(ordernum));
            materials.add(map1);
            ordernum++;
        }

        // The draft's tip text is always sent as a single tip entry with order "0".
        List newTipss = new ArrayList();
        newTips = new NewTips();
        newTips.setDetails(mCreateRecipe.getTips());
        newTips.setOrdernum("0");
        newTipss.add(newTips);
        // A missing video is sent as an empty string in videoId.
        if (mCreateRecipe.getVideopath() == null) {
            mCreateRecipe.setVideopath("");
        }

        // Duration, size and dimensions are only sent when local video info was found.
        if (videoInfo != null) {
            recipeinfo.put("duration", videoInfo.getDuration());
            recipeinfo.put("size", videoInfo.getSize());
            recipeinfo.put("width", videoInfo.getWidth());
            recipeinfo.put("height", videoInfo.getHeight());
        }

        List<TagBean> tagsBeans = new ArrayList<>();
        if (mCreateRecipe.getTags() != null) {
            // The comma-joined tag string from getSelectTag is split back into one TagBean per
            // tag.
            String[] split = mCreateRecipe.getTags().split(",");
            for (int i1 = 0; i1 < split.length; i1++) {
                TagBean tagBean = new TagBean();
                tagBean.setDetails(split[i1]);
                tagsBeans.add(tagBean);
            }
            recipeinfo.put("tags", tagsBeans);
        }

        recipeinfo.put("id", mCreateRecipe.getId());
        recipeinfo.put("videoId", mCreateRecipe.getVideopath());
        recipeinfo.put("coverId", mCreateRecipe.getImageid());
        recipeinfo.put("title", mCreateRecipe.getName());
        recipeinfo.put("intro", mCreateRecipe.getDescription());
        recipeinfo.put("issue", "true");
        recipeinfo.put("exclusive", mCreateRecipe.getExclusive());

        recipeinfo.put("recipeSteps", steps);
        recipeinfo.put("materials", materials);
        recipeinfo.put("recipeTips", newTipss);
        // The post runs on a background thread; the result is handled in RecipeTask.onPostExecute.
        new RecipeTask().execute(recipeinfo);
    }

    private void jumpToRecipeSuccess() {
        CreateRecipeSuccessActivity.start(this, state);
    }

    /**
     * Posts the recipe map off the main thread with a loading view shown for its duration.
     */
    private class RecipeTask extends AsyncTask<Map, Integer, String> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected String doInBackground(Map... params) {
            return new Api().post(params[0], "http://api.recipeapp.example/usr/save/img/txt/recipe");
        }

        @Override
        protected void onPostExecute(String s) {
            dismissLoading();

            // "cancel" and "timeout" are treated as status words from the post; any other reply is
            // parsed as JSON.
            if (s.equals("cancel")) {
                showToast(0, "操作已取消！");
            } else if (s.equals("timeout")) {
                showToast(0, "网络连接失败！");
            } else {
                try {
                    ResponseBean model = new Gson().fromJson(s, ResponseBean.class);
                    // Code "0" counts as success and opens the success screen; otherwise the
                    // server message, if present, is shown, and a parse error shows a generic
                    // retry toast.
                    if (model != null && model.getCode().equals("0")) {
                        jumpToRecipeSuccess();
                    } else {
                        if (model.getMsg() != null)
                            ToastUtil.show(model.getMsg());
                    }
                } catch (Exception e) {
                    showToast(0, "失败请重试");
                }
            }
        }
    }

}
