/*
 * Shows the signed-in user's collected course albums in a paged, pull-to-refresh list, from which
 * the user can open an album's detail screen or remove an album. onCreate builds the views and
 * requests page 0. The refresh and load-more listeners set mType and mPage before calling
 * getCourseAlbumList, whose callback passes the result to getCourseAlbumSuccess or
 * getCourseAlbumFailed. Both of those read mType to decide how to update mCourseAlbumList and how
 * to end the refresh layout. A successful delete, or a changed result coming back from the detail
 * screen, sets RESULT_OK so the calling screen can tell that the collection changed.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.CollectionCourseAlbumsPreviewBean;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionCourseAlbumActivity extends BelrivelActivity {

    /**
     * Request code used when opening an album's detail screen; onActivityResult matches it before
     * reloading the list.
     */
    private static final int REQ_COURSE_ALBUM_DETAIL = 290;

    /**
     * Zero-based page index sent to the server: incremented on load-more, reset to 0 on refresh
     * and in onActivityResult, and decremented when a load-more request fails.
     */
    private int mPage = 0;
    /**
     * Mode of the pending request, set before each call and read by the callbacks: 0 means a
     * refresh whose results replace the list, 1 means a load-more whose results are appended.
     */
    private int mType = 0;
    private MySmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mCourseAlbumRecyclerView;
    /**
     * Same list instance the adapter displays; it is changed in place and then the adapter is
     * notified.
     */
    private List<CollectionCourseAlbumsPreviewBean.ListBean> mCourseAlbumList;
    private BaseQuickAdapter<CollectionCourseAlbumsPreviewBean.ListBean, BaseViewHolder> mCourseAlbumAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_album_collection);
        initView();
        // The first load keeps the default page 0 and mType 0, so it is handled exactly like a
        // refresh.
        getCourseAlbumList(mPage);
    }

    private void initView(){
        mCourseAlbumRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mSmartRefreshLayout = (MySmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
        findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initRecyclerView();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mType = 0;
                mPage = 0;
                getCourseAlbumList(mPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mType = 1;
                mPage++;
                getCourseAlbumList(mPage);

            }
        });
    }

    private void initRecyclerView(){
        mCourseAlbumList = new ArrayList<>();
        mCourseAlbumAdapter = new BaseQuickAdapter<CollectionCourseAlbumsPreviewBean.ListBean, BaseViewHolder>(R.layout.adapter_recipe_and_album_collection, mCourseAlbumList) {

            // Pixel sizes are computed once per adapter from the screen density; at density 2.0,
            // for example, 148dp becomes 296px, 20dp becomes 40px and 12dp becomes 24px.
            int imgWidth = (int) (148 * getResources().getDisplayMetrics().density);
            int dp20 = (int) (20 * getResources().getDisplayMetrics().density);
            int dp12 = (int) (12 * getResources().getDisplayMetrics().density);

            @Override
            protected void convert(BaseViewHolder helper, CollectionCourseAlbumsPreviewBean.ListBean item) {
                // Padding is set on every bind so each recycled row keeps 20dp horizontal and 12dp
                // vertical insets.
                helper.itemView.setPadding(dp20, dp12, dp20, dp12);
                ImageView mImg = (ImageView) helper.getView(R.id.iv_img);
                ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getHimg(), imgWidth, mImg, false);
                // The add-to-album view is hidden, and tv_delete is registered as a child click so
                // its taps reach the OnItemChildClickListener below and not the item click.
                helper.setText(R.id.tv_title, item.getTitle())
                      .setText(R.id.tv_recipe_num, item.getTeachNum() + "节课程")
                      .setGone(R.id.tv_add_to_album, false)
                      .addOnClickListener(R.id.tv_delete);
            }
        };
        mCourseAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCourseAlbumAdapter.bindToRecyclerView(mCourseAlbumRecyclerView);
        // The empty view appears when the list has no items; its button opens the course special
        // list and closes this screen.
        mCourseAlbumAdapter.setEmptyView(R.layout.empty_collection_course_album_layout);
        mCourseAlbumAdapter.getEmptyView().findViewById(R.id.tv_btn_go_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseSpecialListActivity.start(CollectionCourseAlbumActivity.this);
                finish();
            }
        });
        mCourseAlbumRecyclerView.setAdapter(mCourseAlbumAdapter);
        mCourseAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CollectionCourseAlbumActivity.this, CourseSpecialDetailActivity.class);
                // The album id goes under the key "id"; any RESULT_OK from the detail screen is
                // handled in onActivityResult.
                intent.putExtra("id", mCourseAlbumAdapter.getItem(position).getId());
                startActivityForResult(intent, REQ_COURSE_ALBUM_DETAIL);
            }
        });
        mCourseAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_delete){
                    // The position is the adapter position at click time, and the delete callback
                    // later uses it to remove that row.
                    deleteCourseAlbum(mCourseAlbumAdapter.getItem(position), position);
                }
            }
        });
    }

    /**
     * Sends the album id with type "0" to the server; on state "200" it removes the row at the
     * captured position and marks this screen's result as OK.
     */
    private void deleteCourseAlbum(CollectionCourseAlbumsPreviewBean.ListBean item, final int position){
        RequestParams params = new RequestParams();
        params.put("id", item.getId());
        params.put("type", "0");
        ApiUtil.get(CollectionCourseAlbumActivity.this, "http://api.recipes.example/belrivel/collectOnlineTeachAlbum.shtml", params, new ApiCallBack<BaseResponse>(BaseResponse.class){

            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // TextUtils.equals is null-tolerant, so a response with no state takes the failure
                // branch and does not crash.
                if(TextUtils.equals(baseResponse.getState(), "200")) {
                    mCourseAlbumAdapter.remove(position);
                    mCourseAlbumAdapter.notifyItemChanged(position);
                    setResult(RESULT_OK);
                    dismissLoading();
                }else{
                    // Non-200 responses are routed through onFailed, so the toast and the loading
                    // dismissal happen in one place.
                    onFailed(baseResponse.getMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(message);
                dismissLoading();
            }
        });
    }

    private void getCourseAlbumList(int page){
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // The user id comes from BelrivelUserManager's current user info, together with the page
        // number sent as a string.
        params.put("uid", BelrivelUserManager.getInstance().getUserInfo().getId());
        ApiUtil.get(CollectionCourseAlbumActivity.this, "http://api.recipes.example/public/getOnlineTeachAlbumCollectionList.shtml", params,  new ApiCallBack<CollectionCourseAlbumsPreviewBean>(CollectionCourseAlbumsPreviewBean.class) {

            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(CollectionCourseAlbumsPreviewBean bean) {
                // Success needs both state "200" and a non-null list; anything else falls to
                // onFailed, which shows a fixed toast and rolls back the page.
                if(TextUtils.equals(bean.getState(), "200") && bean.getList() != null){
                    List<CollectionCourseAlbumsPreviewBean.ListBean> list = bean.getList();
                    getCourseAlbumSuccess(list);
                    dismissLoading();
                }else{
                    onFailed(bean.getMessage());
                }

            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show("网络错误");
                getCourseAlbumFailed();
                dismissLoading();
            }
        });
    }

    /**
     * On a refresh the old items are cleared first. An empty load-more page ends the load-more
     * with a third argument of true and returns without notifying the adapter. Otherwise the
     * layout is finished with false, the items are appended and the adapter is notified. An empty
     * refresh page therefore leaves the list empty, which makes the adapter show its empty view.
     */
    private void getCourseAlbumSuccess(List<CollectionCourseAlbumsPreviewBean.ListBean> list){
        if(mType == 0){
            mCourseAlbumList.clear();
        }
        if(list == null || list.size() == 0){
            if(mType == 1){
                mSmartRefreshLayout.finish(mType, true, true);
                return;
            }
        }
        mSmartRefreshLayout.finish(mType, true, false);
        if (list != null) {
            mCourseAlbumList.addAll(list);
        }
        mCourseAlbumAdapter.notifyDataSetChanged();
    }

    /**
     * On a failed load-more the page number is rolled back, so the next load-more asks for the
     * same page again; for example, if page 2 fails, mPage returns to 1 and the next load-more
     * requests page 2.
     */
    private void getCourseAlbumFailed(){
        mSmartRefreshLayout.finish(mType, false, false);
        if(mType == 1){
            mPage--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen reported a change, so the list reloads from page 0 as a refresh and
        // RESULT_OK is passed on to this screen's caller.
        if(requestCode == REQ_COURSE_ALBUM_DETAIL && resultCode == RESULT_OK){
            mPage = 0;
            mType = 0;
            getCourseAlbumList(0);
            setResult(RESULT_OK);
        }
    }
}
