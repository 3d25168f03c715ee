/*
 * Package helpers: reading the app's version name and handing a local apk to the system installer.
 */
package com.dalletia.operating.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class PackageUtil {

    protected PackageUtil() {
    }

    /**
     * The app's version name, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the system installer on a downloaded apk, shared through the app's file provider.
     */
    public static void installApk(Context context, String localPath) {
        try {
            // The authority is the package name plus .opm.fileprovider, so the manifest must
            // declare a FileProvider under that authority with paths covering localPath; otherwise
            // getUriForFile throws and the error is only printed. NEW_TASK lets a non-activity
            // context start the installer, and the read grant lets the installer open the content
            // uri.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".opm.fileprovider", new File(localPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
