/*
 * Builds a tab pager for one course tag from the two extras that start() writes. initData reads
 * the title and the JSON list of titles, falls back to a single page, and gives
 * MallDetailPagerAdapter one fragment for each non-empty title. The sliding tab strip then follows
 * that pager. initData uses the views that initView looks up.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.adapter.MallDetailPagerAdapter;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.CourseTypeListFragment;
import cn.belrivel.widget.TitleBar;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses of one course tag (HomeCourseTagAdapter): one CourseTypeListFragment page per title in
 * the tag's list, which comes as a JSON array of strings; with no list, the tag's own title is
 * the one page.
 */
public class TeachTagActivity extends NewBaseActivity {
    private static final String EXTRA_LIST = "extra_list";
    private static final String EXTRA_TITLE = "extra_title";

    private TitleBar mTitleBar;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    /**
     * Either extra may be null; initData copes with a missing or unparsable list and with a
     * missing title.
     */
    public static void start(Context context, String listJson, String title) {
        Intent intent = new Intent(context, TeachTagActivity.class);
        intent.putExtra(EXTRA_LIST, listJson);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_teach_tag;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mSlidingTabLayout = findViewById(R.id.mSlidingTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mTitleBar.setTitle(title);
        List<String> titles = null;
        // A malformed list string makes Gson throw, and the exception is only logged. A null extra
        // makes Gson return null. In both cases titles stays null and the fallback below applies.
        try {
            titles = new Gson().fromJson(getIntent().getStringExtra(EXTRA_LIST), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a list of "[]" or null with the title "Baking" gives one page named "Baking". A
        // null title gives an empty name, which the loop below skips, leaving no pages.
        if (titles == null || titles.isEmpty()) {
            titles = new ArrayList<>();
            titles.add(title == null ? "" : title);
        }
        List<MallDetailPagerAdapter.UserCenterTab> tabs = new ArrayList<>();
        for (String tag : titles) {
            // Empty titles get no tab, so ["Cake", ""] yields one page.
            if (!TextUtils.isEmpty(tag)) {
                tabs.add(new MallDetailPagerAdapter.UserCenterTab(tag, CourseTypeListFragment.newInstance(tag)));
            }
        }
        mViewPager.setAdapter(new MallDetailPagerAdapter(getSupportFragmentManager(), tabs));
        // The tab strip takes its tabs from the pager's adapter, so the adapter is set first.
        mSlidingTabLayout.setViewPager(mViewPager);
    }
}
