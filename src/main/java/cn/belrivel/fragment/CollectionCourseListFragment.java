/*
 * Shows the user's collected courses and collected course albums as grouped lists, plus a
 * recommended-course list paged by the id of its last entry. The course and album lists are
 * fetched by separate requests. Each successful response stores its bean and list in fields, the
 * list fields being inherited, and both outcomes then call checkCollectLoadDataResult. Group
 * headers are built from the stored beans, and clicks open detail screens or start a
 * cancel-collection request. A successful cancel either patches the list in place or reloads it. A
 * receiver registered in initView and unregistered in onDestroyView reloads from page 0 when the
 * Delete_course_collect action is broadcast.
 */
package cn.belrivel.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CollectionGroup;
import cn.belrivel.bean.CollectionSubItem;
import cn.belrivel.bean.CourseRecommendBean;
import cn.belrivel.bean.MineCourseAlbumCollectionBean;
import cn.belrivel.bean.MineCourseCollectionBean;
import cn.belrivel.bean.VideoCollectBean;
import cn.belrivel.ui.activities.CollectionCourseAlbumActivity;
import cn.belrivel.ui.activities.CourseSpecialDetailActivity;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;

/**
 * The four type arguments fill the base class's slots in this order: album entry, course entry,
 * video entry and recommended entry.
 */
public class CollectionCourseListFragment extends BaseMineCollectionFragment
        <MineCourseAlbumCollectionBean.DataBean.ListBean, MineCourseCollectionBean.DataBean.ListBean, VideoCollectBean.DataBean, CourseRecommendBean.ListBean> {

    /**
     * Last course-list response body; createCollectItemGroup reads its total for the header, and
     * requestDeleteCollectionItem decrements that total in place.
     */
    private MineCourseCollectionBean.DataBean mCollectionCourseBean;
    /**
     * Last album-list response body, read by createCollectAlbumGroup for its header count.
     */
    private MineCourseAlbumCollectionBean.DataBean mCollectionAlbumBean;
    /**
     * Wraps activity launches so results come back through callbacks instead of onActivityResult.
     */
    private AvoidResultManager mAvoidResultManager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Built before the receiver is registered, and before any click can call startForResult.
        mAvoidResultManager = new AvoidResultManager(this);
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("Delete_course_collect");
        // Registered on the host activity rather than the fragment, so onDestroyView must
        // unregister it on that same activity.
        activity.registerReceiver(mBroadcastReceiver, broadcastFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only Delete_course_collect is in the filter, so the check just guards against other
            // intents reaching this receiver.
            String action = intent.getAction();
            if ("Delete_course_collect".equals(action)) {
                // Resets paging and load type so the reload replaces the list from the first page
                // instead of appending.
                mPage = 0;
                mLoadType = 0;
                getCollectionList(mPage);
            }
        }
    };

    @Override
    protected String getRecommendLastId() {
        // Looks only at the last row of the flattened list: if it is a recommended course (item
        // type 3), its id is returned as the paging cursor. For example, a list ending in a
        // recommendation with id "87" yields "87"; an empty list, a list ending in a collected
        // item, or a type-3 row with no data yields null.
        if (mCollectLists != null && mCollectLists.size() > 0) {
            MultiItemEntity str = mCollectLists.get(mCollectLists.size() - 1);
            if (str.getItemType() == 3) {
                CollectionSubItem item = (CollectionSubItem) str;
                if (item.getData() != null) {
                    return ((CourseRecommendBean.ListBean) item.getData()).getId();
                }
            }
        }

        return null;
    }

    @Override
    protected void requestCollectionAlbumList() {
        RequestParams params = new RequestParams();
        ApiUtil.get(this, "http://api.recipes.example/app/getMineOnlineTeachAlbumCollectionInfo.shtml", params, new ApiCallBack<MineCourseAlbumCollectionBean>(MineCourseAlbumCollectionBean.class) {

            @Override
            public void onSuccess(MineCourseAlbumCollectionBean response) {
                if (response == null || !"200".equals(response.getState()) || response.getData() == null) {
                    onFailed();
                    return;
                }

                // The flag is set before the check, so checkCollectLoadDataResult can tell a
                // successful album load from a failed one.
                isCollectionAlbumLoadSuccess = true;
                mCollectionAlbumBean = response.getData();
                // The list is taken from the same data object stored in mCollectionAlbumBean, so
                // the header count and the rows come from one response.
                mCollectionAlbumLists = response.getData().getList();

                checkCollectLoadDataResult();
                checkCollectLoadDataResult();
            }

            @Override
            public void onFailed() {
                // Failure still reports to the check, so the combined load can finish even when
                // this request fails; the success flag stays as it was.
                checkCollectLoadDataResult();
            }
        });
    }

    @Override
    protected void requestCollectionList(int page) {
        RequestParams params = new RequestParams();
        // The page number is sent as a string; the broadcast receiver and the album cancel path
        // both reload with page 0.
        params.put("page", String.valueOf(page));
        ApiUtil.get(this, "http://api.recipes.example/app/getOnlineTeachCollectionList.shtml", params, new ApiCallBack<MineCourseCollectionBean>(MineCourseCollectionBean.class) {

            @Override
            public void onSuccess(MineCourseCollectionBean response) {
                if (response == null || !"200".equals(response.getState()) || response.getData() == null) {
                    onFailed();
                    return;
                }

                // Same pattern as the album request: set the success flag, keep the bean for the
                // header and the list for the rows, then report.
                isCollectionItemLoadSuccess = true;
                mCollectionCourseBean = response.getData();
                mCollectionItemLists = response.getData().getList();

                checkCollectLoadDataResult();
            }

            @Override
            public void onFailed() {
                checkCollectLoadDataResult();
            }
        });
    }

    @Override
    protected void requestRecommendList(String lastId) {
        RequestParams params = new RequestParams();
        // lastId may be null (see getRecommendLastId) or "0", which requestDeleteCollectionItem
        // passes to restart the recommendations.
        params.put("id", lastId);

        // 加载推荐列表
        ApiUtil.get(this, "http://api.recipes.example/app/getCollectRecommendTeachList.shtml", params, new ApiCallBack<CourseRecommendBean>(CourseRecommendBean.class) {
            @Override
            public void onSuccess(CourseRecommendBean response) {
                // This response carries its list at the top level, not under getData like the
                // collection responses.
                if (response == null || !"200".equals(response.getState()) || response.getList() == null) {
                    onFailed();
                    return;
                }

                showRecommendList(response.getList());
            }

            @Override
            public void onFailed() {
                // Closes the refresh or load-more indicator for the current mLoadType and reports
                // failure to it.
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }


    @Override
    protected void requestRecipeVideoList(int page) {

    }

    @Override
    protected CollectionGroup createCollectItemGroup() {
        // The header starts as a count of "0" and keeps it unless the stored course list has at
        // least one entry. In that case the total from the response is shown after passing through
        // StringUtil.getNumLessThan999.
        CollectionGroup parentT1 = new CollectionGroup(StringUtil.format(R.string.format_course_collection_num, "0"), 50);
        if (mCollectionCourseBean != null
                && mCollectionCourseBean.getList() != null
                && mCollectionCourseBean.getList().size() > 0) {

            parentT1.setGroupName(StringUtil.format(R.string.format_course_collection_num, StringUtil.getNumLessThan999(mCollectionCourseBean.getTotalNum())));
        }

        return parentT1;
    }

    @Override
    protected CollectionGroup createCollectAlbumGroup() {
        // Same as the course header, but the album total comes from getTotalCount rather than
        // getTotalNum.
        CollectionGroup parentT1 = new CollectionGroup(StringUtil.format(R.string.format_course_album_num, "0"), 53);
        if (mCollectionAlbumBean != null
                && mCollectionAlbumBean.getList() != null
                && mCollectionAlbumBean.getList().size() > 0) {

            parentT1.setGroupName(StringUtil.format(R.string.format_course_album_num, StringUtil.getNumLessThan999(mCollectionAlbumBean.getTotalCount())));
        }

        return parentT1;
    }

    @Override
    protected CollectionGroup createCollectVideoGroup() {
        return null;
    }

    @Override
    protected String getRecommendTitle() {
        return "\u70ed\u95e8\u8bfe\u7a0b\u63a8\u8350";
    }

    @Override
    protected void initRecyclerViewListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes mCollectLists directly, so the adapter must be showing that
                // same flattened list.
                MultiItemEntity itemEntity = mCollectLists.get(position);

                // Delete buttons exist on both course and album rows, so the data type inside the
                // CollectionSubItem decides which dialog opens.
                if (view.getId() == R.id.tv_delete
                        && itemEntity instanceof CollectionSubItem
                        && ((CollectionSubItem) itemEntity).getData() instanceof MineCourseCollectionBean.DataBean.ListBean) {
                    MineCourseCollectionBean.DataBean.ListBean item = (MineCourseCollectionBean.DataBean.ListBean) ((CollectionSubItem) itemEntity).getData();

                    showDeleteCollectionItemDialog(item, position);
                } else if (view.getId() == R.id.tv_look_all) {
                    // After the album list screen returns RESULT_OK, only the album list is
                    // refetched; the course list is left as it is.
                    mAvoidResultManager.startForResult(CollectionCourseAlbumActivity.class, 1349, new AvoidResultManager.OnResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (Activity.RESULT_OK == resultCode) {
                                requestCollectionAlbumList();
                            }
                        }
                    });
                } else if (view.getId() == R.id.tv_delete
                        && itemEntity instanceof CollectionSubItem
                        && ((CollectionSubItem) itemEntity).getData() instanceof MineCourseAlbumCollectionBean.DataBean.ListBean) {
                    MineCourseAlbumCollectionBean.DataBean.ListBean subItem = (MineCourseAlbumCollectionBean.DataBean.ListBean) ((CollectionSubItem) itemEntity).getData();

                    showDeleteAlbumItemDialog(subItem, position);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity itemEntity = mCollectLists.get(position);
                // Types 0 and 5 are both treated as collected rows, and the payload type picks the
                // target screen. Albums open with a result callback so albums can be refetched;
                // courses open without one.
                if (itemEntity.getItemType() == 0
                        || itemEntity.getItemType() == 5) {

                    Object o = ((CollectionSubItem) itemEntity).getData();
                    if (o instanceof MineCourseAlbumCollectionBean.DataBean.ListBean) {
                        MineCourseAlbumCollectionBean.DataBean.ListBean childItem = (MineCourseAlbumCollectionBean.DataBean.ListBean) o;

                        Intent intent = new Intent(getActivity(), CourseSpecialDetailActivity.class);
                        intent.putExtra("id", childItem.getId());
                        // 课程专辑详情
                        mAvoidResultManager.startForResult(intent, 51, new AvoidResultManager.OnResultCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (Activity.RESULT_OK == resultCode) {
                                    requestCollectionAlbumList();
                                }
                            }
                        });
                    } else if (o instanceof MineCourseCollectionBean.DataBean.ListBean) {
                        MineCourseCollectionBean.DataBean.ListBean childItem = (MineCourseCollectionBean.DataBean.ListBean) o;

                        OnlineTeachIntroActivity.start(activity, childItem.getId());
                    }

                } else if (itemEntity.getItemType() == 3) {
                    Object mData = ((CollectionSubItem) itemEntity).getData();
                    if (mData instanceof CourseRecommendBean.ListBean) {
                        CourseRecommendBean.ListBean bean = (CourseRecommendBean.ListBean) mData;
                        OnlineTeachIntroActivity.start(activity, bean.getId());
                    }
                }
            }
        });
    }

    @Override
    protected void requestDeleteVideoCollectionItem(VideoCollectBean.DataBean itemBean, int position) {

    }

    @Override
    protected void requestCancelAlbumCollect(MineCourseAlbumCollectionBean.DataBean.ListBean itemBean, int position) {
        RequestParams params = new RequestParams();
        params.put("id", itemBean.getId());
        // The album cancel path does not patch the list locally. On success it resets the load
        // type and reloads the collection list from page 0.
        params.put("type", "0"); //type 0 取消收藏
        ApiUtil.get(this, "http://api.recipes.example/app/collectOnlineTeachAlbum.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {

            @Override
            public void onStartLoad() {
                super.onStartLoad();
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (!TextUtils.equals(response.getState(), "200")) {
                    onFailed(response.getMessage());
                    return;
                }
                mLoadType = 0;
                getCollectionList(0);
                // The loading dialog is dismissed right after the reload is started, not when it
                // finishes.
                dismissLoading();
            }

            @Override
            public void onFailed(String msg) {
                // A server error reaches here through onFailed(message) and only hides the loading
                // dialog; no message is shown.
                dismissLoading();
            }
        });
    }

    @Override
    protected void requestDeleteCollectionItem(MineCourseCollectionBean.DataBean.ListBean itemBean, int position) {
        RequestParams params = new RequestParams();
        // Same endpoint style as the album cancel, with type "0" selecting cancel rather than
        // collect.
        params.put("id", itemBean.getId());
        params.put("type", "0"); //type 0 取消收藏
        ApiUtil.get(this, "http://api.recipes.example/app/collectOnlineTeach.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {

            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null || !"200".equals(response.getState())) {
                    onFailed();
                    return;
                }

                CollectionGroup collectionGroup = getCollectionGroup();
                if (collectionGroup != null && mCollectionCourseBean != null) {
                    // The total is decremented locally rather than refetched. For example, a total
                    // of 5 becomes 4, and the header is rebuilt with that raw number, without
                    // getNumLessThan999.
                    int num = mCollectionCourseBean.getTotalNum() - 1;
                    mCollectionCourseBean.setTotalNum(num);
                    collectionGroup.setGroupName(StringUtil.format(R.string.format_course_collection_num, num));
                }

                // Removes the item from the backing data and returns its index, with -1 treated as
                // not found.
                int index = removeCollectionInDataSource(itemBean);

                if (!isCollectExist()) { //已全部删除，显示为空数据
                    if (collectionGroup != null) {
                        // When no collected course remains, a type-2 row with no data is added to
                        // both the group and the flat list. Recommendations are then requested
                        // from id "0".
                        CollectionSubItem emptyCollectItem = new CollectionSubItem(2, null);
                        collectionGroup.addSubItem(emptyCollectItem);
                        mCollectLists.add(emptyCollectItem);
                    }
                    requestRecommendList("0");
                }

                if (index != -1) {
                    // The whole adapter is refreshed because the header text, the removed row and
                    // any placeholder row may all have changed.
                    mAdapter.notifyDataSetChanged();
                }
                dismissLoading();
                // The server's message is shown only on success; failures just dismiss the loading
                // dialog.
                ToastUtil.show(response.getMessage());
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base teardown, matching the registration on the same activity in
        // initView.
        activity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }
}
