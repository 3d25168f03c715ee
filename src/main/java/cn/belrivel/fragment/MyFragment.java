/*
 * Base fragment with toast helpers and one loading dialog per instance. showProgress builds the
 * dialog lazily and then reuses it, dismissProgress hides it only while it is showing, and
 * onDestroyView calls dismissProgress so a visible dialog is closed when the view goes away.
 */
package cn.belrivel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.belrivel.util.NetTool;
import cn.belrivel.view.CustomProgressDialog;

public class MyFragment extends Fragment {
    protected NetTool netTool = new NetTool();
    /*
     * 加载框
     */
    protected CustomProgressDialog customProgressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showToast(String str) {
        // Any exception raised while building or showing the toast is printed instead of being
        // thrown to the caller.
        try {
            showToast(Toast.LENGTH_SHORT, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells that the network can't be reached; callers may be off the main thread. */
    protected void showNetToast() {
        // Skipped when the fragment has no activity, because there is nothing to run the toast on.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("无法连接网络");
                }
            });
        }
    }

    /**
     * time is passed as the Toast duration, for example Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    protected void showToast(int time, String str) {
        Toast.makeText(getActivity(), str, time).show();
    }

    /**
     * 显示加载框
     *
     * @param context 上下文
     */
    protected void showProgress(Context context) {
        // The context is used only on the first call. Later calls reuse the dialog built from it,
        // even if they pass a different context.
        if (customProgressDialog == null) {
            customProgressDialog = new CustomProgressDialog(context);
        }
        customProgressDialog.show();
    }

    /**
     * 关闭加载框
     */
    protected void dismissProgress() {
        // Does nothing if showProgress was never called or the dialog is already hidden.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
    }
}
