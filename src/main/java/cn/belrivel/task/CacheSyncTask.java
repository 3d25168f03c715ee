package cn.belrivel.task;

import android.content.Context;

import cn.belrivel.thread.SendOperatingThread;

/**
 * The older login screen's name for SendOperatingThread: after a login, sends the collection
 * changes queued while logged out and refreshes the cached collection list.
 */
public class CacheSyncTask extends SendOperatingThread {

    public CacheSyncTask(Context context) {
        super(context);
    }
}
