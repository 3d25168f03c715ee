package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;

/**
 * Choosing the delivery address of a mall order, opened as the order form opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseMallAddressActivityTest {

    @Test
    public void withNoAddressesConfirmWaitsAndAddOpensTheForm() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseMallAddressActivity.startActivity(caller);
        ChooseMallAddressActivity activity = Robolectric.buildActivity(ChooseMallAddressActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // No answer from the server yet: no address to choose, so confirm keeps the screen open.
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals(0, list.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_confirm).performClick();
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_add).performClick();
        // Lets the tap guard (ButterKnife's, shared by all screens) open again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditMallAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
