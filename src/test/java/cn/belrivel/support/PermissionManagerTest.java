/*
 * Checks PermissionManager's flow on a plain FragmentActivity for the RECORD_AUDIO permission. A
 * permission already held runs the callback at once without adding a fragment. Otherwise a
 * PermissionFragment is added under the tag "PermissionManager" and the system's answer is fed to
 * it by calling its onRequestPermissionsResult directly. A count of callback runs is what every
 * test asserts on.
 */
package cn.belrivel.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The callback runs only once every permission is granted; after a refusal the next request
 * explains the need instead of asking the system again.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private FragmentActivity activity;
    private PermissionManager manager;
    /**
     * Counts runs of the result callback; it starts at zero because JUnit creates a new test
     * instance for each test.
     */
    private int grants;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog title and message are the texts shown when a refused permission is requested
        // again; the callback only increments grants.
        manager = new PermissionManager(activity).setDialogTitle("需要获取麦克风权限").setDialogMessage("发布语音需要获取麦克风权限")
                .setResultCallback(() -> grants++);
    }

    /**
     * Returns null until a request has gone to the system, since only then is the fragment added.
     */
    private PermissionManager.PermissionFragment fragment() {
        return (PermissionManager.PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionManager");
    }

    @Test
    public void aGrantedPermissionRunsTheCallbackAtOnce() {
        // The shadow grants the permission so the manager sees it as already held.
        org.robolectric.Shadows.shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(manager.isHavePermission(Manifest.permission.RECORD_AUDIO));
        manager.requestPermission("audio", Manifest.permission.RECORD_AUDIO);
        assertEquals(1, grants);
        // No fragment is added when nothing has to be asked.
        assertNull(fragment());
    }

    @Test
    public void theSystemIsAskedAndOnlyAGrantRunsTheCallback() {
        manager.requestPermission("audio", Manifest.permission.RECORD_AUDIO);
        assertEquals(0, grants);
        assertNotNull(fragment());
        // Hands the fragment a granted result as the system would; the callback runs only on this
        // answer, not on the request itself.
        fragment().onRequestPermissionsResult(0x5e1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grants);
    }

    @Test
    public void afterARefusalTheNextRequestExplainsTheNeed() {
        manager.requestPermission("audio", Manifest.permission.RECORD_AUDIO);
        fragment().onRequestPermissionsResult(0x5e1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, grants);
        // The refusal itself shows no explanation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The same request after a refusal goes to the dialog instead of to the system.
        manager.requestPermission("audio", Manifest.permission.RECORD_AUDIO);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("发布语音需要获取麦克风权限", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(0, grants);
        // The dialog alone grants nothing: the permission is still not held and the callback has
        // not run.
        assertFalse(manager.isHavePermission(Manifest.permission.RECORD_AUDIO));
    }
}
