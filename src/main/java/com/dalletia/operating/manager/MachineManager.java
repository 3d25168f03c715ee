package com.dalletia.operating.manager;

import android.content.Context;

/**
 * The device id sent with each operating request: the app's own machine id.
 */
public class MachineManager {
    private static final MachineManager instance = new MachineManager();

    private MachineManager() {
    }

    public static MachineManager getInstance() {
        return instance;
    }

    public String getMachine(Context context) {
        return com.belrivel.mcabtest.support.utils.MachineManager.instance().getMachine(context);
    }
}
