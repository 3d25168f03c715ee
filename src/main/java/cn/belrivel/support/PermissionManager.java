/*
 * Asks for runtime permissions under a caller-chosen key and remembers, in the
 * "permission_requests" preferences, whether the last answer under that key was a refusal.
 * requestPermission runs the callback at once if everything is held, shows the settings dialog if
 * the key is flagged, and otherwise hands the request to a PermissionFragment added to the
 * screen's fragment manager. The fragment passes the system's answer to onResult, which flags the
 * key on any refusal, or clears the flag and runs the callback. Title, message and callback are
 * set through the chained setters before requestPermission.
 */
package cn.belrivel.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.belrivel.util.PackageUtil;

/**
 * Runtime permissions for a screen: the callback runs once every permission asked for is granted.
 * The system is asked through a headless fragment, so the screen needs no result code of its own.
 * Once a request under a key has been refused, the next request under it explains the need with
 * the dialog's title and message and offers the app's settings page instead.
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";
    private static final String PREFS_NAME = "permission_requests";
    /**
     * The fragment passes on only results that carry this code.
     */
    private static final int REQUEST_CODE = 0x5e1;

    public interface OnResultCallback {
        void onGrant();
    }

    private FragmentActivity activity;
    private Fragment fragment;
    private String dialogTitle;
    private String dialogMessage;
    private OnResultCallback resultCallback;

    public PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Exactly one of activity and fragment is set by the constructors; the fragment's context is
     * null while it is not attached.
     */
    private Context context() {
        return activity != null ? activity : fragment.getContext();
    }

    public PermissionManager setDialogTitle(String title) {
        dialogTitle = title;
        return this;
    }

    public PermissionManager setDialogMessage(String message) {
        dialogMessage = message;
        return this;
    }

    public PermissionManager setResultCallback(OnResultCallback callback) {
        resultCallback = callback;
        return this;
    }

    /**
     * Stops at the first permission not granted; with no permissions at all the loop never runs
     * and the answer is true.
     */
    public boolean isHavePermission(String... permissions) {
        Context context = context();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void requestPermission(String key, String... permissions) {
        if (context() == null) {
            return;
        }
        if (isHavePermission(permissions)) {
            if (resultCallback != null) {
                resultCallback.onGrant();
            }
            return;
        }
        // The flag is written by onResult after a refusal, so a second request under the same key
        // shows the dialog instead of the system prompt.
        if (prefs().getBoolean(key, false)) {
            showSettingDialog();
            return;
        }
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager();
        // Reuses the fragment already added under TAG so repeated requests don't stack copies;
        // commitNow attaches it synchronously, since the fragment must be attached before it can
        // call requestPermissions.
        PermissionFragment permissionFragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            manager.beginTransaction().add(permissionFragment, TAG).commitNow();
        }
        permissionFragment.request(this, key, permissions);
    }

    /**
     * An empty result array, as when the request is interrupted, changes nothing and runs no
     * callback. With results GRANTED, DENIED the loop meets DENIED, flags the key and returns
     * without the callback.
     */
    void onResult(String key, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                prefs().edit().putBoolean(key, true).apply();
                return;
            }
        }
        // Clearing the flag on a full grant lets a later request under this key reach the system
        // prompt again.
        prefs().edit().remove(key).apply();
        if (resultCallback != null) {
            resultCallback.onGrant();
        }
    }

    private void showSettingDialog() {
        final Context context = context();
        // Title and message are whatever the setters left, null if they were never called; OK
        // passes the context to PackageUtil.jumpSetting, Cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> PackageUtil.jumpSetting(context))
                .show();
    }

    /** Lets go of the screen and the callback. */
    public void destroy() {
        resultCallback = null;
        activity = null;
        fragment = null;
    }

    /** Asks the system for the permissions and hands the answer back to its manager. */
    public static class PermissionFragment extends Fragment {

        private PermissionManager manager;
        private String key;

        /**
         * Keeps one manager and key at a time, so a second request before the first answer
         * replaces the key the answer is reported under.
         */
        void request(PermissionManager manager, String key, String[] permissions) {
            this.manager = manager;
            this.key = key;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Answers for other request codes, or arriving with no manager or no context, are
            // dropped.
            if (requestCode == REQUEST_CODE && manager != null && manager.context() != null) {
                manager.onResult(key, grantResults);
            }
        }
    }
}
