package com.belrivel.mcabtest.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The machine id: made once per install and kept in preferences, so every request of this
 * install carries the same id.
 */
public class MachineManager {
    private static final String SP_NAME = "mcab_machine";
    private static final String KEY_MACHINE = "machine";
    private static final MachineManager instance = new MachineManager();
    private String machine;

    private MachineManager() {
    }

    public static MachineManager instance() {
        return instance;
    }

    public synchronized String getMachine(Context context) {
        if (machine == null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            machine = sp.getString(KEY_MACHINE, null);
            if (machine == null) {
                machine = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_MACHINE, machine).apply();
            }
        }
        return machine;
    }
}
