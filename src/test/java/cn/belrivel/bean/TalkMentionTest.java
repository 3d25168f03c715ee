/*
 * Lays out one talk row of SquareOrFollowTalkAdapter under Robolectric and taps the mention in its
 * title. The row's text holds "@Ann". The test finds the ClickableSpan on it, calls onClick, and
 * reads the Intent the plain activity's shadow recorded.
 */
package cn.belrivel.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.belrivel.R;
import cn.belrivel.ui.adapter.SquareOrFollowTalkAdapter;

/**
 * A talk row of the square feed links each "@name" of its text to the home page of that user of
 * the talk's atUsers.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkMentionTest {

    @Test
    public void aMentionInAFeedTalkOpensThatUsersHomePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ann (id 7) is the only atUsers entry and Bo (id 8) posted the talk, so the started id
        // shows which user the span targets.
        NewTalkItemBean row = new Gson().fromJson("{itemType:3,talk:{id:'t1',text:'hi @Ann',"
                + "atUsers:[{id:'7',nickname:'Ann'}],user:{id:'8',nickname:'Bo'}}}", NewTalkItemBean.class);
        SquareOrFollowTalkAdapter adapter = new SquareOrFollowTalkAdapter(false, activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The data arrives after setAdapter, as it does when a page loads.
        adapter.setNewData(Collections.singletonList(row));
        // Measure and layout make the list create the row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        TextView title = list.getChildAt(0).findViewById(R.id.tvTitle);
        // tvTitle must hold a Spanned once the mention is linked; a plain String would fail this
        // cast.
        Spanned text = (Spanned) title.getText();
        // The single mention gives one span at index 0; calling its onClick stands in for a tap.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.belrivel.ui.activities.MeHomePageActivity", home.getComponent().getClassName());
        // The home page gets Ann's id "7" under "id", not the poster's "8".
        assertEquals("7", home.getStringExtra("id"));
    }
}
