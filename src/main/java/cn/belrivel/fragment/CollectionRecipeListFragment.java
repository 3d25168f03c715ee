/*
 * Builds the "my collections" recipe screen from four server lists: collected albums, collected
 * recipes, collected video recipes and recommended recipes, all of them handed to the base
 * collection fragment. Each loading request saves its result into fields the base class reads,
 * then calls checkCollectLoadDataResult whether it succeeded or failed, so the base can merge
 * whatever arrived. The two click listeners dispatch on row item type and on the class of each
 * row's data to open detail screens, delete dialogs or the add-to-album dialog. Delete and cancel
 * callbacks edit the shared mCollectLists and refresh the adapter. The event bus subscription is
 * registered in initView and removed in onDestroyView.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CollectionGroup;
import cn.belrivel.bean.CollectionSubItem;
import cn.belrivel.bean.MineRecipeAlbumCollectionBean;
import cn.belrivel.bean.MineRecipeCollectionBean;
import cn.belrivel.bean.RecipeRecommendBean;
import cn.belrivel.bean.VideoCollectBean;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.CollectRecipeAllActivity;
import cn.belrivel.ui.activities.CollectVideoRecipeAllActivity;
import cn.belrivel.ui.activities.CollectionRecipeAlbumActivity;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.activities.CreateRecipeAlbumActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.ListVideoActivity;
import cn.belrivel.video.bean.NewVideoListBean;
import cn.belrivel.widget.dialog.RecipeAlbumDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionRecipeListFragment
        extends BaseMineCollectionFragment<MineRecipeAlbumCollectionBean.DataBean.ListBean, MineRecipeCollectionBean.DataBean.ListBean, VideoCollectBean.DataBean, RecipeRecommendBean.ListBean> {
    /**
     * Kept so a video row's adapter position can be turned into an index in the video list; its
     * size is the offset subtracted on a video tap.
     */
    private List<MineRecipeAlbumCollectionBean.DataBean.ListBean> mAlbums = new ArrayList<>();
    /**
     * Holds the album response's collected and created counts, read by createCollectAlbumGroup for
     * its header text.
     */
    private MineRecipeAlbumCollectionBean.DataBean mCollectionAlbumBean;
    private VideoCollectBean mCollectionRecipeBean;

    /**
     * Created on first use and released in onDestroyView.
     */
    private RecipeAlbumDialog mRecipeAlbumDialog;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取推荐菜谱的最后一条的ID
     */
    @Override
    protected String getRecommendLastId() {
        // Stays null when the list is empty, when the last row is not type 3, or when that row has
        // no data.
        String lastId = null;

        if (mCollectLists != null && mCollectLists.size() > 0) {
            MultiItemEntity multiItemEntity = mCollectLists.get(mCollectLists.size() - 1);
            // Only a type 3 row is cast to a recommendation bean here, so the last id always comes
            // from a recommendation row.
            if (multiItemEntity.getItemType() == 3) {
                CollectionSubItem subItem = (CollectionSubItem) multiItemEntity;
                if (subItem.getData() != null) {
                    RecipeRecommendBean.ListBean bean = (RecipeRecommendBean.ListBean) subItem.getData();
                    lastId = bean.getId();
                }
            }

        }

        return lastId;
    }

    /**
     * 菜谱专辑 + 收藏
     */
    @Override
    protected void requestCollectionAlbumList() {
        RequestParams params = new RequestParams();
        ApiUtil.get(this, "http://api.cookbook.example/cookbook/getMineRecipeAlbumInfo.shtml", params, new ApiCallBack<MineRecipeAlbumCollectionBean>(MineRecipeAlbumCollectionBean.class) {
            @Override
            public void onSuccess(MineRecipeAlbumCollectionBean response) {
                // A response counts as valid only with state "200" and non-null data; anything
                // else goes through onFailed, which leaves the success flag unset.
                if (response != null && "200".equals(response.getState()) && response.getData() != null) {
                    // Set before the merge check so the base class can tell this list arrived.
                    isCollectionAlbumLoadSuccess = true;
                    mAlbums = response.getData().getList();
                    mCollectionAlbumBean = response.getData();
                    mCollectionAlbumLists = response.getData().getList();
                    checkCollectLoadDataResult();
                } else {
                   onFailed();
                }
            }

            @Override
            public void onFailed() {
                // Still runs the merge check, so the other lists are shown even when albums fail.
                checkCollectLoadDataResult();
            }
        });
    }

    /**
     * 搜藏菜谱，视频菜谱
     */
    @Override
    protected void requestCollectionList(int page) {
        // Two requests start in parallel here: the recipe page and the first page of videos. Each
        // reports to checkCollectLoadDataResult on success and on failure.
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // Only three items per list are fetched for this screen.
        params.put("size", "3");
        params.put("userid", mUserId);
        ApiUtil.get(this, "http://api.cookbook.example/public/getCollectionRecipeListByUserid.shtml", params, new ApiCallBack<MineRecipeCollectionBean>(MineRecipeCollectionBean.class) {
            @Override
            public void onSuccess(MineRecipeCollectionBean response) {
                if (response != null && "200".equals(response.getState()) && response.getData() != null) {
                    isCollectionItemLoadSuccess = true;
                    mCollectionItemLists = response.getData().getList();
                    checkCollectLoadDataResult();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                // Ends the refresh or load state as failed before merging the other results.
                mSmartRefreshLayout.finish(mLoadType ,false, false);
                checkCollectLoadDataResult();
            }
        });

        // 收藏视频菜谱
        RequestParams videoParams = new RequestParams();
        // The video request always asks for page 1 with size 3, whatever page the recipe request
        // uses.
        videoParams.put("size", "3");
        videoParams.put("page", "1");

        ApiUtil.get(this, "http://api.cookbook.example/usr/video/recipe/collect/list", videoParams, new ApiCallBack<VideoCollectBean>(VideoCollectBean.class) {
            @Override
            public void onSuccess(VideoCollectBean response) {
                dismissLoading();
                // Code 0 means success. With null data the success flag stays unset, but the merge
                // check still runs.
                if (response != null && response.getCode() == 0) {
                    if (response.getData() != null) {
                        isCollectionVideoItemLoadSuccess = true;
                        mCollectionRecipeBean = response;
                        mCollectionVideoItemLists = response.getData();
                    }
                    checkCollectLoadDataResult();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                mSmartRefreshLayout.finish(mLoadType ,false, false);
                checkCollectLoadDataResult();
            }
        });
    }

    /**
     * 获取菜谱推荐列表接口
     */
    @Override
    protected void requestRecommendList(String lastId) {
        RequestParams params = new RequestParams();
        // lastId may be null from getRecommendLastId, or "0" after the last collection is deleted.
        params.put("id", lastId);

        ApiUtil.get(this, "http://api.cookbook.example/cookbook/getCollectRecommendRecipeList.shtml", params, new ApiCallBack<RecipeRecommendBean>(RecipeRecommendBean.class) {
            @Override
            public void onSuccess(RecipeRecommendBean response) {
                if (response != null && "200".equals(response.getState()) && response.getList() != null) {
                    // Only a state of "200" with a non-null list is passed to showRecommendList.
                    showRecommendList(response.getList());
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                // Failure only ends the refresh or load state; no merge check runs.
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    @Override
    protected CollectionGroup createCollectItemGroup() {
        // Group type 50 marks the recipe group; the tv_look_all handler checks this value. The
        // count in the title starts at 0.
        return new CollectionGroup(StringUtil.format(R.string.format_recipe_collection_num, 0), 50);
    }

    @Override
    protected CollectionGroup createCollectVideoGroup() {
        // Group type 51 marks the video group, and its look-all tap is ignored while the video
        // list is empty.
        return new CollectionGroup(StringUtil.format(R.string.format_recipe_collection_video_num, 0), 51);
    }

    @Override
    protected CollectionGroup createCollectAlbumGroup() {
        // The title uses "0" and "0" until album data with at least one entry has arrived. Both
        // counts then pass through StringUtil.getNumLessThan999 first.
        CollectionGroup album = new CollectionGroup(StringUtil.format(R.string.format_s_recipe_collect_recipe_album_desc, "0", "0"), 53);
        if (mCollectionAlbumBean != null && mCollectionAlbumBean.getList() != null && mCollectionAlbumBean.getList().size() > 0) {
            album.setGroupName(StringUtil.format(R.string.format_s_recipe_collect_recipe_album_desc,
                    StringUtil.getNumLessThan999(mCollectionAlbumBean.getCollectedCount()),
                    StringUtil.getNumLessThan999(mCollectionAlbumBean.getCreatedCount())));
        }
        return album;
    }

    /**
     * Reuses a single dialog. It is dismissed before show so the dialog is shown again for the new
     * recipe id.
     */
    private void showRecipeAlbumDialog(String id) {
        if (mRecipeAlbumDialog == null) {
            mRecipeAlbumDialog = new RecipeAlbumDialog(this);
        }

        mRecipeAlbumDialog.dismiss();

        mRecipeAlbumDialog.show(id);
    }


    @Override
    protected void initRecyclerViewListener() {
        // 列表点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mCollectLists directly, so this list has to stay in step
                // with the adapter's data.
                MultiItemEntity multiItemEntity = mCollectLists.get(position);
                // Delete dispatches on the row data's class: a video, a recipe or an album each
                // has its own confirmation dialog.
                if (view.getId() == R.id.tv_delete && multiItemEntity instanceof CollectionSubItem) {
                    CollectionSubItem subItem = (CollectionSubItem) multiItemEntity;
                    if (subItem.getData() instanceof VideoCollectBean.DataBean) {
                        VideoCollectBean.DataBean bean = (VideoCollectBean.DataBean) subItem.getData();
                        showDeleteVideoCollectionItemDialog(bean, position);
                    } else if (subItem.getData() instanceof MineRecipeCollectionBean.DataBean.ListBean) {
                        MineRecipeCollectionBean.DataBean.ListBean bean = (MineRecipeCollectionBean.DataBean.ListBean) subItem.getData();
                        showDeleteCollectionItemDialog(bean, position);
                    } else if (subItem.getData() instanceof MineRecipeAlbumCollectionBean.DataBean.ListBean) {
                        MineRecipeAlbumCollectionBean.DataBean.ListBean bean = (MineRecipeAlbumCollectionBean.DataBean.ListBean) subItem.getData();
                        showDeleteAlbumItemDialog(bean, position);
                    }
                } else if (view.getId() == R.id.tv_add_to_album && multiItemEntity instanceof CollectionSubItem) {
                    CollectionSubItem subItem = (CollectionSubItem) multiItemEntity;
                    if (subItem.getData() instanceof MineRecipeCollectionBean.DataBean.ListBean) {
                        MineRecipeCollectionBean.DataBean.ListBean bean = (MineRecipeCollectionBean.DataBean.ListBean) subItem.getData();
                        showRecipeAlbumDialog(bean.getId());
                    } else if (subItem.getData() instanceof VideoCollectBean.DataBean) {
                        VideoCollectBean.DataBean bean = (VideoCollectBean.DataBean) subItem.getData();
                        showRecipeAlbumDialog(bean.getId());
                    }
                } else if (view.getId() == R.id.tv_look_all && multiItemEntity instanceof CollectionGroup) {
                    CollectionGroup group = (CollectionGroup) multiItemEntity;
                    // Group types 50 and 51 open the full recipe and full video lists. Any other
                    // group type opens the album list.
                    if (group.getGroupType() == 50) {
                        Intent intent = new Intent(getActivity(), CollectRecipeAllActivity.class);
                        activity.startActivity(intent);
                    } else if (group.getGroupType() == 51) {
                        if (mCollectionVideoItemLists == null || mCollectionVideoItemLists.size() == 0) return;
                        Intent intent = new Intent(getActivity(), CollectVideoRecipeAllActivity.class);
                        activity.startActivity(intent);
                    } else {
                        NewBaseActivity.start(activity, CollectionRecipeAlbumActivity.class);
                    }
                }
            }
        });

        // 推荐，视频、收藏的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MultiItemEntity multiItemEntity = mCollectLists.get(position);
                // Rows of type 0 or 5 hold album, video or recipe data. The instanceof chain below
                // picks the screen.
                if (multiItemEntity.getItemType() == 0 || multiItemEntity.getItemType() == 5) {
                    CollectionSubItem subItem = (CollectionSubItem) multiItemEntity;
                    Object obj = subItem.getData();
                    // 专辑
                    if (obj instanceof MineRecipeAlbumCollectionBean.DataBean.ListBean) {
                        MineRecipeAlbumCollectionBean.DataBean.ListBean  bean = (MineRecipeAlbumCollectionBean.DataBean.ListBean) obj;
                        CollectionSpecialActivity.start(activity, bean.getId(), bean.getName());
                    }
                    // 视频收藏
                    else if (obj instanceof VideoCollectBean.DataBean) {
                        if (mCollectionVideoItemLists == null) {
                            return;
                        }

                        // Each collected video becomes a NewVideoListBean item with six copied
                        // fields, so the player gets the whole collected list and not just the
                        // tapped one.
                        List<NewVideoListBean.DataBean> videoList = new ArrayList<>();
                        for (VideoCollectBean.DataBean bean : mCollectionVideoItemLists) {
                            NewVideoListBean.DataBean videoItem = new NewVideoListBean.DataBean();
                            videoItem.setId(bean.getId());
                            videoItem.setCoverId(bean.getCoverId());
                            videoItem.setVideoUrl(bean.getVideoUrl());
                            videoItem.setTitle(bean.getTitle());
                            videoItem.setAuthorName(bean.getAuthorName());
                            videoItem.setIntro(bean.getIntro());
                            videoList.add(videoItem);
                        }

                        // The start index removes the album rows and two more rows from the
                        // adapter position. For example, with 3 albums a tap at position 7 starts
                        // at video 2.
                        ListVideoActivity.starts(getActivity(), (ArrayList<NewVideoListBean.DataBean>) videoList, 82, 1, position - mAlbums.size() - 2);
                    }
                    // 菜谱收藏
                    else if (obj instanceof MineRecipeCollectionBean.DataBean.ListBean) {
                        MineRecipeCollectionBean.DataBean.ListBean  bean = (MineRecipeCollectionBean.DataBean.ListBean) obj;
                        NewRecipDetail.start(activity, bean.getId(), "搜藏菜谱");
                    }
                } else if (multiItemEntity.getItemType() == 3) {
                    CollectionSubItem subItem = (CollectionSubItem) multiItemEntity;
                    Object obj = subItem.getData();
                    if (obj instanceof RecipeRecommendBean.ListBean) {
                        RecipeRecommendBean.ListBean bean = (RecipeRecommendBean.ListBean) obj;
                        NewRecipDetail.start(activity, bean.getId(), "推荐菜谱");
                    }
                }
            }
        });
    }


    @Override
    protected void requestDeleteCollectionItem(MineRecipeCollectionBean.DataBean.ListBean beans, int position) {
        // 删除
        RequestParams params = new RequestParams();
        // This calls toString on the id, so a null id would throw before the request is built.
        params.put("cid", beans.getId().toString());
        ApiUtil.get(this, "http://api.cookbook.example/cookbook/removeCollection.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && "200".equals(response.getState())) {
                    CollectionGroup collectionGroup = getCollectionGroup();

                    // A return value of -1 skips the adapter refresh below.
                    int numInDataSource = removeCollectionInDataSource(beans);

                    // When the last collected item is gone, a type 2 empty row is added under the
                    // group. Recommendations are then fetched from id "0".
                    if (!isCollectExist()) {
                        if (collectionGroup != null) {
                            CollectionSubItem emptyItem = new CollectionSubItem(2, null);
                            collectionGroup.addSubItem(emptyItem);
                            mCollectLists.add(emptyItem);
                        }

                        requestRecommendList("0");

                    }

                    if (numInDataSource != -1) {
                        mAdapter.notifyDataSetChanged();
                    }

                    dismissLoading();
                    // After the local update, a full refresh is started to reload from the server.
                    mSmartRefreshLayout.autoRefresh();
                    ToastUtil.show(response.getMessage());
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }


    @Override
    protected void requestDeleteVideoCollectionItem(VideoCollectBean.DataBean beans, int position) {
        // The loading view is shown before the request is sent; other requests show it in
        // onStartLoad instead.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("recipeId", beans.getId().toString());
        params.put("type", "0");
        ApiUtil.get(this, "http://api.cookbook.example/usr/video/recipe/collect", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoading();
                // Code 0 means success. Other codes show the server message, or a fixed failure
                // text when that message is empty.
                if (response.getCode() == 0) {
                CollectionGroup collectionGroup = getCollectionGroup();

                // Works like the recipe delete, but no autoRefresh follows the local update.
                int numInDataSource = removeVideoCollectionInDataSource(beans);

                if (!isCollectExist()) {
                    if (collectionGroup != null) {
                        CollectionSubItem emptyItem = new CollectionSubItem(2, null);
                        collectionGroup.addSubItem(emptyItem);
                        mCollectLists.add(emptyItem);
                    }

                    // 加载推荐菜谱
                    requestRecommendList("0");

                }

                if (numInDataSource != -1) {
                    mAdapter.notifyDataSetChanged();
                }
                    dismissLoading();
                    ToastUtil.show(response.getMessage());
                } else {
                    ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "取消收藏失败" : response.getMessage());
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                // A network failure shows the network-unavailable toast; the recipe delete closes
                // the loading view only.
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }


    @Override
    protected void requestCancelAlbumCollect(MineRecipeAlbumCollectionBean.DataBean.ListBean beans, int position) {
        RequestParams params = new RequestParams();
        // With no user info, userId is an empty string. An album with no user then gives an empty
        // string too, and the two count as equal.
        String userId = BelrivelUserManager.getInstance().getUserInfo() != null ?
                BelrivelUserManager.getInstance().getUserInfo().getId() : "";
        // An album created by the current user is deleted using sortid. Another user's album is
        // only uncollected, using id and type "cancel".
        boolean isCreateAlbum = TextUtils.equals(beans.getUser() != null ? beans.getUser().getId() : "", userId);
        if (isCreateAlbum) {
            params.put("sortid", beans.getId());
        } else {
            params.put("id", beans.getId());
            params.put("type", "cancel");
        }

        // The endpoint is chosen by the same flag as the parameters, so the two always match.
        ApiUtil.get(this, isCreateAlbum ? "http://api.cookbook.example/cookbook/deleteCollectionSort.shtml" : "http://api.cookbook.example/cookbook/collectCollectionSort.shtml",
                params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Success depends on the branch. A created album needs state "1", because the
                // first clause passes through isCreateAlbum and the second requires "1". A
                // collected album needs state "200", because the second clause passes once
                // isCreateAlbum is false.
                if (response != null && ("200".equals(response.getState()) || isCreateAlbum) &&
                        (!isCreateAlbum ||  "1".equals(response.getState()))) {
                    // 重新加载
                    mLoadType = 0;
                    // Reloads every list from the first page instead of removing the single row.
                    getCollectionList(0);
                    ToastUtil.show(response.getMessage());
                    dismissLoading();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    @Override
    protected String getRecommendTitle() {
        return getString(R.string.hot_recipe_recommend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When album creation returns, the open dialog's album list is reloaded.
        if (requestCode == CreateRecipeAlbumActivity.REQUEST_CODE) {
            if (mRecipeAlbumDialog != null) {
                mRecipeAlbumDialog.refreshRecipeAlbumData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing the dialog and clearing the field means the next showRecipeAlbumDialog call
        // builds a new one.
        if (mRecipeAlbumDialog != null) {
            mRecipeAlbumDialog.release();
            mRecipeAlbumDialog = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread, so resetting paging and reloading touch the views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlbumCollectionList(UpdateRecipeCollectionListEvent event) {
        // Both the page and the load type are reset, so the reload starts again from the first
        // page.
        mPage = 0;
        mLoadType = 0;
        getCollectionList(mPage);
    }

    @Override
    protected void requestRecipeVideoList(int page) {
    }
}
