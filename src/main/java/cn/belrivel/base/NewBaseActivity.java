/*
 * Activity template. onCreate sets the subclass layout, keeps the android.R.id.content container,
 * and then calls initView, initListener and initData in that order. In onPostCreate, a subclass
 * that opts in gets a translucent status bar with a dim black background, and the content
 * container is pushed down by the status-bar height. onDestroy dismisses the loading dialog and
 * passes the activity to ApiUtil.cancel before the superclass teardown.
 */
package cn.belrivel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.belrivel.api.ApiUtil;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ScreenUtil;

/**
 * 新基础类
 * 在{@link BelrivelActivity} 的基础上，将多余且重复的方法替换为抽象方法
 */
public abstract class NewBaseActivity extends BelrivelActivity {

    protected ViewGroup mRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentViewId());

        // This is the platform container that holds the layout set above, not the subclass's own
        // layout root.
        mRootLayout = (ViewGroup) findViewById(android.R.id.content);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This step runs only if a subclass overrides isSetTranslucentStatusBar to return true.
        // The 0x30000000 value is ARGB black with alpha 0x30, which is 48 of 255.
        if (mRootLayout != null && isSetTranslucentStatusBar()) {
            //状态栏透明
            ScreenUtil.translucentStatusBar(this);

            //设置半透明黑色状态栏背景
            ScreenUtil.setTranslucentStatusBarBackground(this, 0x30000000);

            // The status-bar height becomes the container's top margin, so the content starts
            // below the now translucent bar instead of under it.
            int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
            ViewGroup.LayoutParams tempParams = mRootLayout.getLayoutParams();
            // Without margin-capable layout params, the margin is skipped and the content stays
            // under the status bar.
            if (tempParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tempParams).topMargin = statusBarHeight;
            }
        }
    }

    /**
     * 在布局设置完后，增加状态栏高度的上边距
     *
     * @param view          需要增加边框的view
     * @param isCurrentView 是否在已有边框的基础上加上状态栏高度
     */
    public void addStatusBarHeightMarginTop(View view, boolean isCurrentView) {
        if (view == null) {
            return;
        }

        int statusBarHeight = ScreenUtil.getStatusBarHeightWithTranslucentStatus(this);
        // Unlike onPostCreate, this casts without checking, so a view whose params do not support
        // margins throws a ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // With isCurrentView true, an existing margin of 10 and a bar height of 24 give 34. With
        // false, the margin becomes 24.
        if (isCurrentView){
            layoutParams.topMargin += statusBarHeight;
        }else {
            layoutParams.topMargin = statusBarHeight;
        }
    }

    /**
     * 是否设置透明状态栏
     */
    public boolean isSetTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();

        // This is done before super.onDestroy, while the activity is still a valid key for
        // cancellation.
        ApiUtil.cancel(this);
        super.onDestroy();
    }

    /**
     * 获取内容布局ID
     */
    protected abstract int getContentViewId();

    /**
     * 对界面上的组件进行初始化设置
     */
    protected abstract void initView();

    /**
     * 对界面上的组件添加监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Returns this, typed as NewBaseActivity, so getActivity() inside a subclass gives back the
     * activity itself.
     */
    protected NewBaseActivity getActivity() {
        return this;
    }
}
