/*
 * Shows one recipe category, with its title and id taken from the launching intent. The title goes
 * on the title bar. The id and title create a single RecipeListWithKindFragment, hosted in a
 * ViewPager through a FragmentPagerAdapter. If the activity is started without these extras, null
 * strings reach both the title bar and the fragment.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.RecipeListWithKindFragment;
import cn.belrivel.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SecondClassificationActivity extends NewBaseActivity {

    private ViewPager viewPager;
    private TitleBar titleBar;

    public static final String EXTRA_TYPE_ID = "id";
    public static final String EXTRA_TYPE_TITLE = "title";

    /**
     * Stores the id and title under the keys that initData reads back.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, SecondClassificationActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, id);
        intent.putExtra(EXTRA_TYPE_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_second_classfication_vp;
    }

    @Override
    protected void initView() {
        // These views are looked up here and used later in initData.
        titleBar = findViewById(R.id.titleBar);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TYPE_TITLE));
        List<Fragment> fragmentList = new ArrayList<>();

        RecipeListWithKindFragment recipeListWithKindFragment = RecipeListWithKindFragment
                .getInstance(false, getIntent().getStringExtra(EXTRA_TYPE_ID),
                        getIntent().getStringExtra(EXTRA_TYPE_TITLE));
        fragmentList.add(recipeListWithKindFragment);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Serves fragments from the local list that the anonymous adapter captures; the
                // list holds one fragment, so position is always 0.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(adapter);
        // With one fragment this passes 0, and ViewPager raises limits below 1 to 1.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }


}
