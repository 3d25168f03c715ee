/*
 * Robolectric tests of the photo grid that PhotoPickerActivity holds. Pictures stands in for the
 * device's media provider and answers every query with three photos in one album. The first test
 * registers no provider, so the grid is empty and pressing done with nothing picked shows a toast
 * and leaves the activity open. The second registers Pictures under MediaStore.AUTHORITY with a
 * limit of 2, lays out the grid, previews a photo and closes the preview, then picks until the
 * limit refuses a third.
 */
package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.ui.activities.PhotoPickerActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo grid in PhotoPickerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerFragmentTest {

    /** The device's pictures: three in one album. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Column names come from the caller's projection, and each row fills values in order
            // as id, path and album, so the query must ask for three columns in that order. Rows 1
            // to 3 give /sdcard/DCIM/p1.jpg to p3.jpg, all in "Camera".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 3; i++) {
                cursor.addRow(new Object[]{i, "/sdcard/DCIM/p" + i + ".jpg", "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only reads, so the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void doneWithNothingPickedAsksForAPhoto() {
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_photos);
        // No provider is registered in this test, so the grid has no rows.
        assertEquals(0, grid.getChildCount());

        // The done control is the right-hand action bar button inside the picker's container.
        activity.findViewById(R.id.container_photo_picker).findViewById(R.id.actionbar_right).performClick();
        assertEquals(activity.getString(R.string.toast_at_least_select_one_img), ShadowToast.getTextOfLatestToast());
        // The refusal keeps the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTapPreviewsAPhotoAndPickingStopsAtTheCallersLimit() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the picker's media query to Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 2);
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        PhotoPickerFragment picker = (PhotoPickerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_photo_picker);
        RecyclerView grid = activity.findViewById(R.id.rv_photos);
        // Each check lays the grid out at 1080 by 1920 so rows bind; 3 children means one per
        // photo.
        ScreenTestSupport.waitUntil(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            return grid.getChildCount() == 3;
        });

        // A tap on a photo shows it full size; the close control goes back to the grid.
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        ScreenTestSupport.idle();
        assertTrue(picker.isPreviewing);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ImagePagerFragment);
        // The left-hand action bar control closes the preview.
        activity.findViewById(R.id.actionbar_left).performClick();
        ScreenTestSupport.idle();
        assertFalse(picker.isPreviewing);
        assertFalse(activity.isFinishing());

        // The tap also picked it; a second fills the limit of 2 and a third is refused.
        grid.getChildAt(1).findViewById(R.id.v_selected).performClick();
        grid.getChildAt(2).findViewById(R.id.v_selected).performClick();
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // Two paths are selected: the first from the tap, the second from child 1; child 2 was
        // refused.
        assertEquals(2, picker.getPhotoGridAdapter().getSelectedPhotoPaths().size());
    }
}
