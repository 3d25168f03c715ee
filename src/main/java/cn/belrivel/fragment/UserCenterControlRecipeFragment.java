/*
 * Holds two child pages for one user, a recipe page and a video recipe page, in a ViewPager. The
 * ViewPager and a radio group each update the other when the selection changes. The two tab labels
 * show counts: sticky RecipeCountEvent posts set either label, and a request for the first page of
 * video recipes sets the video label from its total. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.RecipeCountEvent;
import cn.belrivel.video.bean.UserVideoRecipeListBean;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：个人主页发布的食谱列表<br/>
 */
public class UserCenterControlRecipeFragment extends BaseFragment {
    /**
     * The same key is read from this fragment's arguments and reused in the arguments given to
     * both child pages.
     */
    public static final String EXTRA_KEY_USER_ID = "userid";

    @BindView(R.id.content_vp)
    ViewPager mContentVp;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.tabItemNormal)
    RadioButton mRadioNormal;
    @BindView(R.id.tabItemVideo)
    RadioButton mRadioVideo;

    private String userId;
    private Unbinder unbinder;
    /**
     * Page order is recipes at index 0 and video at index 1, matching the tab order that both
     * listeners rely on.
     */
    private List<Fragment> mContentFrag = new ArrayList<>();

    @Override
    protected int contentView() {
        return R.layout.frgment_user_control_recipe;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when one subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound before initViewPager, which uses all four bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initViewPager();
    }

    @Override
    protected void initData() {
        getUserRecipeList();
    }

    @Override
    protected void initListener() {

    }

    private void initViewPager() {
        // userId is read here and later sent by getUserRecipeList; without arguments it stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(EXTRA_KEY_USER_ID);
        }

        // The first tab is checked before the listener is attached, so this initial check does not
        // move the pager.
        mRadioGroup.check(R.id.tabItemNormal);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.tabItemNormal:
                        mContentVp.setCurrentItem(0);
                        break;
                    case R.id.tabItemVideo:
                        mContentVp.setCurrentItem(1);
                        break;
                }
            }
        });

        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is used as the radio group's child index, so the buttons must sit
                // in page order. An index with no child is ignored.
                if (mRadioGroup.getChildAt(position) == null) {
                    return;
                }
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        UserCenterRecipeFragment recipeFragment = new UserCenterRecipeFragment();
        // One Bundle is shared by both child pages, so both receive the same user id.
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_USER_ID, userId);
        recipeFragment.setArguments(args);

        UserVideoRecipeListFragment videoFragment = new UserVideoRecipeListFragment();
        videoFragment.setArguments(args);

        mContentFrag.add(recipeFragment);
        mContentFrag.add(videoFragment);

        // The child fragment manager nests the pages inside this fragment.
        mContentVp.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    private void getUserRecipeList() {
        RequestParams requestParams = new RequestParams();
        // Only page 1 is requested, and only its total is used, to label the video tab.
        requestParams.put("page", "1");
        requestParams.put("userId", userId);
        ApiUtil.get(this, "http://api.kitchen.example/pub/user/video/recipe/list", requestParams, new ApiCallBack<UserVideoRecipeListBean>(UserVideoRecipeListBean.class) {
            @Override
            public void onSuccess(UserVideoRecipeListBean bean) {
                dismissLoading();
                // Any response that is not code 0 with data goes to an empty onFailed, leaving the
                // label unchanged; dismissLoading runs in either case.
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    if (bean.getData() != null) {
                        mRadioVideo.setText("视频·" + bean.getData().getTotal() + "篇");
                    }

                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Counts posted by the page update the tab labels. The page posts its count sticky, before this
     * fragment exists; MAIN_ORDERED delivers it on the main thread after onCreate's registration,
     * once the views that the handler touches are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void recipeCount(RecipeCountEvent event) {
        // Event types other than the two constants leave both labels as they are.
        if (event.getType() == RecipeCountEvent.TYPE_NORMAL) {
            mRadioNormal.setText("图文·" + event.getCount() + "篇");
        } else if (event.getType() == RecipeCountEvent.TYPE_VIDEO) {
            mRadioVideo.setText("视频·" + event.getCount() + "篇");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the four view fields; the reference is dropped because a second unbind
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the pages from mContentFrag by index, and the page count is that list's size.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mContentFrag.get(position);
        }

        @Override
        public int getCount() {
            return mContentFrag.size();
        }
    }
}
