/*
 * Hosts HomeRecipeKindFragment in mFlContainer under a title bar reading 菜谱分类. It records a
 * page_class_view tracking event when data initialization runs, and releases its view bindings on
 * destroy.
 */
package cn.belrivel.ui.activities;

import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.fragment.HomeRecipeKindFragment;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.TitleBar;

/**
 * @desc 菜谱分类
 */
public class RecipeKindActivity extends NewBaseActivity {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mFlContainer)
    FrameLayout mFlContainer;
    private Unbinder unbinder;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        TrackHelper.track("page_class_view");
    }

    @Override
    protected void initView() {
        // Binding must come first, since the title bar is used on the next line.
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle("菜谱分类");
        HomeRecipeKindFragment fragment = new HomeRecipeKindFragment();
        // commit() schedules the transaction rather than running it at once, so the fragment is
        // not yet attached when initView returns.
        getSupportFragmentManager().beginTransaction()
                .add(fragment, "recipeKind")
                .replace(R.id.mFlContainer, fragment)
                .commit();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_blank;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
