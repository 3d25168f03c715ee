/*
 * Drives MarkActivity against the server replacement and checks its sign-in calendar grid. The
 * helper `marked` lays the grid out so its cells exist as child views, finds the cell whose
 * MarkData date matches, and compares its background with the theme colour. The test first checks
 * the cell count and that today is unmarked. It then clicks sign-in and polls until today's cell
 * takes the theme colour.
 */
package cn.belrivel.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;

import cn.belrivel.R;
import cn.belrivel.model.MarkData;
import cn.belrivel.ui.MarkActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The sign-in calendar of MarkActivity, with the server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class MarkAdapterTest {

    @Before
    public void setUp() throws Exception {
        // The server replacement must be running before logIn and before the activity fetches the
        // month's data.
        ScreenTestSupport.serve();
    }

    /** Whether the calendar marks the day as signed (the theme colour behind it). */
    private static boolean marked(GridView grid, String date) {
        // An exact 1080 px width with unspecified height, then layout at the measured height,
        // makes the grid create a child view per cell; without layout getChildCount is 0 and every
        // lookup throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child i shows adapter position firstVisible + i, so the offset keeps cell and view
            // matched even if the grid has scrolled.
            MarkData cell = (MarkData) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i);
            if (date.equals(cell.date)) {
                Drawable background = grid.getChildAt(i).getBackground();
                // Only a ColorDrawable whose colour equals R.color.Theme counts as marked; any
                // other drawable, or none, counts as unmarked.
                return background instanceof ColorDrawable && ((ColorDrawable) background).getColor()
                        == grid.getResources().getColor(R.color.Theme);
            }
        }
        // Throwing rather than returning false keeps a missing date from passing the assertFalse
        // below.
        throw new AssertionError("no cell for " + date);
    }

    @Test
    public void signingInMarksTodayOnThisMonthsCalendar() throws Exception {
        ScreenTestSupport.logIn();
        MarkActivity mark = ScreenTestSupport.open(MarkActivity.class, new Intent());
        GridView grid = mark.findViewById(R.id.gridV_mark);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a 30-day month starting on Wednesday (4) expects 3
        // leading blank cells plus 30 days, 33 items.
        assertEquals(first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH),
                grid.getAdapter().getCount());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Checked before the click, so the later wait proves that the click marked the day.
        assertFalse(marked(grid, today));

        mark.findViewById(R.id.btn_mark_sign_in).performClick();
        // The sign-in goes to the server asynchronously, so the check is polled; each try re-lays
        // out the grid to pick up rebound cells.
        ScreenTestSupport.waitUntil(() -> marked(grid, today));
    }
}
