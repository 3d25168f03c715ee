/*
 * Reads a fresh MemoryInfo from the system ActivityManager and formats its availMem bytes as text.
 */
package cn.belrivel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

/**
 * The device's free memory as text, such as "1.2 GB".
 */
public class GetDeviceMemory {

    private final Context context;

    /**
     * Kept for both the service lookup and the unit formatting.
     */
    public GetDeviceMemory(Context context) {
        this.context = context;
    }

    public String getAvailMemory() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Formatter.formatFileSize(context, info.availMem);
    }
}
