/*
 * Shows one recipe album whose id arrives in the launching intent. A pull-to-refresh requests the
 * album detail; the response fills the header views and the list. Only for a logged-in user, a
 * second request then sets the collect button's state. A refresh clears details and sets mLoadType
 * to 0, so share, edit and user-center actions only show a toast until the detail response has
 * arrived. When a list ad is loaded, the information ad loader finishes the refresh after it
 * renders; otherwise showRecipeAlbumList finishes it. Collecting flips the button's checked state,
 * sets a result for the caller and posts an update event.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.ad.CstInformationLastLoadStrategy;
import cn.belrivel.ad.InterstitialAdHelper;
import cn.belrivel.ad.MaskRewordAdHelper;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.BaseResponseBean;
import cn.belrivel.bean.RecipeAlbumAttachInfoBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareItem;
import cn.belrivel.bean.UserBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.helper.ShareHelper;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.SpecialDetails;
import cn.belrivel.model.SpecialDetailsBean;
import cn.belrivel.model.SpecialRecipePo;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.adapter.RecipeAlbumDetailAdapter;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.dialog.ShareDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionSpecialActivity extends NewBaseActivity implements View.OnClickListener {

    //跳转到编辑合辑页
    private static final int JUMP_EDITOR = 0x37;
    //跳转到登录页
    private static final int JUMP_LOGIN = 0x38;

    /**
     * Intent key for the album id; start writes it and initData reads it into id, which every
     * request sends as "id".
     */
    public static final String EXTRA_ID = "sid";
    private static final String EXTRA_TOP_TITLE = "topTitle";

    /**
     * Preference key handed to the interstitial helper; that helper is only asked to show an ad
     * after a successful collect.
     */
    private static final String SP_ALBUM_COLLECT_INTERSTITIAL = "albumCollectInterstitial";
    /**
     * Platform tag of the one extra share item; onShareItemClick compares against it to choose
     * shareShiHua over share.
     */
    private static final String PLATFORM_SHIHUA = "PLATFORM_SHIHUA";


    private View ivEdit;
    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecipeAlbumDetailAdapter recipeAlbumDetailAdapter;
    /**
     * Built in initAd, reset before each full list replacement, and destroyed in onDestroy.
     */
    private CstInformationLastLoadStrategy<AdMultiItem<SpecialRecipePo>> informationAdLoader;
    private MaskRewordAdHelper maskRewordAdHelper;
    private ImageTextView itvCollection;

    private ImageView ivAvatar;
    private TextView tvTopTitle;
    private TextView tvDesc;
    private TextView tvNickname;
    private TextView tvAlbumNum;

    //用户合辑id
    private String id;
    //用户合辑详情
    private SpecialDetailsBean details;
    private InterstitialAdHelper interstitialAdHelper;

    private ShareHelper shareHelper;
    //当前加载类型，0 为下拉刷新
    private int mLoadType = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.collection_special_activity;
    }

    @Override
    protected void initView() {
        ivEdit = findViewById(R.id.ivEdit);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        itvCollection = findViewById(R.id.itvCollection);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        tvDesc = findViewById(R.id.tvDesc);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvNickname = findViewById(R.id.tvNickname);
        tvAlbumNum = findViewById(R.id.tvAlbumNum);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        itvCollection.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvNickname.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                mLoadType = 0;
                refreshLayout.setNoMoreData(false);
                // Clearing details makes share, edit, collect and user-center actions show the
                // no-album toast until the new response is stored.
                details = null;
                getRecipeAlbumData();
            }
        });
        // Load-more is off, so the whole album comes from the single detail request started by a
        // refresh.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // The passed title shows only until showRecipeAlbumData replaces it with the album name.
        tvTopTitle.setText(getIntent().getStringExtra(EXTRA_TOP_TITLE));
        id = getIntent().getStringExtra(EXTRA_ID);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recipeAlbumDetailAdapter = new RecipeAlbumDetailAdapter();
        // The adapter is bound to the RecyclerView before setEmptyView(int), because inflating the
        // empty layout needs the bound RecyclerView.
        recipeAlbumDetailAdapter.bindToRecyclerView(recyclerView);
        recipeAlbumDetailAdapter.setEmptyView(R.layout.layout_default_empty);
        recyclerView.setAdapter(recipeAlbumDetailAdapter);
        recipeAlbumDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the mask view start a reward ad; when the mask finishes, the
                // listener in initAd clears the mask with index -1.
                if (R.id.tvMaskView == view.getId()) {
                    maskRewordAdHelper.loadAd("YOUR_MASK_REWARD_AD_ID");
                }
            }
        });

        // The share dialog receives this one extra item; its platform tag routes taps to
        // shareShiHua.
        List<ShareItem> list = new ArrayList<>();
        list.add(new ShareItem(PLATFORM_SHIHUA, R.drawable.logo_share_talk, getString(R.string.tab_talk)));
        shareHelper = new ShareHelper(this, list);
        initAd();
        interstitialAdHelper = new InterstitialAdHelper.Builder().activity(this).lifecycle(getLifecycle()).spKey(SP_ALBUM_COLLECT_INTERSTITIAL).maxNum(3).adIndex(7722).build();

        // autoRefresh fires the OnRefreshListener above, so this performs the first load as well.
        refreshLayout.autoRefresh();
        TrackHelper.track("page_recipealbum_view");
    }

    @Override
    protected void onDestroy() {
        if (null != informationAdLoader) {
            informationAdLoader.destroy();
        }
        if (null != shareHelper) {
            shareHelper.dismissShareDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored, so the same request or
        // screen is not opened twice.
        if (ClickUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                //分享
                showShareDialog();
                TrackHelper.typeTrack("recipealbum_top_right_icon_click", "更多");
                break;
            case R.id.ivEdit:
                //编辑菜单
                jump2RecipeAlbumEdit();
                break;
            case R.id.itvCollection:
                //收藏或取消收藏合辑
                collectOrCancelCollect();
                break;
            case R.id.tvNickname:
            case R.id.ivAvatar:
                //查看用户信息
                jump2UserCenter();
                break;
        }
    }

    private void initAd() {
        // The finish callback sets the mask index to -1, which removes the mask from the list
        // rows.
        maskRewordAdHelper = new MaskRewordAdHelper(this, new MaskRewordAdHelper.OnMaskFinishListener() {
            @Override
            public void onMaskFinish() {
                recipeAlbumDetailAdapter.setMaskIndex(-1);
            }
        });

        // The anonymous AdMultiItem subclass gives the builder a concrete class object for the ad
        // items it creates.
        informationAdLoader = new CstInformationLastLoadStrategy.Builder<AdMultiItem<SpecialRecipePo>>(getActivity(),
                new AdMultiItem<SpecialRecipePo>() {
                }.getClass()).setAdIndex(2)
                .setOnInformationAdLoadCallback(new CstInformationLastLoadStrategy.OnCstInformationCallback<AdMultiItem<SpecialRecipePo>>() {
                    @Override
                    public void onAdClick(int index) {
                    }

                    @Override
                    public void onAdManualInsert(AdMultiItem<SpecialRecipePo> cstInformationBeanAdMultiItem) {
                        // With more than three rows the ad goes in at index 3, e.g. five recipes
                        // make the ad the fourth row; with three or fewer it is appended at the
                        // end.
                        if (recipeAlbumDetailAdapter.getData().size() > 3) {
                            recipeAlbumDetailAdapter.addData(3, cstInformationBeanAdMultiItem);
                        } else {
                            recipeAlbumDetailAdapter.addData(cstInformationBeanAdMultiItem);
                        }
                    }

                    @Override
                    public void onRenderUI() {
                        // When an ad is loaded the refresh is finished here, because
                        // showRecipeAlbumList skips its own finish call in that case.
                        refreshLayout.finish(mLoadType, true, true);
                    }

                    @Override
                    public void onAdClose(int index) {
                        recipeAlbumDetailAdapter.notifyDataSetChanged();
                    }
                })
                .build();

    }


    /**
     * 分享
     */
    private void showShareDialog() {
        shareHelper.showShareDialog(new ShareDialog.ShareClickListener() {
            @Override
            public void onShareItemClick(ShareItem shareItem) {
                shareHelper.dismissShareDialog();
                // Every platform except the extra one goes to share(); the WeChat flag is true
                // only when the platform string equals "微信好友".
                if (!PLATFORM_SHIHUA.equals(shareItem.getPlatform())) {
                    share("微信好友".equals(shareItem.getPlatform()));
                } else {
                    //分享拾话
                    shareShiHua();
                }
                TrackHelper.typeTrack("recipealbum_more_icon_click", shareItem.getTitle());
            }
        });
    }


    /**
     * 分享拾话
     */
    private void shareShiHua() {
        if (null == details) {
            showToast(getString(R.string.toast_no_album));
        } else {
            // The nickname comes from the user object, or from getUsernickname when the album has
            // no user object.
            ShareUtil.shareShiHua(this, details.getId(), null == details.getUser() ? details.getUsernickname() : details.getUser().getNickname(), details.getImageid(), details.getDescription(), details.getName(), "1", true);
        }
    }

    /**
     * 分享菜单合辑
     */
    private void share(boolean WX) {
        if (null == details) {
            showToast(getString(R.string.toast_no_album));
        } else {
            String desc;
            // The description is cut to its first 99 characters, e.g. a 150-character text keeps
            // 99; a null description becomes an empty string.
            String url = ShareUtil.getShareUrl("1", details.getId());
            if (null == details.getDescription()) {
                desc = "";
            } else if (details.getDescription().length() > 99)
                desc = details.getDescription().substring(0, 99);
            else
                desc = details.getDescription();
            ShareContent shareContent = new ShareContent(WX, details.getName(), "【" + details.getName() + "】" + desc + "这个菜单真的不错。", details.getImageid(), url);
            ShareUtil.share(this, shareContent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent returns here, so even RESULT_OK without data triggers no
        // refresh.
        if (null == data) return;
        boolean delete = data.getBooleanExtra("delete", false);
        if (resultCode == RESULT_OK) {
            // A delete from the editor posts the list-update event and closes this page; any other
            // OK result, such as one from login, reloads the album.
            if (requestCode == JUMP_EDITOR && delete) {
                EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
                finish();
            } else {
                //返回后刷新列表
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * 跳转到编辑合辑
     */
    private void jump2RecipeAlbumEdit() {
        if (null == details) {
            showToast(getString(R.string.toast_no_album));
            return;
        }
        // A guest is sent to login for a result; an OK result with data then reloads the album, so
        // the edit button can appear for the owner.
        if (BelrivelUserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, EditorSpecialActivity.class);
            intent.putExtra("ALBUM_ID", id);
            startActivityForResult(intent, JUMP_EDITOR);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), JUMP_LOGIN);
        }
    }

    /**
     * 跳转到用户中心
     */
    private void jump2UserCenter() {
        // Needs both the album and its user object, because the user id and nickname are passed
        // on.
        if (null == details || null == details.getUser()) {
            showToast(getString(R.string.toast_no_album));
            return;
        }
        Intent intent = new Intent(this, MeHomePageActivity.class);
        intent.putExtra("id", details.getUser().getId());
        intent.putExtra("nickname", details.getUser().getNickname());
        startActivity(intent);
    }

    /**
     * 获取合辑详情
     */
    private void getRecipeAlbumData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        ApiUtil.post(this, "http://api.belrivel.example/public/getCollectionSortDetailById.shtml", requestParams, new ApiCallBack<SpecialDetails>(SpecialDetails
                .class) {
            @Override
            public void onSuccess(SpecialDetails response) {
                // With no details the list is emptied; finish is called for both load types 1 and
                // 0, so whichever indicator is running stops.
                if (null == response.getDetails()) {
                    showRecipeAlbumList(null);
                    refreshLayout.finish(1, false, false);
                    refreshLayout.finish(0, false, false);
                } else {
                    showRecipeAlbumData(response.getDetails());
                    refreshLayout.finish(1, true, false);
                    refreshLayout.finish(0, true, false);
                }
                // The attachment request runs after either branch, but not when the detail request
                // fails.
                requestAlbumAttachment();
            }

            @Override
            public void onFailed() {
                refreshLayout.finish(1, false, false);
                refreshLayout.finish(0, false, false);
            }
        });

    }

    private void showRecipeAlbumData(SpecialDetailsBean specialDetailsBean) {
        // Storing details here is what enables share, edit, collect and user-center actions.
        details = specialDetailsBean;
        tvTopTitle.setText(specialDetailsBean.getName());
        // An empty description falls back to the album name.
        tvDesc.setText(TextUtils.isEmpty(specialDetailsBean.getDescription()) ? specialDetailsBean.getName() : specialDetailsBean.getDescription());
        tvAlbumNum.setText(StringUtil.format(R.string.format_s_recipe_num, specialDetailsBean.getRecipeCount()));
        showRecipeAlbumList(specialDetailsBean.getRecipeList());
        UserBean userBean = specialDetailsBean.getUser();
        // Without a user object the edit and collect buttons keep their visibility; otherwise the
        // owner sees edit, and others and guests see collect.
        if (null != userBean) {
            tvNickname.setText(userBean.getNickname());
            ImageUtil.setWidgetNetImage(this, userBean.getImageid(), ".jpg!s2", ivAvatar);
            UsersPo loginUser = BelrivelUserManager.getInstance().getUserInfo();
            if (null != loginUser && null != loginUser.getId()) {
                if (!loginUser.getId().equals(userBean.getId())) {
                    //不是自己创建的合辑，不能编辑，可以收藏
                    ivEdit.setVisibility(View.GONE);
                    itvCollection.setVisibility(View.VISIBLE);
                } else {
                    //是自己创建的合辑，可以编辑，但不能收藏
                    ivEdit.setVisibility(View.VISIBLE);
                    itvCollection.setVisibility(View.GONE);
                }
            } else {
                //未登录，默认不是用户本人的
                ivEdit.setVisibility(View.GONE);
                itvCollection.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示列表
     */
    private void showRecipeAlbumList(List<SpecialRecipePo> recipeAlbumList) {
        // Null becomes an empty list, so the adapter gets cleared and shows its empty view.
        if (null == recipeAlbumList) {
            recipeAlbumList = new ArrayList<>();
        }
        List list = AdMultiItem.createAdMultiItemList(recipeAlbumList);
        // Type 0 replaces all rows, so the ad loader's config is reset first for a fresh
        // insertion.
        if (mLoadType == 0) {
            informationAdLoader.resetConfig();
            recipeAlbumDetailAdapter.setNewData(list);
        } else {
            recipeAlbumDetailAdapter.addData(list);
        }
        // An ad is requested only on a refresh, when ads are needed and there are more than three
        // rows; onRenderUI finishes the refresh then. Otherwise it is finished now, and the third
        // argument is true only for an empty album.
        if (mLoadType == 0 && BelrivelUserManager.getInstance().isNeedLoadAd() && list.size() > 3) {
            informationAdLoader.loadAd(recipeAlbumDetailAdapter.getData());
        } else {
            refreshLayout.finish(mLoadType, true, recipeAlbumList.isEmpty());
        }
    }

    /**
     * 获取合辑相关信息
     */
    private void requestAlbumAttachment() {
        // Guests get no relationship data, so the collect button keeps its unchecked default.
        if (!BelrivelUserManager.getInstance().isLogin()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        ApiUtil.post(this, "http://api.belrivel.example/belrivel/getCollectionSortRelationship.shtml", requestParams, new ApiCallBack<RecipeAlbumAttachInfoBean>(RecipeAlbumAttachInfoBean.class) {
            @Override
            public void onSuccess(RecipeAlbumAttachInfoBean response) {
                if ("200".equals(response.getState()) && null != response.getData()) {
                    // canRecommend hides the collect button; otherwise its current visibility
                    // stays.
                    itvCollection.setVisibility(response.getData().isCanRecommend() ? View.GONE : itvCollection.getVisibility());
                    refreshCollectStatus(response.getData().isCollected());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 收藏或取消收藏合辑
     */
    private void collectOrCancelCollect() {
        TrackHelper.track("recipealbum_collect_click");
        // checkLogin returning false ends the action here.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) return;
        if (null == details) {
            showToast(getString(R.string.toast_no_album));
            return;
        }
        showLoading(true, false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        // A checked button means the album is already collected, so the request asks for "cancel";
        // with no type the server is asked to collect.
        if (itvCollection.isChecked()) {
            requestParams.put("type", "cancel");
        }
        ApiUtil.post(this, "http://api.belrivel.example/belrivel/collectCollectionSort.shtml", requestParams, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onSuccess(BaseResponseBean response) {
                dismissLoading();
                if ("200".equals(response.getState())) {
                    // The button still holds the state from before the request, so the message and
                    // the collect-only interstitial follow the action taken, and then the state is
                    // flipped.
                    showToast(getString(itvCollection.isChecked() ? R.string.dis_collected_success : R.string.collected_succeess));
                    if (!itvCollection.isChecked()) {
                        interstitialAdHelper.loadInterstitialAd();
                    }
                    refreshCollectStatus(!itvCollection.isChecked());
                    // The caller receives COLLECTION_CHANGED with RESULT_OK, and list screens get
                    // the same news through the event bus.
                    Intent intent = new Intent();
                    intent.putExtra("COLLECTION_CHANGED", true);
                    setResult(RESULT_OK, intent);
                    EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
                } else {
                    showToast(getString(itvCollection.isChecked() ? R.string.dis_collected_failed : R.string.collected_faiied));
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                showToast(getString(itvCollection.isChecked() ? R.string.dis_collected_failed : R.string.collected_faiied));
            }
        });
    }


    /**
     * 刷新收藏的状态
     */
    private void refreshCollectStatus(boolean isCollected) {
        // The checked flag and the background change together, so later toggles read the state
        // back from the button.
        itvCollection.setCheck(isCollected);
        itvCollection.setBackgroundResource(isCollected ? R.drawable.shape_gray_cecece_radius30 : R.drawable.shape_yellow_radius30);
    }


    /**
     * Opens this screen with the album id and a title that is shown until the detail loads.
     */
    public static void start(Context context, String sid, String topTitle) {
        Intent intent = new Intent(context, CollectionSpecialActivity.class);
        intent.putExtra(EXTRA_ID, sid);
        intent.putExtra(EXTRA_TOP_TITLE, topTitle);
        context.startActivity(intent);
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }
}
