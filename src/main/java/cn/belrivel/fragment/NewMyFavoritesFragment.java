/*
 * Shows the user's saved recipes and courses in two tabs, plus a not-logged-in panel whose button
 * opens the login screen. initData sets the panel's visibility from the login state and opens a
 * CollectionRecipeDialog when the user is logged in, then builds the pager. After a login or
 * logout event, refreshData checks the state again. When the user is logged in, it uploads the
 * recipe ids stored locally and clears them on success. In every logged-in branch it posts
 * UpdateRecipeCollectionListEvent. The EventBus registration made in initListener is undone in
 * onDestroyView, and the dialog is released in onDestroy.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.api.recipe.RecipeApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.db.database.RoomDatabase;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.event.LogoutSuccessEvent;
import cn.belrivel.event.UpdateRecipeCollectionListEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.CollectionSearchActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.dialog.CollectionRecipeDialog;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的收藏
 */
public class NewMyFavoritesFragment extends BaseFragment{

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    /**
     * Created only when initData finds a logged-in user, so it stays null for a logged-out start.
     * onDestroy checks for that before releasing it.
     */
    private CollectionRecipeDialog mCollectionRecipeDialog;
    private ImageView mIvSearch;

    @Override
    protected int contentView() {
        return R.layout.fragment_mine_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSlidingTabLayout = findViewById(R.id.mSlidingTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        mIvSearch = findViewById(R.id.iv_search);
        // The field is declared further down. It is assigned here so that initData, refreshData
        // and setUserVisibleHint can toggle its visibility.
        llNotLogin = findViewById(R.id.llNotLogin);
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroyView. Both @Subscribe handlers below only receive
        // events between these two calls.
        EventBus.getDefault().register(this);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionSearchActivity.start(activity);
            }
        });
        //跳转登录
        findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                // The login tap is tracked after the login screen has been started.
                TrackHelper.track("collect_tab_alert_login_btn_click");
            }
        });
    }

    @Override
    protected void initData() {
        // The login state is read once here. Later changes arrive through the login and logout
        // subscribers below.
        if (BelrivelUserManager.getInstance().isLogin()){
            llNotLogin.setVisibility(View.GONE);
            mCollectionRecipeDialog = new CollectionRecipeDialog(activity);
            mCollectionRecipeDialog.show();
        }else {
            llNotLogin.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the two tabs are built whatever the login state.
        setViewPagerData();
    }

    @Override
    protected String getVisibleTrackEvent() {
        return "page_collect_view";
    }

    /**
     * Null until initView runs. This is why setUserVisibleHint checks it before use, since that
     * callback can arrive before the view exists.
     */
    private View llNotLogin;
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCollectionRecipeDialog exists only if initData saw a logged-in user.
        if (mCollectionRecipeDialog != null) {
            mCollectionRecipeDialog.release();
        }
    }

    /**
     * Delivered on the main thread because refreshData changes view visibility. Events that arrive
     * while dataLoaded is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccessEvent(LoginSuccessEvent event){
        if (dataLoaded) {
            //刷新数据
            refreshData();
        }
    }

    /**
     * A logout takes the same path. refreshData then finds no user and shows the login panel
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccessEvent(LogoutSuccessEvent event){
        if (dataLoaded){
            //刷新数据
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks only when the page becomes visible while the login panel is showing. The local
        // recipe count picks the label: for example, 3 stored recipes give the first value and 0
        // gives the second.
        if(isVisibleToUser && llNotLogin != null && llNotLogin.getVisibility()==View.VISIBLE){
            int count = RoomDatabase.getInstance(activity).localRecipeDao().getLocalRecipeCount();
            Map<String, String> map = new HashMap<>();
            map.put("t", count > 0 ? "有收藏" : "没有收藏");
            TrackHelper.track("collect_tab_alert_login_show", map);
        }
    }

    private void refreshData(){
        if (BelrivelUserManager.getInstance().isLogin()){
            llNotLogin.setVisibility(View.GONE);
            //已登录
            List<String> allLocalRecipe = RoomDatabase.getInstance(activity).localRecipeDao().selectAllRecipeIds();
            // A null or empty list skips the upload and posts the update event straight away.
            if (allLocalRecipe!=null&&!allLocalRecipe.isEmpty()){
                //上传本地数据
                RecipeApi.collectionRecipes(allLocalRecipe, new BaseSubscriber<Object>(getLifecycle()) {
                    @Override
                    public void onSuccess(BaseResult<Object> t) {
                        //删除本地数据
                        RoomDatabase.getInstance(activity).localRecipeDao().deleteAll();
                        EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure the local rows are kept, but the event is still posted, as in
                        // the other logged-in branches.
                        EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
                    }
                });
            }else {
                EventBus.getDefault().post(new UpdateRecipeCollectionListEvent());
            }
        }else {
            //未登录
            llNotLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two lists are parallel. Index 0 is the recipe tab and index 1 is the course tab, so
     * titles must stay in the same order as the fragments.
     */
    private void setViewPagerData(){
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CollectionRecipeListFragment());
        fragmentList.add(new CollectionCourseListFragment());

        List<CharSequence> titleList = new ArrayList<>();
        titleList.add(StringUtil.getString(R.string.recipe));
        titleList.add(StringUtil.getString(R.string.course));

        // getItem hands back the instances built above, so each position always returns the same
        // fragment object from this call.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A position past the title list gets a null title instead of an
                // IndexOutOfBoundsException, for example a third fragment added without a title.
                return position >= titleList.size() ? null : titleList.get(position);
            }
        });
        // With no titles the tab strip is hidden. Otherwise it is bound only after the adapter is
        // set, because the tab layout reads its titles from that adapter.
        if (titleList.isEmpty()) {
            mSlidingTabLayout.setVisibility(View.GONE);
        } else {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            mSlidingTabLayout.setViewPager(mViewPager);
        }
    }
}
