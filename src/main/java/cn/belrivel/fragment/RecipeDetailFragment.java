/*
 * Shows one recipe's detail page inside a host activity. The arguments carry the recipe id, a
 * last-page flag and a source tag. initView builds a header and a footer around a list of steps,
 * then getData sends four requests whose callbacks fill the header, the steps, the tips, related
 * recipes, works, albums and counters. The field loadedNum is reset by getData and raised by
 * checkLoading in each callback, so the loading indicator goes away and a TranslationEvent is
 * posted once all four have answered. Likes, follows, collection, the basket and sharing toggle
 * button checked states, which later clicks read back as the current state.
 */
package cn.belrivel.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.GsonManager;
import cn.belrivel.api.RecipeBurriedPointApi;
import cn.belrivel.api.comment.CommentApi;
import cn.belrivel.api.request.CommentType;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.AboutOrOtherRecipe;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.IncludeRecipeAlbumBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.NewRecipeDetailBean;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.RecipDetailCommentPo;
import cn.belrivel.bean.RecipeBean;
import cn.belrivel.bean.RecipeClickReport;
import cn.belrivel.bean.RecipeInfoPo;
import cn.belrivel.bean.RecipePosterShareBean;
import cn.belrivel.bean.SearchScan;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.MaterialDbAdapter;
import cn.belrivel.db.database.RoomDatabase;
import cn.belrivel.db.entity.LocalRecipe;
import cn.belrivel.event.TranslationEvent;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.helper.ReportHelper;
import cn.belrivel.helper.ShareHelper;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.RecipDetailWorkPo;
import cn.belrivel.model.RecipeInfoBean;
import cn.belrivel.support.Config;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.AllCommentActivity;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.activities.CookingModeActivity;
import cn.belrivel.ui.activities.CreateRecipeAlbumActivity;
import cn.belrivel.ui.activities.LearnShowWorksActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.PhotoPickerActivity;
import cn.belrivel.ui.activities.PosterShareActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.adapter.AboutRecipeAdapter;
import cn.belrivel.ui.adapter.IncludeRecipeAlbumAdapter;
import cn.belrivel.ui.adapter.RecipeDetailCommentAdapter;
import cn.belrivel.ui.adapter.RecipeDetailNeedFoodsAdapter;
import cn.belrivel.ui.adapter.RecipeDetailStepAdapter;
import cn.belrivel.ui.adapter.RecipeDetailTipsAdapter;
import cn.belrivel.ui.adapter.StudyShowAdapter;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.SearchHistoryUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.AlphaNormalStatusTitleBar;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.dialog.AddBasketHintDialog;
import cn.belrivel.widget.dialog.EvaluateRecipeDialog;
import cn.belrivel.widget.dialog.RecipeDetailAlbumDialog;
import cn.belrivel.widget.dialog.ShareDialog;
import cn.belrivel.widget.itemdecoration.HorItemDecoration;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the title bar share callbacks, one click handler for header, footer and bottom-bar
 * views, and one item-click handler that tells its five adapters apart by reference. initListener
 * dereferences views assigned in initView, so it needs initView to have run fully first; initView
 * returns before assigning any view when the fragment has no arguments.
 */
public class RecipeDetailFragment extends BaseFragment implements AlphaNormalStatusTitleBar.ShareClickListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Sent as the "source" extra when the photo picker is opened for uploading a work from this
     * page.
     */
    public static final String SOURCE_RECIPE_DETAIL = "RecipeDetailFragment";

    /**
     * Key read from the host activity's intent, not from the fragment arguments, when the viewing
     * report is built; an absent extra leaves the report's keyword null.
     */
    public static final String EXTRA_SEARCH_KEY_WORDS = "extra_search_key_words";

    /**
     * Key read from the host activity's intent for the report's click type; like the keyword, it
     * is null when the extra is absent.
     */
    public static final String EXTRA_SEARCH_CLICK_TYPE = "extra_search_click_type";

    /**
     * Platform tag of the poster share item; showShareDialog compares item platforms against it
     * and opens the poster screen only after a login check.
     */
    private static final String PLATFORM_POSTER = "PLATFORM_POSTER";

    /**
     * Platform tag of the share item that posts the recipe into the talk section through
     * ShareUtil.shareShiHua.
     */
    private static final String PLATFORM_TALK = "PLATFORM_TALK";

    /**
     * Argument key for the source tag; newInstance writes it and initView reads it back, so both
     * must use the same key.
     */
    private static final String EXTRA_FROM = "extra_from";

    /**
     * Argument key for the last-page flag, which decides whether the next-page hint in the header
     * is shown.
     */
    private static final String EXTRA_IS_LAST_PAGE = "extra_is_last_page";

    /**
     * Platform tag of the report item; choosing it opens the ReportHelper dialog instead of
     * sharing.
     */
    private static final String PLATFORM_REPORT = "PLATFORM_REPORT";

    /**
     * Request code for the photo picker; onActivityResult reloads the recipe info whenever this
     * code comes back, whatever the result code.
     */
    private static final int REQ_UPLOAD_RECIPE_PHOTO = 55;

    /**
     * Request code for the full comment list; its return reloads the recipe info only when the
     * result is RESULT_OK, through the generic branch of onActivityResult.
     */
    private static final int REQ_DISCUSSION = 5;

    /**
     *  共有四个接口需要异步请求数据
     */
    private static final int TOTAL_LOADED_NUM = 4;

    /**
     * Source tag from the arguments; it is only used as the "t" value of the collect tracking
     * event.
     */
    private String from;

    /**
     * Recipe id from the arguments; every request, the basket rows, the local collection rows, the
     * report and the share link are keyed on it.
     */
    private String recipeId;

    /**
     * When true, the next-page hint in the header is hidden.
     */
    private boolean isLastPage;
    /**
     * 食谱是否显示
     */
    private boolean isRecipeShow;
    /**
     * 食谱是否上报行为
     */
    private boolean isRecipeReported;
    /**
     * Detail returned by the details endpoint. It stays null until that request succeeds, and most
     * actions check it first and show a no-data toast instead.
     */
    private NewRecipeDetailPo recipeDetail;

    /**
     * Counts and user-specific flags from the info endpoint; null until that request succeeds. Its
     * collected flag is merged with the local database, and its count strings are rewritten in
     * place after like and collect toggles.
     */
    private RecipeInfoPo recipeInfo;

    private AlphaNormalStatusTitleBar titleBar;

    private ReportHelper reportHelper;

    /**
     * Tapping it starts the video or shows the traffic tip; it is hidden once playback starts so
     * the player underneath can be used.
     */
    private View transparentPlaceholderView;

    /**
     * Video player, kept hidden until startVideo; onConfigurationChanged also hands it to
     * ScreenUtil when the screen rotates.
     */
    private JzvdStd rlVideoLayout;

    /**
     * Mobile-data warning, shown when the header is tapped without Wi-Fi; the continue button
     * inside the header plays the video anyway.
     */
    private View llTrafficTips;

    private RecyclerView recyclerView;

    private RecipeDetailStepAdapter recipeDetailStepAdapter;

    /**
     * Inflated once in initView and added as the step adapter's header each time the detail loads.
     */
    private View headerView;

    /**
     * Added as the step adapter's footer in initAdapter but kept hidden until setDetailData; the
     * scroll listener reads its screen position to detect reading most of the recipe.
     */
    private View footerView;

    private View rlHeaderContent;

    private ImageView ivImage;

    private ImageView ivPlay;

    private TextView tvTitle;

    private TextView tvDes;

    private TextView mTvPraiseNum;

    private TextView mTvCollectNum;

    /**
     * Hint that another recipe page follows; hidden on the last page.
     */
    private TextView mTvNextPageTip;

    private ImageView ivAvatar;

    private TextView tvUserName;

    /**
     * Its checked state is the current follow state, and attentionOrCancelAttention picks the
     * endpoint and toast text from it.
     */
    private ImageTextView itvAttention;

    private TextView tvNeedFood;

    /**
     * Its checked and selected states mirror inBasket through changedAddBasketStatus.
     */
    private ImageTextView itvAddBasket;

    private RecyclerView rvNeedFoods;

    private TextView tvCookingStep;

    private TextView tvJoinCookingStep;

    private LinearLayout llRecipeFunction;

    /**
     * Checked means liked. It is shown only while the recipe cannot be graded, because the grade
     * button takes its place otherwise.
     */
    private ImageTextView itvZan;

    /**
     * Checked means collected. Both collect paths toggle it, and isCollected reports it to the
     * host.
     */
    private ImageTextView itvCollection;

    private ImageTextView itvComment;

    /**
     *  评分按钮
     */
    private ImageTextView mItvMark;

    /**
     * 评分提示
     */
    private TextView mTvMarkTip;

    private RelativeLayout rlTips;

    private RecyclerView rvTips;

    private TextView tvAboutRecipe;

    private RecyclerView rvAboutRecipe;

    private RecyclerView rvStudyShow;

    private RecyclerView rvIncludeRecipeAlbum;

    private TextView tvWatchStudyShowAll;

    private ImageTextView itvUploadMyWorks;

    private TextView tvComment;

    private TextView tvCommentAll;

    private RecyclerView rvComment;

    private TextView tvIncludeRecipeAlbum;

    /**
     * Tips list adapter, filled from the detail after null or empty tips are removed.
     */
    private RecipeDetailTipsAdapter tipsAdapter;

    private AboutRecipeAdapter aboutRecipeAdapter;

    private StudyShowAdapter studyShowAdapter;

    /**
     * Comments adapter; setRecipeInfoData clears it on every info load, and sendComment inserts
     * new comments at the top.
     */
    private RecipeDetailCommentAdapter commentAdapter;

    private IncludeRecipeAlbumAdapter mIncludeRecipeAlbumAdapter;

    /**
     * Created in initAdapter with three custom items; dismissed and nulled in onDestroyView.
     */
    private ShareHelper shareHelper;

    /**
     * Runs the storage permission request before the photo picker opens.
     */
    private PermissionManager mPermissionManager;

    /**
     * Created lazily the first time the basket is used, and dismissed in onDestroyView.
     */
    private AddBasketHintDialog addBasketHintDialog;

    /**
     * Created by initRecipeAlbumWidget. It is shown after a successful remote collect and
     * refreshed when album creation returns.
     */
    private RecipeDetailAlbumDialog mRecipeAlbumDialog;

    private RecipeDetailNeedFoodsAdapter recipeDetailNeedFoodsAdapter;

    /**
     * Basket database, opened in initMaterialDb and closed and cleared in onDestroyView.
     */
    private MaterialDbAdapter dbAdapter;
    //记录上一次的时间
    private long preTime;

    /**
     * Stores the first-basket-use flag across launches.
     */
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    /**
     * Whether this recipe's materials are in the basket. It is read from the database at start-up
     * and flipped by addOrRemoveBasket before the rows change.
     */
    private boolean inBasket;

    /**
     * Read from preferences in initAdapter; set false and saved once the basket hint has been
     * shown, so the hint appears a single time.
     */
    private boolean isFirstUseBasket;

    //已加载完毕的数据条数
    private int loadedNum = 0;

    /**
     * Used to check for Wi-Fi before playing the video without a prompt.
     */
    private NetTool netTool = new NetTool();
    /**
     * 判断食谱是否已经浏览过半
     */
    private boolean isReportRead = false;

    // 获取控件位于屏幕中的位置，表示数组，存放控件的 x，y 坐标
    private int[] rect = new int[2];

    /**
     * Set only when the host is NewRecipDetail; otherwise it stays null when passed to the talk
     * share.
     */
    private AvoidResultManager mAvoidResultManager;

    /**
     * Registered in initListener and unregistered in onDestroyView; it reloads the page when
     * another screen changes its talk or collection data.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Either action triggers a full reload, but only while the fragment is visible, so
            // pages out of view keep their old data.
            if ("recipe_totalk".equals(action) || "recipe_collection_comment_update".equals(action)) {
                if (isVisible()) {
                    // getData resets the load counter and sends all four requests again.
                    getData();
                }
            }
        }
    };

    /**
     * 点击食谱埋点上报
     */
    private RecipeClickReport mRecipeClickReport = new RecipeClickReport();

    /**
     * Packs the id, last-page flag and source into arguments under the same keys initView reads;
     * the id uses the literal "_id".
     */
    public static RecipeDetailFragment newInstance(String recipeId, boolean isLastPage, String from) {
        RecipeDetailFragment recipeDetailFragment = new RecipeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_id", recipeId);
        bundle.putBoolean(EXTRA_IS_LAST_PAGE, isLastPage);
        bundle.putString(EXTRA_FROM, from);
        recipeDetailFragment.setArguments(bundle);
        return recipeDetailFragment;
    }

    /**
     * Layout inflated as this fragment's root view.
     */
    @Override
    protected int contentView() {
        return R.layout.frg_recipe_detail;
    }

    /**
     * Reads the arguments, finds the views, sets up the mark tip and scroll tracking, then creates
     * the adapters, reads basket state and starts loading data.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments nothing below runs, so every view field stays null.
        if (getArguments() == null) {
            return;
        }
        from = getArguments().getString(EXTRA_FROM);
        recipeId = getArguments().getString("_id");
        isLastPage = getArguments().getBoolean(EXTRA_IS_LAST_PAGE);
        titleBar = findViewById(R.id.titleBar);
        ivImage = findViewById(R.id.ivImage);
        ivPlay = findViewById(R.id.ivPlay);
        mTvMarkTip = findViewById(R.id.tv_mark_tip);
        llRecipeFunction = findViewById(R.id.llRecipeFunction);
        recyclerView = findViewById(R.id.recyclerView);
        rlVideoLayout = findViewById(R.id.rlVideoLayout);
        itvComment = findViewById(R.id.itvComment);
        itvZan = findViewById(R.id.itvZan);
        itvCollection = findViewById(R.id.itvCollection);
        mItvMark = findViewById(R.id.itvMark);
        // Inflated with no parent; setDetailData attaches it later as the step adapter's header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_recipe_detail_header, null);
        transparentPlaceholderView = headerView.findViewById(R.id.transparentPlaceholderView);
        llTrafficTips = headerView.findViewById(R.id.llTrafficTips);
        rlHeaderContent = headerView.findViewById(R.id.rlHeaderContent);
        tvTitle = headerView.findViewById(R.id.tvTitle);
        ivAvatar = headerView.findViewById(R.id.ivAvatar);
        tvUserName = headerView.findViewById(R.id.tvUserName);
        itvAttention = headerView.findViewById(R.id.itvAttention);
        tvDes = headerView.findViewById(R.id.tvDes);
        tvNeedFood = headerView.findViewById(R.id.tvNeedFood);
        itvAddBasket = headerView.findViewById(R.id.itvAddBasket);
        tvCookingStep = headerView.findViewById(R.id.tvCookingStep);
        tvJoinCookingStep = headerView.findViewById(R.id.tvJoinCookingStep);
        rvNeedFoods = headerView.findViewById(R.id.rvNeedFoods);
        mTvPraiseNum = headerView.findViewById(R.id.mTvPraiseNum);
        mTvCollectNum =headerView.findViewById(R.id.mTvCollectNum);
        mTvNextPageTip = headerView.findViewById(R.id.mTvNextPageTip);
        mTvNextPageTip.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
        // Attached as the adapter footer in initAdapter, where it is also hidden until data
        // arrives.
        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_recipe_detail_footer, null);
        rlTips = footerView.findViewById(R.id.rlTips);
        rvTips = footerView.findViewById(R.id.rvTips);
        tvAboutRecipe = footerView.findViewById(R.id.tvAboutRecipe);
        rvAboutRecipe = footerView.findViewById(R.id.rvAboutRecipe);
        tvWatchStudyShowAll = footerView.findViewById(R.id.tvWatchStudyShowAll);
        rvStudyShow = footerView.findViewById(R.id.rvStudyShow);
        itvUploadMyWorks = footerView.findViewById(R.id.itvUploadMyWorks);
        tvComment = footerView.findViewById(R.id.tvComment);
        tvCommentAll = footerView.findViewById(R.id.tvCommentAll);
        rvComment = footerView.findViewById(R.id.rvComment);
        tvIncludeRecipeAlbum = footerView.findViewById(R.id.tvIncludeRecipeAlbum);
        rvIncludeRecipeAlbum = footerView.findViewById(R.id.rvIncludeRecipeAlbum);
        // Moves the mark tip right by a quarter of the first value ScreenUtil.getAccurateScreenDpi
        // returns; for example 1080 gives a 270 left margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvMarkTip.getLayoutParams();
        lp.leftMargin = ScreenUtil.getAccurateScreenDpi(activity)[0] / 4;
        mTvMarkTip.setLayoutParams(lp);
        mTvMarkTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecipeMark();
            }
        });
        // The listener does two jobs on every scroll: it shows the grading tip, and it records
        // once that the reader reached the footer.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 if (recyclerView.getLayoutManager() != null) {
                                                     int lastShowIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                                     // The check is an exact match, so the tip appears
                                                     // only while the last visible adapter position is 2,
                                                     // and only when the recipe can still be graded.
                                                     if (lastShowIndex == 2) {
                                                         if (isRecipeCanEvaluate()) {
                                                             showMarkTipView();
                                                         }
                                                     }
                                                 }
                                                 // Once isReportRead is true, this block never runs
                                                 // again, so the button restyle and the tracking
                                                 // event each happen a single time.
                                                 if (!isReportRead) {
                                                     if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                                                         footerView.getLocationOnScreen(rect); // 获取控件 在屏幕中的位置
                                                         // getLocationOnScreen fills rect with the footer's
                                                         // top-left corner, and a positive y is treated as
                                                         // the reader having reached it.
                                                         if (rect[1] > 0) {
                                                             // Switches the collect button to its dark style when
                                                             // the footer is reached, before the flag stops
                                                             // further checks.
                                                             itvCollection.setBackgroundResource(R.drawable.selector_recipe_collection_dark);
                                                             itvCollection.setImageUncheckRes(R.drawable.icon_recipe_detail_collected_white);
                                                             itvCollection.setTextColor(Color.WHITE);
                                                             isReportRead = true;
                                                             TrackHelper.track("recipedetails_read_most_of");
                                                         }
                                                     }
                                                 }
                                             }
                                         }

        );
        mPermissionManager = new PermissionManager(this);
        // Only this host activity supplies the result manager; any other host leaves it null.
        if (activity instanceof NewRecipDetail) {
            mAvoidResultManager = ((NewRecipDetail) activity).getAvoidResultManager();
        }
        // The adapters must exist before getData, because the request callbacks fill them. The
        // basket state is read before any data arrives.
        initAdapter();
        initMaterialDb();
        getData();
        initRecipeAlbumWidget();
        // Starts the viewing time for the report; setUserVisibleHint restarts it each time the
        // page becomes visible.
        mRecipeClickReport.setStartTime(System.currentTimeMillis());
        mRecipeClickReport.setRecipeId(recipeId);
        llRecipeFunction.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the album dialog once; later calls keep the existing instance.
     */
    private void initRecipeAlbumWidget() {
        if (mRecipeAlbumDialog == null) {
            mRecipeAlbumDialog = new RecipeDetailAlbumDialog(this);
        }
    }

    /**
     * Reads the first-basket flag, builds the three custom share items, and attaches a layout
     * manager and adapter to each list. It also adds the hidden footer to the step adapter.
     */
    private void initAdapter() {
        isFirstUseBasket = sharedPreferencesUtil.isFirstUseBasket(activity);
        List<ShareItem> rv_share_items = new ArrayList<>();
        // The poster item alone gets the extra 0 constructor argument.
        rv_share_items.add(new ShareItem(PLATFORM_POSTER, R.drawable.share_posters_icon, getString(R.string.poster_share), 0));
        rv_share_items.add(new ShareItem(PLATFORM_TALK, R.drawable.logo_share_talk, getString(R.string.tab_talk)));
        rv_share_items.add(new ShareItem(PLATFORM_REPORT, R.drawable.report, getString(R.string.report)));
        shareHelper = new ShareHelper(activity, rv_share_items);
        reportHelper = new ReportHelper(activity, recipeId, "recipe");
        recipeDetailStepAdapter = new RecipeDetailStepAdapter();
        recipeDetailStepAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(recipeDetailStepAdapter);
        recipeDetailStepAdapter.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        // Nested scrolling is turned off for the inner vertical lists so they scroll with the
        // outer step list.
        rvNeedFoods.setLayoutManager(new LinearLayoutManager(activity));
        rvNeedFoods.setNestedScrollingEnabled(false);
        recipeDetailNeedFoodsAdapter = new RecipeDetailNeedFoodsAdapter();
        rvNeedFoods.setAdapter(recipeDetailNeedFoodsAdapter);
        rvTips.setLayoutManager(new LinearLayoutManager(activity));
        rvTips.setNestedScrollingEnabled(false);
        tipsAdapter = new RecipeDetailTipsAdapter();
        rvTips.setAdapter(tipsAdapter);
        // Spacing is converted from dp to pixels; at density 3 this gives 60 and 48 pixels. The
        // same values are used for the works and albums rows.
        rvAboutRecipe.addItemDecoration(new HorItemDecoration((int) (20 * getResources().getDisplayMetrics().density), (int) (16 * getResources().getDisplayMetrics().density)));
        aboutRecipeAdapter = new AboutRecipeAdapter();
        aboutRecipeAdapter.setOnItemClickListener(this);
        rvAboutRecipe.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvAboutRecipe.setAdapter(aboutRecipeAdapter);
        rvStudyShow.addItemDecoration(new HorItemDecoration((int) (20 * getResources().getDisplayMetrics().density), (int) (16 * getResources().getDisplayMetrics().density)));
        studyShowAdapter = new StudyShowAdapter();
        studyShowAdapter.setOnItemClickListener(this);
        rvStudyShow.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvStudyShow.setAdapter(studyShowAdapter);
        commentAdapter = new RecipeDetailCommentAdapter();
        commentAdapter.setOnItemClickListener(this);
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setLayoutManager(new LinearLayoutManager(activity));
        rvComment.setAdapter(commentAdapter);
        rvIncludeRecipeAlbum.addItemDecoration(new HorItemDecoration((int) (20 * getResources().getDisplayMetrics().density), (int) (16 * getResources().getDisplayMetrics().density)));
        mIncludeRecipeAlbumAdapter = new IncludeRecipeAlbumAdapter();
        mIncludeRecipeAlbumAdapter.setOnItemClickListener(this);
        rvIncludeRecipeAlbum.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvIncludeRecipeAlbum.setAdapter(mIncludeRecipeAlbumAdapter);
    }

    private void showMarkTipView() {
        mTvMarkTip.setVisibility(View.VISIBLE);
    }

    /**
     * Routes every header, footer and bottom-bar button to onClick and registers the broadcast
     * receiver; the receiver must be unregistered in onDestroyView.
     */
    @Override
    protected void initListener() {
        titleBar.setShareClickListener(this);
        transparentPlaceholderView.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        itvAddBasket.setOnClickListener(this);
        itvZan.setOnClickListener(this);
        itvCollection.setOnClickListener(this);
        mItvMark.setOnClickListener(this);
        tvJoinCookingStep.setOnClickListener(this);
        tvWatchStudyShowAll.setOnClickListener(this);
        itvUploadMyWorks.setOnClickListener(this);
        itvAttention.setOnClickListener(this);
        itvComment.setOnClickListener(this);
        tvCommentAll.setOnClickListener(this);
        // The continue button sits inside the traffic tip and plays the video even without Wi-Fi.
        headerView.findViewById(R.id.tvPlayContinue).setOnClickListener(this);
        registerBroadcastReceiver();
    }

    /**
     * Sends the recipe-viewed record to the server.
     */
    @Override
    protected void initData() {
        uploadRecipeData();
    }

    /**
     * Posts the recipe id as a user behaviour record. Every callback is empty, so the result is
     * ignored and the call does not count towards loadedNum.
     */
    private void uploadRecipeData() {
        RequestParams params = new RequestParams();
        params.put("recipeId", recipeId);
        ApiUtil.post(this, "http://api.recipes.example/pub/save/user/behaviour/recipe", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {

            @Override
            public void onSuccess(BaseResponse bean) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onStartLoad() {

            }
        });
    }

    /**
     * Pairs with onStop to send the viewing report when the page leaves view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The report is sent only when a page that was shown becomes hidden. reportRecipeClick
        // never resets isRecipeReported, so each fragment instance reports at most once.
        if (isRecipeShow && !isVisibleToUser) {
            // 浏览食谱完毕
            reportRecipeClick();
        }
        // Restarts the viewing time on each return to view.
        if (isVisibleToUser) {
            isRecipeShow = true;
            mRecipeClickReport.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Handles three kinds of return: album creation, photo upload, and any other screen returning
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album creation returns with this code; the album list is refreshed only when result data
        // came back and the dialog exists.
        if (requestCode == CreateRecipeAlbumActivity.REQUEST_CODE) {
            // 刷新下我的所有菜谱集数据
            if (mRecipeAlbumDialog != null && data != null) {
                mRecipeAlbumDialog.refreshRecipeAlbumData();
            }
        } else if (resultCode == Activity.RESULT_OK || requestCode == REQ_UPLOAD_RECIPE_PHOTO) {
            getRecipeDetailOtherInfo();
        }
    }

    @Override
    public void onWxFriendShareClick() {
        // Friend share uses the mini-program path in share; moment share uses the general share.
        share(true);
        TrackHelper.typeTrack("recipedetails_top_right_icon_click", "微信");
    }

    @Override
    public void onWxMomentShareClick() {
        share(false);
        TrackHelper.typeTrack("recipedetails_top_right_icon_click", "朋友圈");
    }

    @Override
    public void onMoreShareClick() {
        // Opens the dialog with the custom poster, talk and report items.
        showShareDialog();
        TrackHelper.typeTrack("recipedetails_top_right_icon_click", "更多");
    }

    /**
     * Landscape hides the title bar so the video can fill the screen; ScreenUtil adjusts the
     * player layout for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        titleBar.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        ScreenUtil.onConfigurationChanged(activity, newConfig, rlVideoLayout, true);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases helpers, dialogs, the basket database and all videos, then unregisters the receiver
     * registered in initListener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareHelper != null) {
            shareHelper.dismissShareDialog();
            shareHelper = null;
        }
        if (reportHelper != null) {
            reportHelper.release();
            reportHelper = null;
        }
        if (dbAdapter != null) {
            dbAdapter.close();
            dbAdapter = null;
        }
        if (addBasketHintDialog != null) {
            addBasketHintDialog.dismiss();
            addBasketHintDialog = null;
        }
        if (mRecipeAlbumDialog != null) {
            mRecipeAlbumDialog.release();
            mRecipeAlbumDialog = null;
        }
        if (mRecipeAlbumDialog != null) {
            mRecipeAlbumDialog.release();
            mRecipeAlbumDialog = null;
        }
        // Stops and releases every video player, not only this fragment's player.
        JzvdStd.releaseAllVideos();
        activity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Dispatches clicks by view id after dropping rapid repeats.
     */
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // A 250 ms debounce. Clicks at 1000 and 1200 ms: the second is dropped and preTime stays
        // 1000; a click at 1300 passes. The first click always passes because preTime starts at 0.
        if ((currentTime - preTime) < 250) {
            return;
        }
        preTime = currentTime;
        switch (view.getId()) {
            case R.id.transparentPlaceholderView:
                // A tap on the header image plays only on Wi-Fi; otherwise it shows the traffic
                // tip.
                startVideoOrWatchImage(false);
                break;
            case R.id.ivAvatar:
            case R.id.tvUserName:
                jump2UserCenter();
                break;
            case R.id.itvAddBasket:
                addOrRemoveBasket();
                break;
            case R.id.itvAttention:
                attentionOrCancelAttention();
                break;
            case R.id.tvJoinCookingStep:
                // Index 0 opens cooking mode at the first step; step item clicks pass their own
                // position instead.
                jump2CookingMode(0);
                break;
            case R.id.itvZan:
                cancelOrAddZan();
                break;
            case R.id.itvCollection:
                TrackHelper.track("recipedetails_buttom_collect_click");
                // false keeps the activity open after collecting. External callers can pass true
                // to finish it.
                cancelOrCollected(false);
                break;
            case R.id.itvMark:
                startRecipeMark();
                break;
            case R.id.tvPlayContinue:
                startVideoOrWatchImage(true);
                break;
            case R.id.tvWatchStudyShowAll:
                jump2TalkTopicDetail();
                break;
            case R.id.itvUploadMyWorks:
                jump2PhotoPickerActivityUploadWork();
                break;
            case R.id.itvComment:
            case R.id.tvCommentAll:
                jump2Comment();
                break;
        }
    }

    /**
     * 打开评分页面
     */
    private void startRecipeMark() {
        // Refuses when info is missing or grading is not allowed; otherwise it hides the tip and
        // opens the grading dialog.
        if (!isRecipeCanEvaluate()) {
            ToastUtil.show(R.string.you_have_already_evaluated_this_recipe);
            return;
        }
        mTvMarkTip.setVisibility(View.GONE);
        EvaluateRecipeDialog dialog = new EvaluateRecipeDialog(activity, recipeId);
        // On success the local flag is cleared, so a second attempt shows the already-evaluated
        // toast without opening a dialog. The grade and like buttons stay as they are until the
        // next info load.
        dialog.setResultCallback(new EvaluateRecipeDialog.OnResultCallback() {
            @Override
            public void onSuccess() {
                if (recipeInfo != null) {
                    recipeInfo.setCanGrade(false);
                }
            }
        });
        dialog.show();
    }

    /**
     * Positions are item indexes in each adapter. Step positions go to cooking mode as the
     * starting step, and item-based adapters look up the item at that position.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == recipeDetailStepAdapter) {
            //步骤点击
            jump2CookingMode(position);
        } else if (adapter == studyShowAdapter) {
            //学做作品点击
            jump2TalkDetail(studyShowAdapter.getItem(position));
        } else if (adapter == aboutRecipeAdapter) {
            //相关菜谱点击
            jump2RecipeDetail(aboutRecipeAdapter.getItem(position));
            //埋点 相关食谱点击
            TrackHelper.track("recipedetails_related_click");
        } else if (adapter == commentAdapter) {
            //跳转至评论页
            jump2Comment();
        } else if (adapter == mIncludeRecipeAlbumAdapter) {
            // The item can be null, for example at an out-of-range position; tracking still fires
            // in that case.
            IncludeRecipeAlbumBean.DataBean item = mIncludeRecipeAlbumAdapter.getItem(position);
            if (item != null) {
                jump2RecipeDetail(item.getId(), item.getName());
            }
            //埋点 收录食谱菜谱集点击
            TrackHelper.track("recipedetails_buttom_album_click");
        }
    }

    /**
     * Shows the album picker for the collected recipe; it does nothing when the detail or the
     * dialog is missing.
     */
    private void showRecipeAlbumDialog() {
        if (mRecipeAlbumDialog != null && recipeDetail != null) {
            mRecipeAlbumDialog.show(recipeDetail.getId());
        }
    }


    /**
     * 关注或取消关注
     */
    private void attentionOrCancelAttention() {
        // The endpoint is chosen from the current checked state: checked means following, so
        // unfollow is sent. On success the toast text is picked before the toggle; for example,
        // checked gives the unfollow-success text, then the button becomes unchecked.
        if (checkFunction()) {
            showLoading();
            RequestParams params = new RequestParams();
            params.put("frienduid", recipeDetail.getAuthorid());
            ApiUtil.post(this, itvAttention.isChecked() ? "http://api.recipes.example/kitchen/deleteFollowUser.shtml" : "http://api.recipes.example/kitchen/addFollowUser.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
                @Override
                public void onSuccess(BaseResponse request) {
                    dismissLoading();
                    String message = request.getMessage();
                    // This endpoint signals success with state "1", unlike the "200" of the
                    // collect and like endpoints.
                    if ("1".equals(request.getState())) {
                        ToastUtil.show(TextUtils.isEmpty(message) ? StringUtil.getString(itvAttention.isChecked() ? R.string.dis_follow_success : R.string.follow_success) : message);
                        itvAttention.setCheck(!itvAttention.isChecked());
                        itvAttention.setSelected(itvAttention.isChecked());
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(message) ? StringUtil.getString(itvAttention.isChecked() ? R.string.dis_follow_failed : R.string.follow_failed) : message);
                    }
                }

                @Override
                public void onFailed() {
                    dismissLoading();
                    ToastUtil.show(itvAttention.isChecked() ? R.string.dis_follow_failed : R.string.follow_failed);
                }
            });
        }
        // Tracked on every click, even when the login or data check fails.
        TrackHelper.track("recipedetails_focus_click");
    }

    /**
     * 处理点击事件
     *
     * @param isItvPlayClick 是否播放按钮被点击
     */
    private void startVideoOrWatchImage(boolean isItvPlayClick) {
        // Decides between playing the video, showing the traffic tip, or doing nothing.
        if (recipeDetail == null) {
            ToastUtil.show(R.string.toast_recipe_detail_no_recipe_data);
            return;
        }
        // Recipes without video do nothing, and so does a video recipe with a null url.
        if (recipeDetail.getHasVideo()) {
            //视频地址为空时不播放
            if (recipeDetail.getUrl() == null) {
                return;
            }

            // On Wi-Fi playback starts at once, whichever view was tapped.
            if (netTool.IsStartWifi(activity)) {
                llTrafficTips.setVisibility(View.GONE);
                startVideo(recipeDetail.getUrl());
                return;
            }
        } else {
            return;
        }

        // Off Wi-Fi, only the continue button plays; a tap on the header shows the warning.
        if (isItvPlayClick) {
            llTrafficTips.setVisibility(View.GONE);
            startVideo(recipeDetail.getUrl());
        } else {
            llTrafficTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the title bar's other controls and the tap overlay, shows the player, and starts it.
     */
    private void startVideo(String videoUrl) {
        titleBar.setOnlyAlphaStatus();
        titleBar.showHideOtherWithoutBack(true);
        transparentPlaceholderView.setVisibility(View.GONE);
        rlVideoLayout.setVisibility(View.VISIBLE);
        // Sets up the player with an empty title and screen mode 0 before starting it.
        rlVideoLayout.setUp(videoUrl, "", 0);
        rlVideoLayout.startVideo();
    }

    /**
     * Opens another detail screen with the related recipe's id under the same "_id" key; a null
     * item is ignored.
     */
    private void jump2RecipeDetail(RecipeBean recipe) {
        if (recipe == null) {
            return;
        }
        Intent intent = new Intent(activity, NewRecipDetail.class);
        intent.putExtra("_id", recipe.getId());
        startActivity(intent);
    }

    /**
     * Album items open the collection screen; an empty id does nothing.
     */
    private void jump2RecipeDetail(String collectionId, String title) {
        if (TextUtils.isEmpty(collectionId)) {
            return;
        }
        CollectionSpecialActivity.start(activity, collectionId, title);
    }

    /**
     * 跳转到社区，上传菜谱作品
     */
    private void jump2PhotoPickerActivityUploadWork() {
        // Tracks the click, then requires login and loaded detail before asking for storage
        // permission.
        TrackHelper.track("recipedetails_upload_show_click");
        if (!checkFunction()) {
            return;
        }
        // The picker opens only from onGrant. Its result comes back under REQ_UPLOAD_RECIPE_PHOTO,
        // and onActivityResult then reloads the works.
        mPermissionManager.setDialogTitle(getString(R.string.dialog_recipe_detail_permission_des))
                .setDialogMessage(getString(R.string.dialog_recipe_detail_permission_content))
                .setResultCallback(new PermissionManager.OnResultCallback() {
                    @Override
                    public void onGrant() {
                        Intent intent1 = new Intent(activity, PhotoPickerActivity.class);
                        String title = recipeDetail.getName() == null ? "" : recipeDetail.getName();
                        // A '#' in the recipe name is replaced with '*' for the topic name; "Soup
                        // #1" becomes "Soup *1". A null name becomes empty.
                        intent1.putExtra("topicName", title.replace('#', '*'));
                        intent1.putExtra("source", SOURCE_RECIPE_DETAIL);
                        intent1.putExtra("recipeId", recipeId);
                        startActivityForResult(intent1, REQ_UPLOAD_RECIPE_PHOTO);
                    }
                })
                .requestPermission("recipeDetailPublishTalk", Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the works list for this recipe with the "homework" type once login and detail checks
     * pass.
     */
    private void jump2TalkTopicDetail() {
        if (checkFunction()) {
            String title = recipeDetail.getName();
            LearnShowWorksActivity.start(activity, title, recipeId,"homework");
        }
    }

    /**
     * Listens for the two actions that the receiver turns into a reload; onDestroyView unregisters
     * it.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("recipe_totalk");
        intentFilter.addAction("recipe_collection_comment_update");
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 加入购物篮或取消购物篮
     */
    private void addOrRemoveBasket() {
        if (BelrivelUserManager.getInstance().checkLogin(activity) || recipeDetail == null || recipeDetail.getMaterialList() == null || recipeDetail.getMaterialList().isEmpty()) {
            //统计购物篮点击
            countBasketClick();
            // When nothing is in the basket yet, one row per material is added; otherwise all of
            // the recipe's rows are removed.
            if (!inBasket) {
                //第一次使用购物篮，显示提示语
                if (isFirstUseBasket) {
                    // The flag is cleared in memory and in preferences, so the hint shows once per
                    // install.
                    isFirstUseBasket = false;
                    if (addBasketHintDialog == null) {
                        addBasketHintDialog = new AddBasketHintDialog(activity);
                    }
                    addBasketHintDialog.show();
                    sharedPreferencesUtil.saveIsFirstUseBasket(activity, false);
                }
                inBasket = true;
                // Each material row also stores the recipe name and image so the basket can show
                // where it came from. A null dosage is stored as empty.
                for (MaterialPo materialPo : recipeDetail.getMaterialList()) {
                    String materialName = materialPo.getName();
                    String materialAmount = materialPo.getDosage() == null ? "" : materialPo.getDosage();
                    // System.nanoTime gives each row its own timestamp value.
                    long dateTime = System.nanoTime();
                    String materialId = materialPo.getId();
                    dbAdapter.insertData(materialName, materialId, materialAmount, recipeId, recipeDetail.getName(),
                            recipeDetail.getImageid(), dateTime, 0);
                }
                changedAddBasketStatus();
                TrackHelper.track("recipedetails_basket_add");
                ToastUtil.show(R.string.toast_add_food_basket_success);
            } else {
                inBasket = false;
                // Deletes every basket row stored under this recipe id.
                dbAdapter.deleteData(recipeId);
                changedAddBasketStatus();
                ToastUtil.show(R.string.toast_remove_food_basket_success);
                TrackHelper.track("recipedetails_basket_remove");
            }
        }
        // Tracked on every click, whether or not the branch above ran.
        TrackHelper.track("recipedetails_basket_click");
    }

    /**
     * 统计购物篮点击
     */
    private void countBasketClick() {
        // Fire-and-forget counter: it posts with the application context and a null callback, so
        // nothing handles the result.
        RequestParams params = new RequestParams();
        params.put("userId", BelrivelUserManager.getInstance().getUserInfo().getId());
        ApiUtil.post(MyApplication.getInstance(), "http://api.recipes.example/public/shopBasketLog.shtml", params, null);
    }

    /**
     * 跳转到讨论详情页
     */
    private void jump2TalkDetail(RecipDetailWorkPo recipDetailWorkPo) {
        // Opens the talk detail for a work; a null item is ignored.
        if (recipDetailWorkPo == null) {
            return;
        }
        TalkDetailActivity.start(activity, recipDetailWorkPo.getId());
    }

    /**
     * Both checked and selected are set, so the icon and the background follow inBasket.
     */
    private void changedAddBasketStatus() {
        itvAddBasket.setCheck(inBasket);
        itvAddBasket.setSelected(inBasket);
    }

    /**
     * Saves the whole detail as JSON through Config before starting cooking mode, which opens at
     * the given step index.
     */
    private void jump2CookingMode(int position) {
        TrackHelper.track("recipedetails_cook_mode_click");
        if (recipeDetail == null) {
            ToastUtil.show(R.string.toast_recipe_detail_no_recipe_data);
            return;
        }
        Config.saveCookingModeData(GsonManager.instance().getGson().toJson(recipeDetail));
        CookingModeActivity.start(activity, position);
    }

    /**
     * Opens the author's home page; without loaded detail it only shows a toast.
     */
    private void jump2UserCenter() {
        if (recipeDetail == null) {
            ToastUtil.show(R.string.toast_recipe_detail_no_recipe_data);
            return;
        }
        MeHomePageActivity.UserJumpToMeHomeActivity(activity,recipeDetail.getAuthorid());
    }

    /**
     * The counter is reset before the four requests start, so each round counts its own four
     * completions.
     */
    private void getData() {
        loadedNum = 0;
        showLoading();
        getRecipeDetailData();
        getRecipeDetailOtherInfo();
        getAboutRecipeData();
        getIncludeRecipeAlbumData();
    }

    /**
     * 获取收录此食谱的菜谱集合
     */
    private void getIncludeRecipeAlbumData() {
        // Asks for the albums that include this recipe; the id is sent as "cid".
        RequestParams params = new RequestParams();
        params.put("cid",recipeId);
        ApiUtil.post(this, "http://api.recipes.example/public/getCollectionSortListByRecipeId.shtml", params, new ApiCallBack<IncludeRecipeAlbumBean>(IncludeRecipeAlbumBean.class) {
            @Override
            public void onSuccess(IncludeRecipeAlbumBean bean) {
                mIncludeRecipeAlbumAdapter.setNewData(bean.getData());

                // The title and the list hide together when no album is returned.
                tvIncludeRecipeAlbum.setVisibility(!mIncludeRecipeAlbumAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);

                rvIncludeRecipeAlbum.setVisibility(mIncludeRecipeAlbumAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);

                checkLoading();
            }

            @Override
            public void onFailed() {
                checkLoading();
            }
        });
    }

    private void getRecipeDetailData() {
        // A GET with the id in the path; unlike the other calls it takes no parameters.
        ApiUtil.get(this, "http://api.recipes.example/pub/recipe/details/" + recipeId, null, new ApiCallBack<NewRecipeDetailBean>(NewRecipeDetailBean.class) {

            @Override
            public void onSuccess(NewRecipeDetailBean recipeDetailBean) {
                // A response without a detail is treated as a failure. onFailed shows the server
                // message or a default text and counts once, and the return stops a second count.
                if (recipeDetailBean.getList() != null) {
                    recipeDetail = recipeDetailBean.getList();
                    // History is saved before the views are filled, and only while this page is
                    // the visible one.
                    saveScanHistory();
                    setDetailData();
                } else {
                    onFailed(TextUtils.isEmpty(recipeDetailBean.getMessage()) ? getString(R.string.toast_get_recipe_detail_failed) : recipeDetailBean.getMessage());
                    return;
                }
                checkLoading();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(msg);
                checkLoading();
            }
        });
    }

    /**
     * Records the recipe in browsing history. A page whose user-visible hint is false records
     * nothing.
     */
    private void saveScanHistory() {
        if (!getUserVisibleHint()) {
            return;
        }
        // The id is turned into a string by adding an empty string.
        SearchScan searchScan = new SearchScan(recipeDetail.getId() + "", recipeDetail.getImageid(), recipeDetail.getHasVideo(), recipeDetail.getName(), 1, 0);
        searchScan.setAuthor(recipeDetail.getAuthorname());
        SearchHistoryUtil.saveScanHistory(activity, searchScan);
    }

    /**
     * Loads works, counts and per-user flags, then merges in local collection state.
     */
    private void getRecipeDetailOtherInfo() {
        RequestParams params = new RequestParams();
        params.put("id", recipeId);
        ApiUtil.post(this, "http://api.recipes.example/public/getRecipeInfoById.shtml", params, new ApiCallBack<RecipeInfoBean>(RecipeInfoBean.class) {
            @Override
            public void onSuccess(RecipeInfoBean recipeInfoBean) {
                if (recipeInfoBean.getInfo() != null) {
                    // Looks up a locally stored collection row for this recipe in the Room
                    // database.
                    LocalRecipe localRecipe = RoomDatabase.getInstance(activity).localRecipeDao().getLocalRecipe(recipeId);
                    recipeInfo = recipeInfoBean.getInfo();
                    // The recipe counts as collected if either the server or the local table says
                    // so; for example, server false with a local row gives true.
                    recipeInfo.setCollected(recipeInfo.isCollected() || localRecipe != null);
                    setRecipeInfoData();
                } else {
                    // A missing info object takes the failure path, and the return stops a second
                    // checkLoading.
                    onFailed();
                    return;
                }
                checkLoading();
            }

            @Override
            public void onFailed() {
                checkLoading();
            }
        });
    }

    /**
     * Loads related recipes; an empty result hides the related title and list.
     */
    private void getAboutRecipeData() {
        RequestParams params = new RequestParams();
        params.put("id", recipeId);
        ApiUtil.post(this, "http://api.recipes.example/public/getRecipeRelatedList.shtml", params, new ApiCallBack<AboutOrOtherRecipe>(AboutOrOtherRecipe.class) {
            @Override
            public void onSuccess(AboutOrOtherRecipe aboutRecipe) {
                aboutRecipeAdapter.setNewData(aboutRecipe.getList());
                tvAboutRecipe.setVisibility(!aboutRecipeAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                rvAboutRecipe.setVisibility(aboutRecipeAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                checkLoading();
            }

            @Override
            public void onFailed() {
                checkLoading();
            }
        });
    }

    /**
     * Fills the works, buttons and counters from recipeInfo. It always clears and hides the
     * comment list.
     */
    private void setRecipeInfoData() {
        studyShowAdapter.setNewData(recipeInfo.getWork());
        rvStudyShow.setVisibility(!studyShowAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);

        commentAdapter.setNewData(null);
        rvComment.setVisibility(View.GONE);

        itvZan.setCheck(recipeInfo.isLike());

        itvCollection.setCheck(recipeInfo.isCollected());
        itvCollection.setSelected(recipeInfo.isCollected());

        itvAttention.setCheck(recipeInfo.isAuthorFollowed());
        itvAttention.setSelected(recipeInfo.isAuthorFollowed());
        // The grade and like buttons swap places: a gradable recipe shows the grade button and
        // hides the like button.
        itvZan.setVisibility(isRecipeCanEvaluate() ? View.GONE : View.VISIBLE);
        mItvMark.setVisibility(isRecipeCanEvaluate() ? View.VISIBLE : View.GONE);
        // Counts arrive as strings and go through formatStringToInt, so a bad value shows as 0.
        int collectNum = formatStringToInt(recipeInfo.getCollectionCount());
        mTvCollectNum.setText(String.format(getString(R.string.format_collect_count), collectNum));
        int praiseNum = formatStringToInt(recipeInfo.getLikeCount());
        mTvPraiseNum.setText(String.format(getString(R.string.format_praise_count), praiseNum));
    }

    /**
     * Parses a count string and returns 0 on null, empty or bad input; "12" gives 12, and "abc"
     * gives 0 after logging the stack trace.
     */
    private int formatStringToInt(String s) {
        int result = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                result = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fills the header and the footer from recipeDetail and shows the footer.
     */
    private void setDetailData() {
        // The header is removed before it is added, so reloads never add it twice.
        recipeDetailStepAdapter.removeAllHeaderView();
        recipeDetailStepAdapter.addHeaderView(headerView);
        // The play icon needs both the video flag and a non-empty url.
        boolean showVideo = recipeDetail.getHasVideo() && !TextUtils.isEmpty(recipeDetail.getUrl());
        ImageUtil.setWidgetNetImage(activity, recipeDetail.getImageid(), ".jpg!m720", ivImage);
        ivPlay.setVisibility(showVideo ? View.VISIBLE : View.GONE);

        // The header background depends on whether a video is shown: plain white with video, a
        // top-rounded shape without.
        if (showVideo) {
            ImageUtil.displayImageNoDiskCache(activity, R.drawable.home_video_play, ivPlay);
            rlHeaderContent.setBackgroundColor(Color.WHITE);
        } else {
            rlHeaderContent.setBackgroundResource(R.drawable.shape_white_top_radius8);
        }
        tvTitle.setText(recipeDetail.getName());
        tvDes.setText(recipeDetail.getDescription());
        tvDes.setVisibility(TextUtils.isEmpty(recipeDetail.getDescription()) ? View.GONE : View.VISIBLE);
        ImageUtil.setWidgetNetImage(activity, recipeDetail.getAuthorimageid(), ".jpg!s2", ivAvatar);
        tvUserName.setText(recipeDetail.getAuthorname());
        recipeDetailNeedFoodsAdapter.setNewData(recipeDetail.getMaterialList());

        // The title, basket button and list of ingredients all hide together when there are no
        // materials.
        boolean hasMaterial = !recipeDetailNeedFoodsAdapter.getData().isEmpty();
        tvNeedFood.setVisibility(hasMaterial ? View.VISIBLE : View.GONE);
        itvAddBasket.setVisibility(hasMaterial ? View.VISIBLE : View.GONE);
        rvNeedFoods.setVisibility(hasMaterial ? View.VISIBLE : View.GONE);

        recipeDetailStepAdapter.setNewData(recipeDetail.getStepList());
        // A null step list counts as no steps and hides the cooking-mode entry.
        boolean hasStep = recipeDetail.getStepList() != null && !recipeDetail.getStepList().isEmpty();
        tvCookingStep.setVisibility(hasStep ? View.VISIBLE : View.GONE);
        tvJoinCookingStep.setVisibility(hasStep ? View.VISIBLE : View.GONE);

        // Removes null or empty-detail tips in place from the detail's own list; i-- re-checks the
        // index after each shift. [a, null, "", b] becomes [a, b].
        List<TipsPo> tipList = recipeDetail.getTipList();
        if (tipList != null && tipList.size() > 0) {
            for (int i = 0; i < tipList.size(); i++) {
                TipsPo tipsPo = tipList.get(i);
                if (tipsPo == null || TextUtils.isEmpty(tipsPo.getDetails())) {
                    tipList.remove(i);
                    i--;
                }
            }
        }
        tipsAdapter.setNewData(tipList);
        rlTips.setVisibility(!tipsAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        rvTips.setVisibility(tipsAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
        // Showing the footer here also starts the scroll listener's reading check.
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Each request callback calls this once per round; the fourth call in a round dismisses
     * loading and posts TranslationEvent. Calls after the fourth post the event again.
     */
    private void checkLoading() {
        loadedNum++;
        if (loadedNum >= TOTAL_LOADED_NUM) {
            dismissLoading();
            EventBus.getDefault().post(new TranslationEvent());
        }
    }

    /**
     * 收藏或取消收藏
     *
     * @param isNeedFinish
     */
    public void cancelOrCollected(boolean isNeedFinish) {

        // Tracking fires first, even when the data check below returns early.
        Map<String, String> conditon = new HashMap<String, String>();
        conditon.put("t", from);
        TrackHelper.track("recipeal_collect_v2", conditon);

        // Needs both objects: recipeInfo for the count and recipeDetail for local rows.
        if (recipeInfo == null || recipeDetail == null) {
            ToastUtil.show(R.string.toast_network_is_unavailable);
            return;
        }

        // Logged-in users toggle on the server, and the endpoint is chosen from the current
        // checked state. Guests toggle the local Room table.
        if (BelrivelUserManager.getInstance().isLogin()) {
            remoteCancelOrCollected(isNeedFinish, itvCollection.isChecked() ? "http://api.recipes.example/kitchen/removeCollection.shtml" : "http://api.recipes.example/kitchen/addCollection.shtml");
        } else {
            localCancelOrCollected(isNeedFinish);
        }

    }

    /**
     * 本地化收藏/取消收藏
     * @param isNeedFinish
     */
    private void localCancelOrCollected(boolean isNeedFinish) {
        // Toggles the local Room row from the button state. The count label is not changed, and
        // the activity finishes when asked.
        boolean isCollected = itvCollection.isChecked();
        if (isCollected) {
            RoomDatabase.getInstance(activity).localRecipeDao().deleteLocalRecipe(recipeId);
        } else {
            LocalRecipe localRecipe = new LocalRecipe(recipeDetail.getId(), recipeDetail.getName(), recipeDetail.getImageid(), recipeDetail.getAuthorname());
            RoomDatabase.getInstance(activity).localRecipeDao().insertLocalRecipe(localRecipe);
        }
        itvCollection.setCheck(!isCollected);
        itvCollection.setSelected(!isCollected);
        if (isNeedFinish && activity != null) {
            activity.finish();
        }
    }

    /**
     * 远程收藏/取消收藏
     * @param isNeedFinish
     * @param collectUrl
     */
    private void remoteCancelOrCollected(boolean isNeedFinish, String collectUrl) {
        // Calls the chosen collect endpoint and, on success, toggles the button, notifies other
        // screens and adjusts the shown count.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("cid", recipeId);
        ApiUtil.post(this, collectUrl, params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse bean) {
                dismissLoading();
                String message = bean.getMessage();
                // 此接口成功时返回的状态为 "200"
                if ("200".equals(bean.getState())) {
                    // The toast text is chosen before the toggle, so it describes the action just
                    // done.
                    ToastUtil.show(TextUtils.isEmpty(message) ? StringUtil.getString(itvCollection.isChecked() ? R.string.dis_collected_success : R.string.collected_succeess) : message);
                    itvCollection.setCheck(!itvCollection.isChecked());
                    itvCollection.setSelected(itvCollection.isChecked());
                    // A broadcast with this action goes out on every successful toggle, in either
                    // direction.
                    Intent intent = new Intent("Delete_mine_collect_Recipe");
                    activity.sendBroadcast(intent);

                    // Adjusts the stored count from the new state: "10" becomes 11 after
                    // collecting and 9 after uncollecting. An unparsable count starts from 0.
                    if (recipeInfo != null) {
                        int currentCount = 0;
                        try {
                            currentCount = Integer.parseInt(recipeInfo.getCollectionCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (itvCollection.isChecked()) {
                            currentCount++;
                        } else {
                            currentCount--;
                        }
                        recipeInfo.setCollectionCount(String.valueOf(currentCount));
                        mTvCollectNum.setText(String.format(getString(R.string.format_collect_count), currentCount));
                    }

                    // A new collection with the page staying open offers the album picker; any
                    // other case posts the list-update event.
                    if (itvCollection.isChecked() && !isNeedFinish) {
                        showRecipeAlbumDialog();
                    } else {
                        EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
                    }
                } else {
                    ToastUtil.show(TextUtils.isEmpty(message) ? StringUtil.getString(itvCollection.isChecked() ? R.string.dis_collected_failed : R.string.collected_faiied) : message);
                }

                // Finishes the activity when asked, even if the server returned a non-success
                // state.
                if (isNeedFinish) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(StringUtil.getString(itvCollection.isChecked() ? R.string.dis_collected_failed : R.string.collected_faiied));
                if (isNeedFinish) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 点赞或取消点赞
     */
    private void cancelOrAddZan() {
        // Tracks the click, then requires login and loaded detail, and picks the endpoint from
        // whether the recipe is liked.
        TrackHelper.track("recipedetails_buttom_like_click");
        if (!checkFunction()) return;

        cancelOrAddZan(itvZan.isChecked() ? "http://api.recipes.example/kitchen/cancelLikeRecipe.shtml" : "http://api.recipes.example/kitchen/likeRecipe.shtml");
    }

    private void cancelOrAddZan(String zanUrl) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("id", recipeId);
        ApiUtil.post(this, zanUrl, params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse bean) {
                dismissLoading();
                String message = bean.getMessage();
                // 此接口成功时返回的状态为 "200"
                if ("200".equals(bean.getState())) {
                    // The default text is chosen from the state before the toggle that follows.
                    message = TextUtils.isEmpty(message) ? getString(itvZan.isChecked() ? R.string.toast_dislike_success : R.string.toast_like_success) : message;
                    ToastUtil.show(message);
                    itvZan.setCheck(!itvZan.isChecked());
                    int currentCount = 0;
                    if (recipeInfo != null) {
                        try {
                            // An empty count is read as 0. "7" becomes 8 after a like and 6 after
                            // an unlike. If parsing fails, the count stays at 0.
                            currentCount = TextUtils.isEmpty(recipeInfo.getLikeCount()) ? 0 : Integer.parseInt(recipeInfo.getLikeCount());
                            if (itvZan.isChecked()) {
                                currentCount++;
                            } else {
                                currentCount--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recipeInfo.setLikeCount(String.valueOf(currentCount));
                    }
                    // The label is always written; with no recipeInfo it shows 0.
                    mTvPraiseNum.setText(String.format(getString(R.string.format_praise_count), currentCount));
                } else {
                    message = TextUtils.isEmpty(message) ? getString(itvZan.isChecked() ? R.string.toast_dislike_failed : R.string.toast_like_failed) : message;
                    ToastUtil.show(message);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(getString(itvZan.isChecked() ? R.string.toast_dislike_failed : R.string.toast_like_failed));
            }
        });
    }

    /**
     * Opens the full comment list for this recipe; its return can trigger an info reload through
     * onActivityResult.
     */
    private void jump2Comment() {
        TrackHelper.track("recipedetails_comment_watch_all_click");
        if (checkFunction()) {
            Intent intent = new Intent(activity, AllCommentActivity.class);
            intent.putExtra("id", recipeId);
            intent.putExtra("autorId", recipeDetail.getAuthorid());
            intent.putExtra("type", "recipe");
            startActivityForResult(intent, REQ_DISCUSSION);
        }
    }

    /**
     * Login is checked first; a false result here comes from checkLogin itself. With a login but
     * no detail, it shows a toast and returns false.
     */
    private boolean checkFunction() {
        if (!BelrivelUserManager.getInstance().checkLogin(activity)) {
            return false;
        }
        if (recipeDetail == null) {
            ToastUtil.show(R.string.toast_recipe_detail_no_recipe_data);
        }
        return recipeDetail != null;
    }

    /**
     * Routes the tapped share item by platform tag; tags not matched here fall through to share.
     */
    private void showShareDialog() {
        if (recipeDetail == null) {
            ToastUtil.show(R.string.toast_recipe_detail_no_recipe_data);
            return;
        }
        shareHelper.showShareDialog(new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem item) {
                // The dialog is closed before any item's action runs.
                shareHelper.dismissShareDialog();
                if (PLATFORM_POSTER.equals(item.getPlatform())) {
                    if (BelrivelUserManager.getInstance().checkLogin(activity)) {
                        sharePoster();
                    }
                } else if (PLATFORM_REPORT.equals(item.getPlatform())) {
                    reportHelper.showReportDialog();
                } else if (PLATFORM_TALK.equals(item.getPlatform())) {
                    ShareUtil.shareShiHua(activity, recipeId, recipeDetail.getAuthorname(), recipeDetail.getImageid(), recipeDetail.getDescription(), recipeDetail.getName(), "0", mAvoidResultManager);
                } else {
                    // Friend share is chosen only when the platform equals this exact label; any
                    // other tag becomes a general share.
                    share("微信好友".equals(item.getPlatform()));
                }
                TrackHelper.typeTrack("recipedetails_more_icon_click", item.getTitle());
            }
        });
    }

    /**
     * Builds the poster data from the detail and the current user, then opens the poster screen.
     */
    private void sharePoster() {
        NewRecipeDetailPo po = recipeDetail;
        if (po == null) {
            return;
        }
        RecipePosterShareBean recipePosterShareBean = new RecipePosterShareBean();
        recipePosterShareBean.setRecipeName(po.getName());
        recipePosterShareBean.setRecipeCoverImgId(po.getImageid());
        recipePosterShareBean.setRecipeDescription(po.getDescription());
        recipePosterShareBean.setRecipeAuthor(po.getAuthorname());
        recipePosterShareBean.setRecipeId(recipeId);
        List<String> materialList = new ArrayList<>();
        if (po.getMaterialList() != null) {
            // Only the material names go onto the poster; dosages are left out.
            for (MaterialPo materialPo : po.getMaterialList()) {
                materialList.add(materialPo.getName());
            }
        }
        recipePosterShareBean.setMaterials(materialList);

        UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Marks the recipe as the user's own when the author id equals the user id. Without
            // user info these fields stay unset.
            recipePosterShareBean.setMineRecipe(TextUtils.equals(po.getAuthorid(), userInfo.getId()));
            recipePosterShareBean.setShareAuthorName(userInfo.getTitle());
            recipePosterShareBean.setShareAuthorImgId(userInfo.getPic());
        }
        PosterShareActivity.start(activity, recipePosterShareBean);
    }

    /**
     * Builds the share text and link, then sends a mini-program share or a general share.
     */
    private void share(boolean isFriend) {
        if (recipeDetail == null) {
            ToastUtil.show(R.string.toast_recipe_detail_no_recipe_data);
            return;
        }

        String description = recipeDetail.getDescription();
        if (description == null) {
            description = "";
        } else if (description.length() > 99) {
            description = description.substring(0, 99);
        }
        String title = "【" + recipeDetail.getName() + "】" + description + "真的挺棒的。";
        String url = "http://m.recipes.example/recipeDetail/" + recipeId;
        ShareContent shareContent = new ShareContent(isFriend, recipeDetail.getName(), title, recipeDetail.getImageid(), url);
        // Friend shares carry a mini-program path built from the recipe id; other shares use only
        // the web link.
        if (isFriend) {
            ShareUtil.shareWxMini(activity, ShareUtil.getWxMiniWxPath("0", recipeId), shareContent);
        } else {
            ShareUtil.share(activity, shareContent);
        }
    }

    /**
     * Opens the basket database and reads whether this recipe is already in the basket. On an
     * exception inBasket stays false, yet the button state is still updated.
     */
    private void initMaterialDb() {
        try {
            dbAdapter = new MaterialDbAdapter(activity);
            dbAdapter.open();
            inBasket = dbAdapter.isInBasket(recipeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        changedAddBasketStatus();
    }

    /**
     * Requires login, sends the comment, and on success puts the returned comment at the top of
     * the list.
     */
    private void sendComment(String content) {
        TrackHelper.track("recipedetails_comment_send");
        if (BelrivelUserManager.getInstance().checkLogin(activity)) {
            showLoading();
            CommentApi.sendComment(recipeId, "", "", content, CommentType.RECIPE, new BaseSubscriber<CommentPo>(getLifecycle()) {
                @Override
                public void onSuccess(BaseResult<CommentPo> result) {
                    RecipDetailCommentPo recipDetailCommentPo = RecipDetailCommentPo.commentPo2RecipDetailCommentPo(result.getData());
                    if (recipDetailCommentPo != null) {
                        // The list item is converted from the returned comment; a null conversion
                        // adds nothing.
                        commentAdapter.addData(0, recipDetailCommentPo);
                    }
                    dismissLoading();
                }

                @Override
                public void onFailed(int errCode, String msg) {
                    dismissLoading();
                    ToastUtil.show(msg);
                }
            });
        }
    }

    /**
     * 当前菜谱是否可以被评分
     * @return
     */
    private boolean isRecipeCanEvaluate() {
        // False whenever info has not loaded.
        return recipeInfo != null && recipeInfo.isCanGrade();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen sends the viewing report, if it has not been sent yet.
        reportRecipeClick();
    }

    /**
     * 上报食谱点击行为
     */
    public void reportRecipeClick() {
        // Sends at most once per instance, and only when detail exists and the page has been
        // shown.
        if (recipeDetail != null && isRecipeShow && !isRecipeReported) {
            if (activity != null && activity.getIntent() != null) {
                String searchKeyWord = activity.getIntent().getStringExtra(EXTRA_SEARCH_KEY_WORDS);
                String clickType = activity.getIntent().getStringExtra(EXTRA_SEARCH_CLICK_TYPE);
                mRecipeClickReport.setClickType(clickType);
                mRecipeClickReport.setSearchKeyword(searchKeyWord);
            }
            // The end time is taken at send time, so the reported span runs from the last time the
            // page became visible.
            mRecipeClickReport.setEndTime(System.currentTimeMillis());
            mRecipeClickReport.setRecipeName(recipeDetail.getName());
            RecipeBurriedPointApi.clickOrSearchReport(mRecipeClickReport);
            // Clearing isRecipeShow and setting isRecipeReported block any later send from this
            // instance.
            isRecipeShow = false;
            isRecipeReported = true;
        }
    }

    public boolean isReportRead() {
        return isReportRead;
    }

    /**
     * False before initView assigns the button.
     */
    public boolean isCollected() {
        return itvCollection != null && itvCollection.isChecked();
    }

}
