/*
 * Hosts four child recipe lists for one category in a ViewPager under a sliding tab strip:
 * comprehensive, today, this week and this month. initData reads the arguments, styles the strip
 * through changViewState, pairs each child fragment with its title in a RecipeKindTab and serves
 * them through a FragmentPagerAdapter. After the first layout with a nonzero width, changTabMargin
 * spreads the tabs across the screen. In home mode each tab gets a pill background that follows
 * the selected page; otherwise an underline indicator marks the current tab.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.api.request.RecipeDayType;
import cn.belrivel.base.BaseFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 相似分类菜谱
 */
public class RecipeListWithKindFragment extends BaseFragment {
    /**
     * These keys are also used by RecipeListWithKindChildFragment to read its own arguments.
     */
    public static final String KEY_FROM_HOME = "fromHome";
    // 分类id
    public static final String KEY_TYPE_ID = "typeId";
    public static final String KEY_TYPE_TITLE = "title";

    private LinearLayout llContent;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    private boolean fromHome;
    private String typeId;
    private String title;

    public static RecipeListWithKindFragment getInstance(boolean fromHome, String typeId, String title) {
        RecipeListWithKindFragment fragment = new RecipeListWithKindFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM_HOME, fromHome);
        bundle.putString(KEY_TYPE_ID, typeId);
        bundle.putString(KEY_TYPE_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_recie_list_with_kind;
    }

    @Override
    protected void initView(Bundle savedInstance) {

        llContent = (LinearLayout) findViewById(R.id.llContent);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Converts dp to pixels: a 16dp outer margin and 12dp by 4dp tab padding. For example,
        // density 3 gives 48, 36 and 12 px. These values must be set before changTabMargin or
        // changTabBackground runs.
        float density = getResources().getDisplayMetrics().density;
        leftRightMargin = (int) (density * 16);
        leftRightPadding = (int) (density * 12);
        topBottomPadding = (int) (density * 4);

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromHome = bundle.getBoolean(KEY_FROM_HOME);
            typeId = bundle.getString(KEY_TYPE_ID);
            title = bundle.getString(KEY_TYPE_TITLE);
        }

        // Needs fromHome, so it runs after the arguments are read.
        changViewState();
        final List<RecipeKindTab> recipeKindTabList = new ArrayList<>(4);

        recipeKindTabList.add(new RecipeKindTab(RecipeListWithKindChildFragment.getInstance(fromHome, typeId,
                title, RecipeDayType.COMPREHENSIVE), "综合"));
        recipeKindTabList.add(new RecipeKindTab(RecipeListWithKindChildFragment.getInstance(fromHome, typeId,
                title, RecipeDayType.DAY), "今日热门"));
        recipeKindTabList.add(new RecipeKindTab(RecipeListWithKindChildFragment.getInstance(fromHome, typeId,
                title, RecipeDayType.WEEK), "本周热门"));
        recipeKindTabList.add(new RecipeKindTab(RecipeListWithKindChildFragment.getInstance(fromHome, typeId,
                title, RecipeDayType.MONTH), "月度热门"));

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return recipeKindTabList.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return recipeKindTabList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return recipeKindTabList.get(position).getTitle();
            }
        });

        // A limit equal to the tab count keeps all four child fragments alive, so each keeps its
        // loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(recipeKindTabList.size());
        slidingTabLayout.setViewPager(viewPager);

        ViewTreeObserver observer = slidingTabLayout.getViewTreeObserver();
        if (observer != null) {
            // Tab widths are zero until laid out, so the listener waits for a nonzero width and
            // then removes itself, which means the margins are computed once.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (slidingTabLayout == null || slidingTabLayout.getWidth() <= 0) {
                        return;
                    }
                    if (slidingTabLayout.getViewTreeObserver() != null) {
                        slidingTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    changTabMargin();
                }
            });
        }

        if (fromHome) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    changTabBackground(position);
                }
            });
            // Styles the first page straight away, since no page-change event fires for the
            // initial page.
            changTabBackground(0);
        } else {
            slidingTabLayout.setIndicatorWidth(16);
        }
    }

    private void changTabMargin() {
        // Any exception while measuring or setting the tabs is caught and printed, and the tabs
        // keep the margins they already had.
        try {
            // Sums the width of each tab's container, subtracts that total and two outer margins
            // from the screen width, and splits the rest into equal gaps between tabs.
            int tabCount = slidingTabLayout.getTabCount();
            int width = getResources().getDisplayMetrics().widthPixels;
            int totalTabWidth = 0;
            for (int i = 0; i < tabCount; i++) {
                TextView titleView = slidingTabLayout.getTitleView(i);
                final ViewGroup parent = (ViewGroup) titleView.getParent();
                final int tabWidth = i == 0 ? parent.getWidth() : parent.getWidth();
                totalTabWidth += parent.getWidth();
            }

            // Example: a 1080px screen with tabs totalling 600px and a 48px margin gives 1080 -
            // 600 - 96 = 384.
            int totalGap = width - totalTabWidth - leftRightMargin * 2;

            // Math.max avoids division by zero with one tab; with four tabs, 384 / 3 = 128.
            int gap = totalGap / Math.max(1, tabCount - 1);

            for (int i = 0; i < tabCount; i++) {
                final ViewGroup parent = (ViewGroup) slidingTabLayout.getTitleView(i).getParent();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // The first tab gets the outer margin on its left, the last on its right, and
                    // each inner side gets half a gap, so adjacent tabs end up one full gap apart.
                    if (i == 0) {

                        marginLayoutParams.leftMargin = leftRightMargin;
                        marginLayoutParams.rightMargin = gap / 2;
                    } else if (i == tabCount - 1) {
                        marginLayoutParams.leftMargin = gap / 2;
                        marginLayoutParams.rightMargin = leftRightMargin;
                    } else {
                        marginLayoutParams.leftMargin = gap / 2;
                        marginLayoutParams.rightMargin = gap / 2;
                    }
                    // Setting the params back is what makes the tab container lay out again with
                    // the new margins.
                    parent.setLayoutParams(marginLayoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private int leftRightMargin;
    private int leftRightPadding;
    private int topBottomPadding;

    /**
     * Every tab gets the same padding; the selected tab gets the yellow pill and the others the
     * grey one.
     */
    private void changTabBackground(int position) {
        try {
            int count = slidingTabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TextView titleView = slidingTabLayout.getTitleView(i);
                titleView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
                titleView.setBackgroundResource(i == position ? R.drawable.shape_yellow_radius30 : R.drawable.shape_f4f4f4_radius30);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void changViewState() {
        // Home mode hides the indicator, shows selected text in white and uses a negative 16dp top
        // padding to pull the content up. Otherwise a 1-high indicator matches the title width.
        slidingTabLayout.setIndicatorHeight(fromHome ? 0 : 1);
        slidingTabLayout.setTextSelectColor(activity.getResources().getColor(fromHome ? R.color.white : R.color.color_bg_selected));
        slidingTabLayout.setIndicatorWidthEqualTitle(!fromHome);
        llContent.setPadding(0, fromHome ? (int) (-16 * getResources().getDisplayMetrics().density) : 0, 0, 0);
    }


    /**
     * Pairs a child fragment with the tab title the pager adapter shows for it.
     */
    public static class RecipeKindTab {
        private final RecipeListWithKindChildFragment fragment;
        private final String title;

        public RecipeKindTab(RecipeListWithKindChildFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public RecipeListWithKindChildFragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }
    }
}
