/*
 * Template for dialog fragments. onCreateView inflates the subclass layout and then calls
 * initView, initListener and initData in that order, so views exist before listeners and data are
 * attached. The base also holds one loading dialog at a time and clears it, together with the root
 * view, when the view or the fragment is destroyed. isDestroyView lets callbacks check whether the
 * view is already gone.
 */
package cn.belrivel.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View rootView;
    protected BelrivelLoadingDialog loadingDialog;
    private boolean isDestroyView;

    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflating with a null parent means the layout root's own layout params are not applied
        // against a container. Views must be looked up through rootView, or through findViewById
        // here, not before this point.
        rootView = inflater.inflate(contentView(), null);
        isDestroyView = false;
        initView(savedInstanceState);
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The flag is set before the super call and teardown, so code that runs during destruction
        // already sees the view as gone.
        isDestroyView = true;
        super.onDestroyView();

        // After this, rootView is null, so a later findViewById call throws a
        // NullPointerException.
        destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // destroy can run twice, once here and once from onDestroyView. The second run is harmless
        // because dismissLoading is null-guarded.
        destroy();
    }

    protected abstract int contentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData();

    public void reloadData() {
        initData();
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void destroy() {
        dismissLoading();

        rootView = null;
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
        // Any previous dialog is dismissed first, so only one loading dialog is ever held. The
        // activity is captured in onCreateView, so calling this earlier passes null.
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

}
