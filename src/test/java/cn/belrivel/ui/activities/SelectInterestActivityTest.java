package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;

/**
 * The first-boot interest choice, opened as the splash opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInterestActivityTest {

    @Test
    public void withNoAnswerTheListStaysEmptyAndSkippingLandsOnTheMainScreen() throws Exception {
        // As after the privacy step
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        SelectInterestActivity activity = Robolectric.buildActivity(SelectInterestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No interests came, so there is nothing to choose and no submit button.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvSubmit).getVisibility());

        // Skipping with nothing chosen still sends the empty choice; with no answer it leaves anyway.
        // (Robolectric's back press finishes the activity without calling its own finish().)
        activity.findViewById(R.id.tv_skip).performClick();
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
