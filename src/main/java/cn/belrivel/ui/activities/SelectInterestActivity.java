/*
 * Full-screen interest picker that shows the interest catalog in a four-column grid, with the
 * user's current picks, and submits the selection. A refresh chains getAllInterestData, then
 * getUserInterestData, then interestAdapter.setNewData and finishLoad. A failure at either request
 * ends the refresh as unsuccessful. The submit and skip buttons both lead to submit, which posts
 * the adapter's selected map, or straight to finish. finish is overridden to open MainActivity, so
 * every finish call leads to the main screen.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.adapter.InterestAdapter;
import cn.belrivel.api.interests.InterestApi;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.InterestResult;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.util.ClickUtils;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 选择兴趣
 */
public class SelectInterestActivity extends NewBaseActivity implements View.OnClickListener {

    private TextView tvSubmit, tvSkip;
    private RecyclerView recyclerView;
    private InterestAdapter interestAdapter;
    private MySmartRefreshLayout refreshLayout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_interest;
    }

    @Override
    protected void initView() {
        //设置内容区域延伸到状态栏下方
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets the layout extend under the status bar while keeping insets stable.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // From Android P the status bar is transparent, and content may draw into the short-edge
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //适配刘海屏
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSkip = findViewById(R.id.tv_skip);
    }

    @Override
    protected void initListener() {
        tvSubmit.setOnClickListener(this);
        tvSkip.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state, because finishLoad sets it after every load.
                refreshLayout.setNoMoreData(false);
                getAllInterestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    protected void initData() {
        // Four interests per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        interestAdapter = new InterestAdapter();
        recyclerView.setAdapter(interestAdapter);
        // The adapter is attached first, so the data from the refresh chain has a view to fill.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking pairs onPageStart here with onPageEnd in onPause, both keyed by the
        // class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so submit does not post twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvSubmit:
                submit(false);
                break;
            case R.id.tv_skip:
                skip();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // MainActivity is started before the normal finish, so every exit through finish opens the
        // main screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        super.finish();
    }

    //获取所有兴趣数据
    private void getAllInterestData() {
        InterestApi.getAllInterests(new BaseSubscriber<List<InterestResult>>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<List<InterestResult>> result) {
                List<InterestResult> list = result.getData();
                // The submit button appears only when the catalog is non-empty; an empty or
                // missing catalog ends the refresh as failed, without asking for the user's picks.
                if (list != null && list.size() > 0) {
                    tvSubmit.setVisibility(View.VISIBLE);
                    getUserInterestData(list);
                } else {
                    finishLoad(false);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                finishLoad(false);
            }
        });
    }

    //获取用户所有兴趣数据
    private void getUserInterestData(List<InterestResult> interestList) {
        InterestApi.getUserInterests(new BaseSubscriber<List<String>>(getLifecycle()) {
            @Override
            public void onSuccess(BaseResult<List<String>> result) {
                // Passes the catalog together with the user's saved interests, a list of strings,
                // so the adapter can show what is already picked.
                interestAdapter.setNewData(interestList, result.getData());
                finishLoad(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                finishLoad(false);
            }
        });
    }

    //关闭列表加载动画（0 为刷新，1 为加载更多）
    private void finishLoad(boolean success) {
        // Both the refresh and the load-more animations are closed, because callers do not track
        // which one ran; the third argument marks that no more data follows.
        refreshLayout.finish(0, success, true);
        refreshLayout.finish(1, success, true);
    }

    //跳过兴趣选择
    private void skip() {
        // Skipping with nothing selected still submits the empty map in silent mode; skipping with
        // a selection closes without submitting it.
        if (interestAdapter.getSelectedInterestMap().isEmpty()) {
            submit(true);
        } else {
            finish();
        }
    }

    //提交兴趣选择
    private void submit(final boolean skip) {
        InterestApi.submitInterest(interestAdapter.getSelectedInterestMap(), new BaseSubscriber<Object>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<Object> result) {
                dismissLoading();
                // In skip mode no toast is shown; otherwise a state of "200" shows the success
                // toast, and any other state shows the server message or a default text.
                if (!skip) {
                    if ("200".equals(result.getState())) {
                        showToast(getString(R.string.toast_submit_success));
                    } else {
                        showToast(TextUtils.isEmpty(result.getMsg()) ?
                                getString(R.string.toast_submit_failed) : result.getMsg());
                    }
                }
                // Any response that reaches onSuccess closes the screen, even one whose state is
                // not "200".
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoading();
                // A failed normal submit only shows a toast and leaves the screen open for a
                // retry; in skip mode the screen closes anyway.
                if (!skip) {
                    showToast(TextUtils.isEmpty(msg) ?
                            getString(R.string.toast_submit_failed) : msg);
                } else {
                    finish();
                }
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SelectInterestActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
