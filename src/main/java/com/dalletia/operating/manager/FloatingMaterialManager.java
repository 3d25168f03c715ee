/*
 * Process-wide singleton that fetches a floating material by code, waits out its show delay, then
 * shows its dialog on the current activity unless that activity's class is on an ignore list.
 * startFloating requests the material; on success any earlier floating material is released and a
 * main-thread timer is posted that marks the new one delayed and calls checkShowFloating.
 * checkShowFloating can also be called from outside, and it shows each material instance at most
 * once, only after its delay. releaseFloating(Activity) drops the material only when that activity
 * hosts its dialog, so releasing from another screen keeps it alive.
 */
package com.dalletia.operating.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.listener.SimpleMaterialListener;
import com.dalletia.operating.material.FloatingMaterial;
import com.dalletia.operating.material.MaterialType;

public class FloatingMaterialManager {

    private static FloatingMaterialManager instance;
    /**
     * Bound to the main looper, so the delay callback and its checkShowFloating call run on the UI
     * thread; a release clears all of this handler's pending posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private FloatingMaterial floatingMaterial;
    /**
     * Fully qualified class names from the last startFloating call, matched exactly against
     * Activity.getClass().getName().
     */
    private String[] ignoreActivityClsNames;

    private FloatingMaterialManager() {
    }

    public static FloatingMaterialManager getInstance() {
        if (instance == null) {
            synchronized (FloatingMaterialManager.class) {
                if (instance == null) {
                    instance = new FloatingMaterialManager();
                }
            }
        }
        return instance;
    }

    /**
     * The ignore list is stored at once, before the load answers, so it applies to whichever
     * material the request brings back.
     */
    public void startFloating(String code, String[] ignoreActivityClsNames) {
        this.ignoreActivityClsNames = ignoreActivityClsNames;
        OperatingSdk.getInstance().<FloatingMaterial>getOperatingMaterial(MaterialType.FLOATING)
                .getMaterialInfo(code, null, new SimpleMaterialListener<FloatingMaterial>() {

                    @Override
                    public void onMaterialSuccess(FloatingMaterial material) {
                        // Clears any earlier material and its pending delay post before taking the
                        // new one, so an older timer cannot show a stale material.
                        releaseFloating(true, null);
                        startFloating(material);
                    }

                });
    }

    public void releaseFloating(Activity activity) {
        releaseFloating(false, activity);
    }

    /**
     * Unless mandatory, only releases when the given activity hosts the current floating dialog.
     */
    private void releaseFloating(boolean mandatory, Activity activity) {
        // A non-mandatory release returns unless the activity is non-null and is the very instance
        // hosting the current dialog, so a material not yet shown (dialog still null) survives any
        // activity's release.
        if (!mandatory) {
            if (activity == null) {
                return;
            }
            if (floatingMaterial == null || floatingMaterial.getFloatingMaterialDialog() == null ||
                    activity != floatingMaterial.getFloatingMaterialDialog().getActivity()) {
                return;
            }
        }
        // Cancels the pending show-delay post too, so a material released before its delay ends is
        // not shown later.
        handler.removeCallbacksAndMessages(null);
        if (floatingMaterial != null) {
            floatingMaterial.release();
            floatingMaterial = null;
        }
    }

    public synchronized void checkShowFloating() {
        try {
            Activity activity = OperatingSdk.getInstance().getCurrActivity();
            // Shows only when the delay has passed, the material has not been shown, and the
            // current activity is alive and not ignored; a miss is not retried here, so a later
            // call is needed to show it.
            if (floatingMaterial != null && floatingMaterial.isDelayed() && !floatingMaterial.isShowed() &&
                    activity != null && !activity.isDestroyed() && isNotIgnoreActivity(activity)) {
                floatingMaterial.show(activity);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private boolean isNotIgnoreActivity(Activity activity) {
        // A null or empty list ignores nothing; with the list {"a.Splash"}, only an activity whose
        // class is exactly a.Splash returns false, while a subclass, having another name, returns
        // true.
        if (ignoreActivityClsNames != null && ignoreActivityClsNames.length > 0) {
            String activityClsName = activity.getClass().getName();
            for (String ignoreActivityClsName : ignoreActivityClsNames) {
                if (TextUtils.equals(activityClsName, ignoreActivityClsName)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void startFloating(FloatingMaterial material) {
        if (material != null) {
            floatingMaterial = material;
            // Delay comes from the material result, in milliseconds as Handler.postDelayed takes
            // it; a zero delay still runs on a later main-loop turn.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the field because a release during the wait sets it to null.
                    if (floatingMaterial != null) {
                        floatingMaterial.setDelayed(true);
                    }
                    checkShowFloating();
                }
            }, floatingMaterial.getMaterial().getShowDelay());
        }
    }
}
