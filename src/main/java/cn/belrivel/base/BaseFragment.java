/*
 * Base fragment with lazy, one-time data loading. initData runs only when the view exists, the
 * parent fragment is visible, data has not been loaded yet, and the fragment is user-visible (or a
 * subclass opts out of that check). Both onCreateView and visibility changes call firstInitData,
 * so the load happens on whichever comes second. destroy resets the flags so a recreated view
 * loads again. Becoming visible also retries loading for BaseFragment children and reports a
 * tracking event.
 */
package cn.belrivel.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

import java.util.Map;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected BelrivelLoadingDialog loadingDialog;

    protected boolean uiPrepare;//界面准备就绪
    protected boolean dataLoaded;//数据已加载

    private boolean isDestroyView;

    public Activity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before the view exists. In that case uiPrepare is false and nothing
        // loads, and onCreateView retries the load later.
        firstInitData();

        if (isVisibleToUser) {
            // A child left unloaded while this fragment was hidden loads now that it shows.
            if (isAdded()) {
                // Child fragments whose load was blocked by this parent being hidden pass the
                // parent check now. The isAdded guard is needed because getChildFragmentManager
                // throws on a fragment that is not attached.
                for (Fragment child : getChildFragmentManager().getFragments()) {
                    if (child instanceof BaseFragment) {
                        ((BaseFragment) child).firstInitData();
                    }
                }
            }
            // A subclass that returns a map sends its parameters with the event. The default null
            // sends the event name alone.
            Map<String, String> params = getTrackEventMap();
            if (params == null) {
                TrackHelper.track(getVisibleTrackEvent());
            } else {
                TrackHelper.track(getVisibleTrackEvent(), params);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflating with a null parent drops the layout root's params against any container.
        rootView = inflater.inflate(contentView(), null);
        uiPrepare = true;
        isDestroyView = false;
        initView(savedInstanceState);
        initListener();
        // This covers the case where the fragment was already marked visible before its view was
        // created.
        firstInitData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        isDestroyView = true;
        super.onDestroyView();

        destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroy();
    }

    protected abstract int contentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData();

    public void reloadData() {
        initData();
    }

    /**
     * The caller's target type decides the cast, so a mismatched type fails with a
     * ClassCastException at the assignment. The call also throws a NullPointerException once
     * destroy has cleared rootView.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void firstInitData() {
        //父Fragment不可见时不加载数据
        boolean isParentVisible = true;
        Fragment parent = getParentFragment();
        // A fragment with no parent counts as visible, so top-level fragments depend only on their
        // own hint.
        if (parent != null && !parent.getUserVisibleHint()) {
            isParentVisible = false;
        }

        if (uiPrepare && isParentVisible && !dataLoaded && (getUserVisibleHint() || ignoreUserVisible())) {
            // The flag is set before initData, so repeated visibility callbacks or child retries
            // never load twice for the same view.
            dataLoaded = true;
            initData();
        }
    }

    /**
     * 是否忽略fragment用户可见
     *
     * @return true 忽略
     */
    protected boolean ignoreUserVisible() {
        return false;
    }

    public void destroy() {
        dismissLoading();

        rootView = null;
        // Clearing both flags makes the next onCreateView act as a first load. Running this twice,
        // from onDestroyView and onDestroy, leaves the same state.
        uiPrepare = false;
        dataLoaded = false;
    }

    /**
     * 显示Loading框
     * 默认点击返回键可取消，点击外部不取消
     */
    public void showLoading() {
        showLoading(true, false);
    }

    /**
     * 显示Loading框
     *
     * @param cancelable            是否可以取消
     * @param canceledOnTouchOutside 是否点击外部可以取消
     */
    public void showLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        dismissLoading();

        loadingDialog = new BelrivelLoadingDialog(activity);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isDestroyView() {
        return isDestroyView;
    }


    /**
     * 获取埋点自定义参数
     *
     * @return null 时只上报事件名，不带参数
     */
    protected Map<String, String> getTrackEventMap() {
        return null;
    }

    protected String getVisibleTrackEvent() {
        return null;
    }
}
