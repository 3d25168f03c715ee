package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.ui.activities.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The photo grid in PhotoPickerActivity, with no photos on the device. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerFragmentTest {

    @Test
    public void doneWithNothingPickedAsksForAPhoto() {
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_photos);
        assertEquals(0, grid.getChildCount());

        activity.findViewById(R.id.container_photo_picker).findViewById(R.id.actionbar_right).performClick();
        assertEquals(activity.getString(R.string.toast_at_least_select_one_img), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
