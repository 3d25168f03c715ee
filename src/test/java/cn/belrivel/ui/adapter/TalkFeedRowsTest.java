/*
 * Feeds three Gson-parsed rows into SquareOrFollowTalkAdapter inside a RecyclerView and reads the
 * bound views. logIn runs before the activity is built, so the adapter sees a logged-in user. The
 * first row is the talk that must hide its follow button. After a fixed-size layout the rows are
 * children 0 to 2 in order, and their follow, like and play views are checked. Row clicks are then
 * read back as the intents started on the activity, one per click.
 */
package cn.belrivel.ui.adapter;

import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.NewTalkItemBean;
import cn.belrivel.ui.activities.QuestionDetailActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;

/**
 * The followed talks feed mixes talks and questions: one's own talk offers no follow, a video talk
 * shows its play mark and opens the talk, and a question row opens the question.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkFeedRowsTest {

    @Test
    public void ownTalksOfferNoFollowAndEachKindOfRowOpensItsOwnPage() {
        logIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NewTalkItemBean> rows = new ArrayList<>();
        // Gson's lenient reading accepts these unquoted keys and single-quoted strings; the
        // assertions treat itemType 3 as a talk row and 5 as a question row.
        for (String row : new String[]{
                "{itemType:3,talk:{id:'t1',text:'My soup',isLiked:1,user:{id:'42',nickname:'Me'}}}",
                "{itemType:3,talk:{id:'t2',text:'Dumplings',imageids:'i1',video:'v1',user:{id:'7',nickname:'Bo'}}}",
                "{itemType:5,qa:{id:'q1',text:'How long?',status:0,user:{id:'8',nickname:'Cy'}}}"}) {
            rows.add(new Gson().fromJson(row, NewTalkItemBean.class));
        }
        // As the follow tab feeds it: no banner ad, the rows of the answer set as new data.
        SquareOrFollowTalkAdapter adapter = new SquareOrFollowTalkAdapter(false, activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // setNewData after setAdapter replaces the rows and notifies the list, so the layout below
        // binds all three.
        adapter.setNewData(rows);
        // An 8000 px height keeps all three rows laid out, so child indices 0 to 2 match the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);

        View mine = list.getChildAt(0);
        assertEquals(View.GONE, mine.findViewById(R.id.tvAttention).getVisibility());
        // isLiked:1 on the first talk gives "已点赞"; the second talk has no isLiked and shows "点个赞".
        assertEquals("已点赞", text(mine, R.id.tvZanDesc));
        View video = list.getChildAt(1);
        assertEquals("+关注", text(video, R.id.tvAttention));
        // The second talk carries a video id, so its play mark is shown over its image.
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivPlay).getVisibility());
        assertEquals("点个赞", text(video, R.id.tvZanDesc));
        View question = list.getChildAt(2);
        assertEquals("How long?", text(question, R.id.tv_content));

        // A video talk's picture takes no tap of its own, so the tap reaches the row.
        assertFalse(video.findViewById(R.id.ivImage).isClickable());
        video.performClick();
        // getNextStartedActivity removes and returns the intent the click started, so each click's
        // intent is read on its own.
        Intent talk = shadowOf(activity).getNextStartedActivity();
        assertEquals("t2", talk.getStringExtra(TalkDetailActivity.EXTRA_TALK_ID));
        question.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // The question row is also checked by component class, since its click must not open the
        // talk page.
        assertEquals(QuestionDetailActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("q1", asked.getStringExtra(QuestionDetailActivity.EXTRA_QUESTION_ID));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
