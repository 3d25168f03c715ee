package cn.belrivel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The operating module's PackageUtil (version name, apk install) with the app's package name and
 * the system's page of its settings.
 */
public class PackageUtil extends com.dalletia.operating.util.PackageUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void jumpSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
