/*
 * Carries out the built-in action when a material is clicked, unless the custom click adapter from
 * the SDK config claims the click first. Download-type materials either install an APK that
 * OpmDownloadManager already has locally or download one and install it once the download
 * succeeds. Web-type materials open NormalWebActivity with the material's link; before that, on
 * Android P and later, a process other than the main one gets its own WebView data directory
 * suffix, applied at most once per process through a static flag. Other skip types do nothing.
 */
package com.dalletia.operating.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalletia.operating.OperatingConfig;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.adapter.CustomClickAdapter;
import com.dalletia.operating.download.DownloadHelper;
import com.dalletia.operating.download.DownloadListener;
import com.dalletia.operating.download.OpmDownloadManager;
import com.dalletia.operating.entity.JumpType;
import com.dalletia.operating.response.MaterialResult;
import com.dalletia.operating.web.NormalWebActivity;

import java.util.List;

/**
 * 内部跳转打开一些内容
 */
public class InnerJumpUtil {

    private InnerJumpUtil() {
    }


    public static void innerJump(Context context, MaterialResult material) {
        OperatingConfig config = OperatingSdk.getInstance().getConfig();
        // Without a config no built-in click action runs.
        if (config == null) {
            return;
        }

        CustomClickAdapter adapter = config.getCustomClickAdapter();
        // 如果自定义处理了点击事件，不做任何处理
        if (adapter != null && adapter.onMaterialClick(context, material)) {
            return;
        }

        // Comparing from the constant's side keeps a null skip type from throwing; it just matches
        // neither branch.
        if (JumpType.DOWNLOAD.getType().equals(material.getSkipType())) {
            String localApk = OpmDownloadManager.getInstance().getLocalApk(material);
            // The local APK lookup has three outcomes here: null starts a fresh download, an empty
            // string does nothing, and any other value is installed as a path.
            if (localApk == null) {
                DownloadHelper downloadHelper = new DownloadHelper(context, material.getSkipLinks());
                downloadHelper.setListener(new DownloadListener() {
                    @Override
                    public void onSuccess(Context context, String localPath) {
                        PackageUtil.installApk(context, localPath);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                    }
                });
                downloadHelper.download();
            } else if (!"".equals(localApk)) {
                PackageUtil.installApk(context, localApk);
            }
        } else if (JumpType.WEB.getType().equals(material.getSkipType())) {
            // 打开webView
            checkFitWebView(context);
            NormalWebActivity.start(context, material.getSkipLinks());
        }
    }

    /**
     * 多进程引起WebView数据文件夹冲突
     */
    private static boolean webViewFitted;

    /**
     * WebView.setDataDirectorySuffix has to run before any WebView exists in the process, which is
     * why this check comes before the web activity starts. The flag is set before the call, so the
     * suffix is attempted at most once per process even if the call throws; in the main process
     * the flag stays false and the check repeats on each web click.
     */
    private static void checkFitWebView(Context context) {
        if (!webViewFitted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = getProcessName(context);
                // In the main process the process name equals the package name and the default
                // data directory is kept; a process named e.g. com.example.app:web would use that
                // name as its suffix.
                if (!TextUtils.equals(context.getPackageName(), processName)) {
                    webViewFitted = true;
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null when context is null, no entry matches, or the lookup throws.
     */
    private static String getProcessName(Context context) {
        if (context != null) {
            try {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        return processInfo.processName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
