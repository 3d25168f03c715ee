/*
 * Builds a PublishAtAdapter over four contacts parsed with Gson and places it in a real
 * RecyclerView with StickyRecyclerHeadersDecoration. The list is laid out and drawn into a bitmap,
 * so the decoration has run before the checks. The test then checks three things: header space
 * appears only where the sort letter changes, the "%" section is labelled 最近联系人, and the click
 * listener receives the tapped row's adapter position.
 */
package cn.belrivel.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;

/**
 * The @-contact list: recent contacts ("%") and each first letter get one header above their first
 * row, and a tap hands on the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSectionsTest {

    @Test
    public void eachSectionGetsOneHeaderAboveItsFirstRowAndATapHandsOnThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AtPersonBean.ContactListBean> contacts = new ArrayList<>();
        // Each pair is a sort letter and a nickname; the two "A" rows share one section.
        String[][] rows = {{"%", "recent"}, {"A", "amy"}, {"A", "andy"}, {"B", "bob"}};
        for (String[] row : rows) {
            // The JSON is built by concatenation, which works because none of the values contain
            // quotes.
            contacts.add(new Gson().fromJson("{\"sortLetters\":\"" + row[0] + "\",\"nickname\":\"" + row[1] + "\"}",
                    AtPersonBean.ContactListBean.class));
        }
        PublishAtAdapter adapter = new PublishAtAdapter(activity, contacts);
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new PublishAtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // The decoration takes its header ids from the adapter to decide which rows start a
        // section.
        list.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Drawing once to an offscreen 480x800 bitmap runs the decoration's drawing pass as well
        // as layout.
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        // All four rows fit in 800 pixels, so each one is a child view.
        assertEquals(4, list.getChildCount());
        // Rows 0, 1 and 3 each start a section. Row 2 (andy) follows amy in section A and gets no
        // top offset.
        boolean[] headed = {true, true, false, true};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_at_username)).getText().toString());
            assertEquals(headed[i], manager.getTopDecorationHeight(row) > 0);
        }
        assertEquals("最近联系人", adapter.getItemSortLetter(0));
        // Row 1 starts at or below row 0's bottom plus its own header height, so the header takes
        // space instead of covering a row.
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom() + manager.getTopDecorationHeight(list.getChildAt(1)));

        // Tapping child 2 must report position 2 to the listener.
        list.getChildAt(2).performClick();
        assertEquals(2, (int) clicked.get(0));
    }
}
