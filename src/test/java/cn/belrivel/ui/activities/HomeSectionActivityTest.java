package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;
import cn.belrivel.ui.video.MoreVideoList;

/**
 * The home list's "more" pages, opened with the extras that TagHolder and BannerHeader put in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionActivityTest {

    @Test
    public void aSectionPageShowsItsTitleAndWaitsForTheHomeData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSpecialActivity.class).putExtra("title", "厨房专辑");
        HomeSpecialActivity activity = Robolectric.buildActivity(HomeSpecialActivity.class, intent).setup().get();

        assertEquals("厨房专辑", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // No cached home data and no answer yet: the empty text shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_home_section_empty).getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannersVideoEntryOpensTheVideoRecipeList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRecipeActivity.class)
                .putExtra("title", "视频菜谱").putExtra("isVideo", true);
        HomeRecipeActivity activity = Robolectric.buildActivity(HomeRecipeActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(MoreVideoList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
