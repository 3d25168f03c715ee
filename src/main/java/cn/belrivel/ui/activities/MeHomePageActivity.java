/*
 * Shows one user's profile page: a header with name, counts, badges and avatar, plus a tabbed
 * pager of that user's content. The user id comes from the intent extra or, when the activity is
 * opened with a data URI, from matching a nickname against a JSON list of users carried in that
 * URI. initView binds the views, registers with EventBus and resolves mUserId; initData then sends
 * a follow-state query and a profile request using that id. A successful profile response fills
 * the header and rebuilds the tabs from the returned counts. Recipe-count events adjust the recipe
 * tab label and the cached counts, and onDestroy unregisters and unbinds.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.UserCenterPagerAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AttentionStateBean;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.PersonalInformationBean;
import cn.belrivel.bean.RecipeCountEvent;
import cn.belrivel.event.ActivityMotionEvent;
import cn.belrivel.event.UserCenterRecipeEvent;
import cn.belrivel.factory.UserCenterFragmentFactory;
import cn.belrivel.fragment.UserCenterControlRecipeFragment;
import cn.belrivel.fragment.UserCenterCourseFragment;
import cn.belrivel.fragment.UserCenterQuestionAnswerFragment;
import cn.belrivel.fragment.UserCenterRecipeAlbumFragment;
import cn.belrivel.fragment.UserCenterRecipeFragment;
import cn.belrivel.fragment.UserCenterStoryFragment;
import cn.belrivel.fragment.UserCenterTalkFragment;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.AtUser;
import cn.belrivel.ui.weibo.FansList;
import cn.belrivel.ui.weibo.FollowList;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.AvoidResultManager;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.UserAvatarView;
import cn.belrivel.widget.dialog.HomeRecipeContributeDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 个人中心
 */
public class MeHomePageActivity extends NewBaseActivity {
    /**
     * Intent extra key under which start and both UserJumpToMeHomeActivity overloads store the
     * user id; initView reads it back.
     */
    public static final String EXTRA_USER_ID = "id";

    @BindView(R.id.rl_title_bar)
    Toolbar mTitleBar;
    @BindView(R.id.mIvAvatar)
    UserAvatarView mIvUserAvatar;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tvFans)
    TextView mTvFans;
    @BindView(R.id.tvAttention)
    TextView mTvAttention;
    @BindView(R.id.mItvAttention)
    ImageTextView mItvAttention;
    @BindView(R.id.ivGender)
    ImageView mIvGender;
    @BindView(R.id.tvLevel)
    TextView mTvLevel;
    @BindView(R.id.ivMember)
    ImageView mIvMember;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.mConstraintLayout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.mItvModify)
    ImageTextView mItvModify;
    @BindView(R.id.tv_speciality)
    TextView mTvSpeciality;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(R.id.iv_create_recipe)
    TextView mIvCreateRecipe;
    /**
     * Starts the settings screen and delivers its result to a callback instead of
     * onActivityResult; it is created at the end of initView, so it exists before any click can
     * reach onModifyPersonalInformation.
     */
    private AvoidResultManager mAvoidResultManager;
    /**
     * Created on the first tap of the create button and reused for later taps.
     */
    private HomeRecipeContributeDialog mCreateRecipeDialog;

    /**
     * Id of the profile on screen; set from the intent extra and possibly replaced by the URI
     * lookup in initView, then used for every request and every self check.
     */
    private String mUserId;
    /**
     * Profile data from the last successful load; null until the first one arrives, which is why
     * the fans and avatar handlers do nothing before then.
     */
    private PersonalInformationBean.DataBean mDataBean;
    private Unbinder unbinder;
    /**
     * Held so that a second initViewPager call, after the profile is reloaded, can remove the old
     * listener before adding a new one instead of stacking listeners on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MeHomePageActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Does not navigate right away: it installs a click listener on the given view that opens the
     * page when the view is tapped.
     */
    public static void UserJumpToMeHomeActivity(final Context context, View view, final String userId){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeHomePageActivity.class);
                intent.putExtra(EXTRA_USER_ID, userId);
                context.startActivity(intent);
            }
        });
    }

    public static void UserJumpToMeHomeActivity(Context context,String userId) {
        Intent intent = new Intent(context, MeHomePageActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.iv_create_recipe)
    void onCreateRecipe() {
        if (mCreateRecipeDialog == null) {
            mCreateRecipeDialog = new HomeRecipeContributeDialog(getActivity());
        }
        mCreateRecipeDialog.show();
    }

    @OnClick(R.id.tvAttentionDesc)
    void onShowAttentionList() {
        FollowList.start(this, mUserId);
    }

    @OnClick(R.id.tvFansDesc)
    void onShowFansList() {
        // The fans count comes from the loaded profile, so taps before the first successful load
        // are ignored.
        if (mDataBean == null) {
            return;
        }
        FansList.start(this, mUserId, parseNumToInt(mDataBean.getFansCount()));
    }

    @OnClick(R.id.mItvModify)
    void onModifyPersonalInformation() {
        // The profile is requested again only when the settings screen returns RESULT_OK, and that
        // reload also rebuilds the header and the tabs.
        mAvoidResultManager.startForResult(PersonalInformationSettings.class, 289, new AvoidResultManager.OnResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    loadPersonalInformation(mUserId);
                }
            }
        });
    }

    @OnClick(R.id.mItvAttention)
    void onAttention() {
        // When checkLogin returns false, no request is sent.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        String url;
        // A selected button means the user is already followed, so a tap unfollows; otherwise the
        // tap follows.
        if (mItvAttention.isSelected()) {
            url = "https://api.recipes.example/belrivel/deleteFollowUser.shtml";
        } else {
            url = "https://api.recipes.example/belrivel/addFollowUser.shtml";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("frienduid", mUserId);
        ApiUtil.post(this, url, requestParams, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only a state of "1" counts as success; any other value takes the same path as a
                // network failure.
                if ("1".equals(baseBean.getState())) {
                    // Selected and checked are flipped together, so they stay consistent with the
                    // state set by queryCurrentAttentionState.
                    mItvAttention.setSelected(!mItvAttention.isSelected());
                    mItvAttention.setCheck(!mItvAttention.isChecked(), !mItvAttention.isChecked());
                    if (mItvAttention.isSelected()) {
                        mItvAttention.setText(getString(R.string.already_followed));
                        ToastUtil.show(getString(R.string.follow_success));
                    } else {
                        mItvAttention.setText(getString(R.string.plus_follow));
                        ToastUtil.show(getString(R.string.del_follow));
                    }
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }
        });
    }

    @OnClick(R.id.mItvMemberCenter)
    void onShowVipMsg() {
        VipActivity.jumpHere(this);
    }

    @OnClick(R.id.mIvAvatar)
    void showLargeAvatarImage() {
        // The large avatar needs the image id from the loaded profile, so taps before the first
        // load do nothing.
        if (null != mDataBean) {
            Intent intent = new Intent(getApplicationContext(), HDAvatarActivity.class);
            intent.putExtra("imgid", mDataBean.getImageid());
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // May be null when the page is opened through a URI; the lookup below can then supply the
        // id.
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        Uri data = getIntent().getData();
        // The text after the first '=' is split at '&'. The first piece is the nickname with one
        // wrapping character at each end, which substring(1, length - 1) removes; the second piece
        // is the JSON user list. For example "x?u=#Ann#&[...]" gives "#Ann#", compared as "Ann".
        // The URI must contain these separators or the array indexing throws.
        if (data != null) {
            String at = data.toString();
            String atto[] = at.split("=");
            String atUser = atto[1];
            String[] atUserList = atUser.split("&");
            String toUserId = atUserList[0];
            String json = atUserList[1];
            List<AtUser> userList = new ArrayList<>();
            if (userList.size() > 0) {
                userList.clear();
            }
            userList = JsonTool.jsonToAtUserList(json);
            // Prefer an exact nickname match, otherwise fall back to a prefix match
            boolean flag = true;
            for (AtUser user : userList) {
                if (user.getNickname().equals(toUserId.substring(1, toUserId.length() - 1))) {
                    mUserId = user.getId();
                    flag = false;
                    break;
                }
            }
            // Prefix pass, run only when no exact match exists: the stripped text starting with a
            // nickname counts. For example "Ann2" matches a user named "Ann". The first such user
            // in list order wins.
            if (flag) {
                for (AtUser user : userList) {
                    if (toUserId.substring(1, toUserId.length() - 1).startsWith(user.getNickname())) {
                        mUserId = user.getId();
                        break;
                    }
                }
            }
        }
        // On your own profile the edit button is shown and the follow button is hidden; on anyone
        // else's profile it is the reverse.
        boolean isCurUser = BelrivelUserManager.getInstance().isUserSelf(mUserId);
        mItvModify.setVisibility(isCurUser ? View.VISIBLE : View.GONE);
        mItvAttention.setVisibility(isCurUser ? View.GONE : View.VISIBLE);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total range plus the offset, which goes negative as the bar collapses, is
                // the distance left to collapse. With a range of 400 and an offset of -395, the
                // value is 5, so the title bar turns white and the status bar is tinted. With an
                // offset of -300, the value is 100, so the bar stays transparent and the status
                // bar view is removed.
                if (appBarLayout.getTotalScrollRange() + verticalOffset < 10) {
                    mTitleBar.setBackgroundColor(Color.WHITE);
                    ScreenUtil.setTranslucentStatusBarBackground(MeHomePageActivity.this, 0x30000000);
                } else {
                    mTitleBar.setBackgroundColor(Color.parseColor("#00000000"));
                    ScreenUtil.removeStatusBarView(MeHomePageActivity.this);
                }
            }
        });

        mAvoidResultManager = new AvoidResultManager(this);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Called after every successful profile load; it replaces the adapter, so earlier tabs and
     * fragments are dropped.
     */
    private void initViewPager(PersonalInformationBean.DataBean data) {
        Log.d("zzz====","initViewPager");
        int talkCount = parseNumToInt(data.getTalkCount());
        int recipeCount = parseNumToInt(data.getRecipeCount());
        int questionAnswerCount = parseNumToInt(data.getQaCount());
        int recipeAlbumCount = parseNumToInt(data.getCollectionSortCount());
        // These two counts are already ints, so they skip parseNumToInt.
        int storyCount = data.getArticleCount();
        int coursecount = data.getOnlineTeachCount();
        List<UserCenterPagerAdapter.UserCenterTab> userCenterTabs = new ArrayList<>();
        addFragment(userCenterTabs, UserCenterCourseFragment.class, coursecount, getString(R.string.course));
        addFragment(userCenterTabs, UserCenterControlRecipeFragment.class, recipeCount, getString(R.string.recipe));
        // The talk tab appears only on your own profile and only with at least one talk, so the
        // indices of the later tabs depend on this condition.
        if (BelrivelUserManager.getInstance().isUserSelf(mUserId) && talkCount > 0) {
            addFragment(userCenterTabs, UserCenterTalkFragment.class, talkCount, getString(R.string.tab_talk));
        }
        addFragment(userCenterTabs, UserCenterRecipeAlbumFragment.class, recipeAlbumCount, getString(R.string.album_s));
        addFragment(userCenterTabs, UserCenterStoryFragment.class, storyCount, getString(R.string.story));
        // A limit equal to the tab count keeps every page alive instead of recreating pages on
        // swipe.
        mViewPager.setOffscreenPageLimit(userCenterTabs.size());
        mViewPager.removeAllViews();
        final UserCenterPagerAdapter userCenterPagerAdapter = new UserCenterPagerAdapter(getSupportFragmentManager(), userCenterTabs);
        mViewPager.setAdapter(userCenterPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        boolean hasTalkTab = BelrivelUserManager.getInstance().isUserSelf(mUserId) && talkCount > 0;
        // Built in the same order as the tabs above, so index i is meant to line up with tab i.
        int[] countArray = hasTalkTab
                ? new int[]{coursecount, recipeCount, talkCount, recipeAlbumCount, storyCount}
                : new int[]{coursecount, recipeCount, recipeAlbumCount, storyCount};
        RecipeCountEvent recipeCountEvent = new RecipeCountEvent(RecipeCountEvent.TYPE_NORMAL,recipeCount);
        // Posted as a sticky event, so a fragment that registers after this point still receives
        // the recipe count.
        EventBus.getDefault().postSticky(recipeCountEvent);
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = userCenterPagerAdapter.getItem(position);
                boolean isCommonRecipe = fragment.getClass() == UserCenterRecipeFragment.class;
                showOrCloseCreateRecipeView(isCommonRecipe);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Selects the first tab with a positive count, and the loop stops at the first positive
        // count either way. For example, a course count of 0 and a recipe count of 5 select tab 1.
        // When every count is 0, the pager stays on its default page.
        for (int i = 0; i < countArray.length; i++) {
            int count = countArray[i];
            if (count > 0) {
                if (userCenterTabs.size() > i) {
                    mViewPager.setCurrentItem(i);
                    break;
                } else {
                    break;
                }
            }
        }

        // Labels have the form "count\ntitle", so each title view is allowed two lines and
        // centered.
        for (int i = 0; i < userCenterTabs.size(); i++) {
            TextView textView = mSlidingTabLayout.getTitleView(i);
            textView.setSingleLine(false);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * When the factory returns null, no tab is added, so the tab list can be shorter than the
     * counts array in initViewPager.
     */
    private void addFragment(List<UserCenterPagerAdapter.UserCenterTab> userCenterTabs, Class fragmentClass, int count, String title) {
        Fragment fragment = UserCenterFragmentFactory.createFragment(fragmentClass, mUserId);
        if (fragment != null) {
            // The question-and-answer fragment gets extra counts written into the arguments it
            // already has; this needs non-null arguments and a loaded mDataBean.
            if (fragmentClass == UserCenterQuestionAnswerFragment.class) {
                Bundle arguments = fragment.getArguments();
                arguments.putInt("key_answer_count", mDataBean.getAnswerCount());
                arguments.putInt("key_question_count", mDataBean.getQuestionCount());
                fragment.setArguments(arguments);
            }
            // A count of 0 or less gives "0 \ntitle". Other counts are capped at 999, so 1500
            // gives "999\ntitle" and 12 gives "12\ntitle".
            UserCenterPagerAdapter.UserCenterTab tab =
                    new UserCenterPagerAdapter.UserCenterTab(
                            (count <= 0 ? ("0" + " \n") + (title) : ((count > 999 ? 999 : count) + "\n" + title)),
                            fragment);
            userCenterTabs.add(tab);
        }
    }

    /**
     * A null, empty or "0" string returns 0 without parsing. Otherwise the trimmed text is parsed,
     * and non-numeric input such as "1.2k" is logged and returns 0.
     */
    private int parseNumToInt(String str) {
        if (TextUtils.isEmpty(str) || "0".equals(str)) {
            return 0;
        }
        int num = 0;
        try {
            num = Integer.parseInt(str.trim());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return num;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initData() {
        // Both requests use mUserId as resolved in initView.
        queryCurrentAttentionState(mUserId);
        loadPersonalInformation(mUserId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The status bar is made translucent so content draws beneath it. The title bar gets top
        // padding and extra height equal to the status bar height, so its controls sit below the
        // status bar.
        ScreenUtil.translucentStatusBar(this);
        int height = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);

        mTitleBar.setPadding(0, height, 0, 0);
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // The height grows rather than being replaced: 150 px plus a 72 px status bar gives 222
        // px.
        layoutParams.height += height;
        mTitleBar.setLayoutParams(layoutParams);

        // Adds the status bar height to the existing top padding; left, right and bottom padding
        // become 0.
        mConstraintLayout.setPadding(0, height + mConstraintLayout.getPaddingTop(), 0, 0);
    }

    private void loadPersonalInformation(final String uid) {
        String url = "http://api.recipes.example/public/getUserPageData.shtml";
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", uid);

        ApiUtil.get(this, url, requestParams, new ApiCallBack<PersonalInformationBean>(PersonalInformationBean.class) {
            @Override
            public void onStartLoad() {
                // The loading indicator shown here is dismissed on both the success path and the
                // failure path.
                showLoading();
            }

            @Override
            public void onSuccess(PersonalInformationBean personalInformationBean) {
                // Success needs state "200" and non-null data; anything else shows the network
                // toast through onFailed.
                if ("200".equals(personalInformationBean.getState()) && personalInformationBean.getData() != null) {
                    showPersonInformation(personalInformationBean.getData());
                    dismissLoading();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(R.string.toast_network_is_unavailable);
            }

        });
    }

    private void queryCurrentAttentionState(String userId) {
        String url = "http://api.recipes.example/belrivel/checkUserIsFollow.shtml";
        RequestParams requestParams = new RequestParams();
        requestParams.put("frienduid", userId);

        ApiUtil.get(this, url, requestParams, new ApiCallBack<AttentionStateBean>(AttentionStateBean.class) {
            @Override
            public void onSuccess(AttentionStateBean attentionStateBean) {
                // A state other than "200" leaves the button in whatever state it already had.
                if (!"200".equals(attentionStateBean.getState())) {
                    return;
                }

                boolean isSelected = "1".equals(attentionStateBean.getIsfollow());

                // Guards against a response that arrives after onDestroy, when unbind has cleared
                // the bound view fields.
                if (mItvAttention != null) {
                    mItvAttention.setSelected(isSelected);
                    mItvAttention.setCheck(isSelected, isSelected);
                }
            }

            @Override
            public void onFailed() {
                // do nothing
            }
        });
    }

    private void showPersonInformation(PersonalInformationBean.DataBean data) {
        // Cached before the views are filled, so onShowFansList, the avatar tap and the tab events
        // can read it.
        mDataBean = data;
        mTvAuthor.setText(data.getTitle());
        String specialities = StringUtil.getSpecialities(data.getSpecialities());
        // An empty speciality list shows a prompt to add one; otherwise the list is inserted into
        // the format string.
        mTvSpeciality.setText(TextUtils.isEmpty(specialities) ? getString(R.string.please_add_your_specialty) : String.format(getString(R.string.format_s_specialty_colon), specialities));
        mTvIntroduction.setText(data.getProfile());
        // Empty counts are shown as "0" instead of blank text.
        mTvFans.setText(TextUtils.isEmpty(data.getFansCount()) ? "0" : data.getFansCount());
        mTvAttention.setText(!TextUtils.isEmpty(data.getFollowsCount()) ? data.getFollowsCount() : "0");
        ImageUtil.displayImageNoDiskCache(this, "1".equals(data.getSex()) ? R.drawable.me_boy : R.drawable.me_girl, mIvGender);
        // Level 0 hides the label, but its text is still set.
        mTvLevel.setVisibility(data.getLevel() == 0 ? View.GONE : View.VISIBLE);
        mTvLevel.setText("LV." + data.getLevel());
        ImageUtil.displayImageNoDiskCache(this, data.isIsMember() ? R.drawable.me_vip_icon_yellow : R.drawable.me_vip_icon_gray, mIvMember);
        mIvUserAvatar.setUserInfo(data.getId(), data.getImageid(), data.getStar());
        // The tabs are rebuilt on every load, so counts changed elsewhere are picked up after a
        // reload.
        initViewPager(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page's analytics timing; onPause ends it with the same class name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; without it the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Delivered on the main thread because it edits a tab view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTabNumEvent(UserCenterRecipeEvent event) {
        // Finds the recipe tab by its label text; when no tab has that title, the event is
        // ignored.
        TextView textView = getTabByTitle(mSlidingTabLayout, getString(R.string.recipe));
        if (textView == null) {
            return;
        }
        // Starts from the cached count. One event type adds one and the other subtracts one; any
        // other type leaves the count as it is. The result is written back into mDataBean, so
        // successive events add up. For example, "5" plus one event that adds one gives 6, and a
        // negative result is shown as 0.
        int count = parseNumToInt(mDataBean.getRecipeCount());

        if (event.getType() == 4097) {
            count++;
        } else if (event.getType() == 4098) {
            count--;
        }

        mDataBean.setRecipeCount(String.valueOf(count));
        textView.setText((count <= 0) ?
                StringUtil.format(R.string.format_d_tab_nums_of_recipe, 0)
                : StringUtil.format(R.string.format_d_tab_nums_of_recipe, count > 999 ? 999 : count));
    }

    /**
     * Matches on containment because the label also includes the count, so the first tab whose
     * text includes the title is returned.
     */
    private TextView getTabByTitle(SlidingTabLayout layout, String title) {
        for (int i = 0; i < layout.getTabCount(); i++) {
            TextView textView = layout.getTitleView(i);
            if (textView.getText().toString().contains(title)) {
                return textView;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down events, and only while the keyboard seems open, are rebroadcast; every
        // event still goes on to the normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isSoftShowing()) {
                ActivityMotionEvent activityMotionEvent = new ActivityMotionEvent(event);
                EventBus.getDefault().post(activityMotionEvent);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard is treated as open when the bottom of the visible frame is above two-thirds
        // of the window height. With a height of 1920 the threshold is 1280, so a bottom of 1100
        // gives true and a bottom of 1920 gives false.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    public void showOrCloseCreateRecipeView(boolean visible) {
        if (mIvCreateRecipe == null) {
            return;
        }
        // The create button is shown only on your own profile, even when the caller asks for it to
        // be visible.
        visible &= BelrivelUserManager.getInstance().isUserSelf(mUserId);
        mIvCreateRecipe.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
