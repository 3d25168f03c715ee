/*
 * Shows recipe videos in a vertical, one-page-per-screen RecyclerView and plays the page the user
 * lands on through Jzvd's shared player. initView reads the intent extras, builds the adapter
 * around dataBeansList and wires the page-select, page-release and child-detach callbacks that
 * start and stop playback. initData makes the first request for the entry type, and later pages
 * load when the selected page is three from the end. Each successful page request increments
 * pageIndex. Like and collect taps check login first, then send a toggle request whose type comes
 * from the icon's selected state, and flip that state only when the server reports success.
 */
package cn.belrivel.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.VideoCollectBean;
import cn.belrivel.bean.VideoDetailBean;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.ViewPagerLayoutManager;
import cn.belrivel.util.ImmersionUtils;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.adapter.TikTokRecyclerViewAdapter;
import cn.belrivel.video.bean.NewVideoListBean;
import cn.belrivel.video.bean.UserVideoRecipeListBean;
import cn.belrivel.video.bean.VideoListBean;
import cn.belrivel.video.supports.BaseTikTokJzStd;
import cn.belrivel.video.supports.JzvdStdTikTok;
import cn.jzvd.Jzvd;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListVideoActivity extends NewBaseActivity {
    /**
     * Entry types, stored under EXTRA_TYPE, that decide which endpoint loads further pages; a
     * missing extra falls back to 81, the home type.
     */
    public final static int TYPE_FROM_HOME = 81;
    public final static int TYPE_FROM_COLLECT = 82;
    public final static int TYPE_FROM_USER_CENTER = 83;
    public final static int TYPE_FROM_NOTIFICATION = 84;
    /**
     * Intent keys written by the start/starts helpers at the bottom and read back in initView and
     * initData.
     */
    public final static String EXTRA_TYPE = "extra_type";
    public final static String EXTRA_LIST = "extra_list";
    public final static String EXTRA_INDEX = "extra_index";
    public final static String EXTRA_POSITION = "extra_position";
    public final static String EXTRA_USERID = "extra_userid";
    public final static String EXTRA_RECIPE_ID = "extra_id";


    private RecyclerView rvTiktok;
    private TikTokRecyclerViewAdapter mAdapter;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Starts at -1 so that the first onPageSelected, for position 0, is not swallowed by the
     * equality guard.
     */
    private int mCurrentPosition = -1;
    private ImageView mBack;

    /**
     * The adapter receives this list reference, so it must be replaced from the intent before the
     * adapter is built; getVideoRecipeDetail appends to it directly.
     */
    private List<NewVideoListBean.DataBean> dataBeansList = new ArrayList<>();
    /**
     * Adapter position to scroll to at start; the intent value defaults to 0, and without an
     * intent list the initial 1 is kept.
     */
    private int pagePosition = 1;
    /**
     * Next page number to request; incremented after each successful page, so it always points one
     * past the last page loaded.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the list endpoints; when a list is passed in, it becomes that list's
     * length, so 15 incoming items make each later request ask for 15.
     */
    private int size = 10;
    /**
     * User whose videos are listed for the user-center type; may be null for the other entry
     * points.
     */
    private String mUerId ;
    private String mRecipeId;
    private boolean isMySelf;

    private int mType = 0;
    /**
     * Reset to 0 on every autoPlayVideo call, so only the first attached child is ever used.
     */
    int index = 0;
    @Override
    protected void initView() {

        mType = getIntent().getIntExtra(EXTRA_TYPE,81);
        // The notification type ignores any passed list and loads its single recipe in initData
        // instead.
        if (getIntent() !=null && getIntent().getParcelableArrayListExtra(EXTRA_LIST)!=null && (mType != TYPE_FROM_NOTIFICATION)){
            dataBeansList = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
            pageIndex = getIntent().getIntExtra(EXTRA_INDEX,1);
            pagePosition = getIntent().getIntExtra(EXTRA_POSITION,0);
            // The caller passes the page it already loaded, so the first load-more asks for the
            // next one; an index of 2 makes the first request ask for page 3.
            pageIndex ++ ;
            this.size = dataBeansList.size();
        }

        if (getIntent() !=null){
            mUerId = getIntent().getStringExtra(EXTRA_USERID);
        }
        // Decides in requestRecipeUserVideoList whether the logged-in user's id is sent instead of
        // mUerId.
        isMySelf = BelrivelUserManager.getInstance().isMySelf(mUerId);
        rvTiktok = this.mRootLayout.findViewById(R.id.rv_tiktok);

        mAdapter = new TikTokRecyclerViewAdapter(getActivity(), dataBeansList);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getActivity(), RecyclerView.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        // Opens the pager on the item the caller tapped rather than at the top of the list.
        rvTiktok.scrollToPosition(pagePosition);

        mBack = findViewById(R.id.titleBar);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mAdapter.setOnAdapterItemChildClick(new TikTokRecyclerViewAdapter.onAdapterItemChildClick() {
            @Override
            public void onStar(ImageView imageView, String recipeId) {
                cancelOrAddZan(recipeId,imageView);
            }

            @Override
            public void onCollect(ImageView imageView, String recipeId) {
                cancelOrCollected(recipeId,imageView);
            }
        });
        // Playback follows the pager: the first layout autoplays, a page switch autoplays again
        // and records the position, and a released page stops the shared player.
        mViewPagerLayoutManager.setOnViewPagerListener(new ViewPagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                autoPlayVideo();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page recorded as current stops playback, so releasing some other page
                // leaves the running video alone.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The layout manager can report the same page more than once; the guard avoids
                // restarting playback and repeating the load-more check.
                if (mCurrentPosition == position) return;
                // autoPlayVideo uses child 0 of the RecyclerView, the first attached view, not the
                // adapter item at this position.
                autoPlayVideo();
                mCurrentPosition = position;

                // The check is exact equality: with 10 items, a load starts only on landing at
                // position 7, and jumping past 7 triggers nothing. The notification type has no
                // branch, so it never pages.
                if (mCurrentPosition == dataBeansList.size()-3){
                    if (mType == TYPE_FROM_HOME){
                        requestRecipeClassifyList();
                    }else if (mType == TYPE_FROM_COLLECT){
                        requestRecipeCollectVideoList();
                    }else if (mType == TYPE_FROM_USER_CENTER){
                        requestRecipeUserVideoList();
                    }
                }
            }
        });

        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A reattached page shows its cover image again until playback starts over it.
                ImageView imgs = view.findViewById(R.id.imgs);
                imgs.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                BaseTikTokJzStd jzStd = view.findViewById(R.id.videoView);
                // Stops the shared player only when the detached page owns the URL currently
                // playing, so scrolling other pages away does not cut off the active video.
                if (jzStd != null && Jzvd.CURRENT_JZVD != null && jzStd.jzDataSource != null && jzStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // keep playback when the current video is in full screen
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recipe_video_list;
    }

    @Override
    protected void initData() {
        // The home type makes no first request here; its first page comes from the intent list,
        // and more pages come from the page-select listener.
        if (mType == TYPE_FROM_COLLECT){
            requestRecipeCollectVideoList();
        }
        if (mType == TYPE_FROM_USER_CENTER){
            requestRecipeUserVideoList();
        }
        if (mType == TYPE_FROM_NOTIFICATION){
            mRecipeId = getIntent().getStringExtra(EXTRA_RECIPE_ID);
            // The recipe id comes only from the intent, written by the start(Context, String, int)
            // helper.
            getVideoRecipeDetail(mRecipeId);
        }
    }

    /**
     * Starts the preloaded video in the first attached child; it does nothing if the RecyclerView
     * has no children yet or that child has no videoView.
     */
    private void autoPlayVideo() {
        index = 0;
        if (rvTiktok != null && rvTiktok.getChildAt(index) != null) {
            JzvdStdTikTok jzvdStdTikTok = rvTiktok.getChildAt(index).findViewById(R.id.videoView);
            if (jzvdStdTikTok != null) {
                jzvdStdTikTok.startVideoAfterPreloading();
            }
        }
    }


    @Override
    protected void initListener() {

    }

    /**
     * Fetches one recipe and turns it into a list item, mapping videoPlayUrl to videoUrl. It
     * appends the item to dataBeansList and refreshes the whole adapter. A non-zero code or
     * missing data goes to onFailed with the server message, or a fixed string when that message
     * is empty.
     */
    private void getVideoRecipeDetail(String recipeId){
        RequestParams params = new RequestParams();
        params.put("recipeId",recipeId);
        ApiUtil.get(this, "http://api.videoapp.example/pub/video/recipe/detail", params, new ApiCallBack<VideoDetailBean>(VideoDetailBean.class) {
            @Override
            public void onSuccess(VideoDetailBean videoDetailBean) {
                if (videoDetailBean!=null && videoDetailBean.getCode() ==0 && videoDetailBean.getData()!=null){
                    VideoDetailBean.DataBean dataBean = videoDetailBean.getData();
                    NewVideoListBean.DataBean bean = new NewVideoListBean.DataBean();
                    bean.setIntro(dataBean.getIntro());
                    bean.setAuthorId(dataBean.getAuthorId().toString());
                    bean.setCoverId(dataBean.getCoverId());
                    bean.setAuthorName(dataBean.getAuthorName());
                    bean.setVideoUrl(dataBean.getVideoPlayUrl());
                    bean.setId(dataBean.getId().toString());
                    bean.setTitle(dataBean.getTitle());
                    dataBeansList.add(bean);
                    mAdapter.notifyDataSetChanged();
                }else {
                    onFailed ( videoDetailBean!=null && !TextUtils.isEmpty(videoDetailBean.getMsg ( ) ) ? videoDetailBean.getMsg ( ) : getString(R.string.toast_get_recipe_detail_failed) );
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtil.show(TextUtils.isEmpty(errorMsg) ? getString(R.string.toast_get_recipe_detail_failed) : errorMsg);
            }
        });

    }

    /**
     * Type "1" is sent when the icon is not selected and "0" when it is; a selected heart
     * therefore requests removal of the like.
     */
    private void cancelOrAddZan(String recipeId,ImageView itvZan) {

        if(!BelrivelUserManager.getInstance().checkLogin(this)){
            ToastUtil.show("未登录");
            return;
        }
        cancelOrAddZan(itvZan.isSelected() ? "0" : "1", recipeId,  itvZan);
    }
    private void cancelOrAddZan(final String type, String mRecipeId, final ImageView itvZan) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("recipeId", mRecipeId);
        params.put("type", type);
        ApiUtil.get(this, "http://api.videoapp.example/usr/video/recipe/like", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse s) {
                dismissLoading();
                String mg = s.getMessage();
                if (s.getCode() == 0) {
                    // The icon flips only after a code 0 reply, so its selected state keeps
                    // matching what the server accepted.
                    itvZan.setSelected(!itvZan.isSelected());
                } else {
                    if (TextUtils.isEmpty(mg)) {
                        // The state is still unflipped here, so a selected icon means removal was
                        // attempted and the dislike-failed text is chosen.
                        mg =  itvZan.isSelected() ? getString(R.string.toast_dislike_failed) : getString(R.string.toast_like_failed);
                    }
                    ToastUtil.show(mg);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(itvZan.isSelected() ? getString(R.string.toast_dislike_failed) : getString(R.string.toast_like_failed));
            }
        });

    }


    private void cancelOrCollected(String recipeId,ImageView itvCollection) {

        if(!BelrivelUserManager.getInstance().checkLogin(this)){
            ToastUtil.show("未登录");
            return;
        }
        cancelOrCollected(itvCollection.isSelected() ? "0" : "1", recipeId,  itvCollection);
    }

    /**
     * Same toggle pattern as the like request. On success it also sends the
     * "Delete_mine_collect_Recipe" broadcast and posts UpdateRecipeCollectionListEvent, so screens
     * that listen for these can refresh their collection lists.
     */
    private void cancelOrCollected(final String type, String mRecipeId, final ImageView itvCollection) {

        showLoading();
        RequestParams params = new RequestParams();
        params.put("recipeId", mRecipeId);
        params.put("type", type);
        ApiUtil.get(this, "http://api.videoapp.example/usr/video/recipe/collect", params, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse s) {
                dismissLoading();
                String mg = s.getMessage();
                if (s.getCode() == 0) {
                    itvCollection.setSelected(!itvCollection.isSelected());
                    // An implicit broadcast keyed only by action string; any receiver registered
                    // for that action gets it.
                    Intent intent = new Intent("Delete_mine_collect_Recipe");
                    getActivity().sendBroadcast(intent);
                    EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
                } else {
                    ToastUtil.show(TextUtils.isEmpty(mg) ? StringUtil.getString(
                            itvCollection.isSelected() ? R.string.dis_collected_failed : R.string.collected_faiied) : mg);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(StringUtil.getString(itvCollection.isSelected() ? R.string.dis_collected_failed : R.string.collected_faiied));
            }
        });

    }

    /**
     * Loads the next page of the home feed. A null data list with code 0 still advances pageIndex
     * and adds nothing. A non-zero code shows the network toast and leaves pageIndex unchanged, so
     * that page is requested again the next time the threshold is reached.
     */
    private void requestRecipeClassifyList(){
        RequestParams params = new RequestParams();
        params.put("size",String.valueOf(size));
        params.put("page",String.valueOf(pageIndex));
        Log.d("========aaaaa","size"+size+"page"+String.valueOf(pageIndex));
        ApiUtil.get(this, "http://api.videoapp.example/pub/video/recipe/data", params, new ApiCallBack<NewVideoListBean>(NewVideoListBean.class) {
            @Override
            public void onSuccess(NewVideoListBean newVideoListBean) {
                dismissLoading();
                List<NewVideoListBean.DataBean> dataBeans = newVideoListBean.getData();

                if (newVideoListBean.getCode()==0){
                    pageIndex ++;
                    mAdapter.addData(dataBeans==null?new ArrayList<>():dataBeans);

                }else{
                    onFailed();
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
     * Loads the next page of the user's collected recipes and copies each entry into the list item
     * type the adapter uses. Null data counts as failure, unlike the home feed.
     */
    private void requestRecipeCollectVideoList(){
        RequestParams params = new RequestParams();
        params.put("size",String.valueOf(size));
        params.put("page",String.valueOf(pageIndex));

        ApiUtil.get(this, "http://api.videoapp.example/usr/video/recipe/collect/list", params, new ApiCallBack<VideoCollectBean>(VideoCollectBean.class) {
            @Override
            public void onSuccess(VideoCollectBean videoCollectBean) {
                dismissLoading();
                List<VideoCollectBean.DataBean> dataBeans = videoCollectBean.getData();
                if (videoCollectBean.getCode() == 0 && dataBeans !=null){
                    // The adapter holds one item type, so each collected entry is copied field by
                    // field before being added.
                    List<NewVideoListBean.DataBean> data = new ArrayList<>();
                    for (VideoCollectBean.DataBean dataBean : dataBeans){
                        NewVideoListBean.DataBean dataBean1 = new NewVideoListBean.DataBean();
                        dataBean1.setVideoUrl(dataBean.getVideoUrl());
                        dataBean1.setTitle(dataBean.getTitle());
                        dataBean1.setIntro(dataBean.getIntro());
                        dataBean1.setAuthorName(dataBean.getAuthorName());
                        dataBean1.setAuthorId(dataBean.getAuthorId().toString());
                        dataBean1.setCoverId(dataBean.getCoverId());
                        dataBean1.setId(dataBean.getId().toString());
                        data.add(dataBean1);
                    }
                    pageIndex ++;
                    mAdapter.addData(data);
                }else{
                    onFailed();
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
     * Loads the next page of one user's recipes, nested under data.list in the reply. Null author
     * name or author id become empty strings rather than failing the page.
     */
    private void requestRecipeUserVideoList(){
        RequestParams params = new RequestParams();
        params.put("size",String.valueOf(size));
        params.put("page",String.valueOf(pageIndex));
        // When isMySelf is true, the id comes from the logged-in user info rather than the intent
        // extra.
        params.put("userId",isMySelf? BelrivelUserManager.getInstance().getUserInfo().getId():mUerId);
        ApiUtil.get(this, "http://api.videoapp.example/pub/user/video/recipe/list", params, new ApiCallBack<UserVideoRecipeListBean>(UserVideoRecipeListBean.class) {
            @Override
            public void onSuccess(UserVideoRecipeListBean userVideoRecipeListBean) {
                dismissLoading();
                if (userVideoRecipeListBean!=null && userVideoRecipeListBean.getCode() ==0 && userVideoRecipeListBean.getData()!=null){
                    List<UserVideoRecipeListBean.DataBean.ListBean> dataBeans = userVideoRecipeListBean.getData().getList();
                    List<NewVideoListBean.DataBean> data = new ArrayList<>();
                    for (UserVideoRecipeListBean.DataBean.ListBean dataBean : dataBeans){
                        NewVideoListBean.DataBean dataBean1 = new NewVideoListBean.DataBean();
                        dataBean1.setTitle(dataBean.getTitle());
                        dataBean1.setIntro(dataBean.getIntro());
                        dataBean1.setAuthorName(dataBean.getAuthorName()==null?"":dataBean.getAuthorName().toString());
                        dataBean1.setAuthorId(dataBean.getAuthorId()==null?"":dataBean.getAuthorId().toString());
                        dataBean1.setCoverId(dataBean.getCoverId());
                        dataBean1.setId(dataBean.getId().toString());
                        data.add(dataBean1);
                    }
                    pageIndex ++;
                    mAdapter.addData(data);

                }else{
                    onFailed();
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
     * Sets a transparent status bar after the layout exists; on API 21 and later it also draws a
     * black navigation bar, and any exception from the window calls is ignored.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ImmersionUtils.setTransparentStatusBar(this);
        ImmersionUtils.setWindowTransparentStatusBar(getWindow(), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setNavigationBarColor(Color.BLACK);
            }catch (Exception e){

            }
        }
    }

    //跳转页
    public static void start(Context context, ArrayList<VideoListBean.DataBean> list, int type, int pageIndex, int pagePosition) {
        // Opens the pager with a list of VideoListBean items stored under the same EXTRA_LIST key
        // that initView reads back as NewVideoListBean items.
        Intent intent = new Intent(context,ListVideoActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        intent.putExtra(EXTRA_INDEX,pageIndex);
        intent.putParcelableArrayListExtra(EXTRA_LIST,list);
        intent.putExtra(EXTRA_POSITION,pagePosition);
        context.startActivity(intent);
    }

    /**
     * Same as start but with NewVideoListBean items; user-center callers need the overload with a
     * userId so requestRecipeUserVideoList has a target.
     */
    public static void starts(Context context, ArrayList<NewVideoListBean.DataBean> list, int type, int pageIndex, int pagePosition) {
        Intent intent = new Intent(context,ListVideoActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        intent.putExtra(EXTRA_INDEX,pageIndex);
        intent.putParcelableArrayListExtra(EXTRA_LIST,list);
        intent.putExtra(EXTRA_POSITION,pagePosition);
        context.startActivity(intent);

    }

    public static void starts(Context context, ArrayList<NewVideoListBean.DataBean> list, int type, int pageIndex, int pagePosition,String userId) {
        Intent intent = new Intent(context,ListVideoActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        intent.putExtra(EXTRA_INDEX,pageIndex);
        intent.putParcelableArrayListExtra(EXTRA_LIST,list);
        intent.putExtra(EXTRA_POSITION,pagePosition);
        // Becomes mUerId in initView and decides isMySelf.
        intent.putExtra(EXTRA_USERID,userId);
        context.startActivity(intent);
    }

    /**
     * Notification entry: no list is passed, so the pager starts empty and shows only the recipe
     * that getVideoRecipeDetail fetches.
     */
    public static void start(Context context, String recipeId, int type) {
        Intent intent = new Intent(context,ListVideoActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        intent.putExtra(EXTRA_RECIPE_ID,recipeId);
        context.startActivity(intent);

    }

    @Override
    protected void onPause(){
        super.onPause();
        // Releasing here stops any video still playing in the shared Jzvd player once the screen
        // is paused.
        Jzvd.releaseAllVideos();
    }





}
