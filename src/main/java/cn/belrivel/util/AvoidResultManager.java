/*
 * The constructor used decides the host, so exactly one of activity or fragment is set. Each start
 * call finds or creates the tagged AvoidResultFragment in that host's fragment manager and lets it
 * launch the intent. The callback then runs without the host overriding onActivityResult.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts activities for a result and hands the result to a callback instead of the caller's
 * onActivityResult, through a headless AvoidResultFragment added to the activity (or fragment).
 */
public class AvoidResultManager {

    private static final String TAG = "AvoidResultManager";

    public interface OnResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final FragmentActivity activity;
    private final Fragment fragment;

    public AvoidResultManager(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public AvoidResultManager(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        // With a fragment host, requireContext throws if the fragment is not attached, so starting
        // by class needs an attached fragment.
        return activity != null ? activity : fragment.requireContext();
    }

    private AvoidResultFragment getAvoidResultFragment() {
        // A fragment host uses its child manager, so the helper fragment belongs to that fragment
        // rather than to its activity.
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager();
        AvoidResultFragment resultFragment = (AvoidResultFragment) manager.findFragmentByTag(TAG);
        if (resultFragment == null) {
            resultFragment = new AvoidResultFragment();
            // commitNow adds it at once, so this same call can start through it, and a later
            // lookup by TAG finds it instead of adding a second one.
            manager.beginTransaction().add(resultFragment, TAG).commitNow();
        }
        return resultFragment;
    }

    public void startForResult(Intent intent, int requestCode, OnResultCallback callback) {
        getAvoidResultFragment().startForResult(intent, requestCode, callback);
    }

    public void startForResult(Class<?> activityClass, int requestCode, OnResultCallback callback) {
        startForResult(new Intent(context(), activityClass), requestCode, callback);
    }
}
