/*
 * Checks the question list adapter and the ask-question screen under Robolectric, after serve()
 * and logIn() prepare the server and the sign-in. The first test binds two questions into a
 * RecyclerView laid out by layOut and reads each row's button label and visibility. It then
 * replaces one question and rebinds, so a reused row is checked again. The second test feeds
 * chosen cooks to QuestionActivity through onActivityResult, unchecks one in the grid, and taps
 * the add cell to see which cooks go to InviteToAnswerActivity.
 */
package cn.belrivel.adapter;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.bean.QuestionAnswerBean;
import cn.belrivel.ui.activities.InviteToAnswerActivity;
import cn.belrivel.ui.activities.QuestionActivity;

/**
 * The questions list: the asker of an open question is offered to invite cooks, a solved question
 * offers no answer, and a row reused for an open question offers it again. Asking a question: the
 * invited cooks end with an add cell, and unchecking one drops them from the invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionRowsTest {

    /** The server's replacement: the sign-in is its seed user 1's. */
    @Before
    public void serveFirst() throws Exception {
        // Runs before every test, so each test's logIn() and screens find the server ready.
        serve();
    }

    @Test
    public void onlyOpenQuestionsOfferAnAnswerAndTheAskerIsOfferedToInvite() {
        // Signs in as user 1, the asker of q1 below; the first row's invite label depends on that
        // match.
        logIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the questions page feeds it: its own list, and a tap on a row's button hands on the row.
        List<QuestionAnswerBean.ListBean> questions = new ArrayList<>(Arrays.asList(
                question("{id:'q1',status:1,text:'Why?',answerCount:'2',user:{id:'1',nickname:'Me'}}"),
                question("{id:'q2',status:2,text:'How?',answerCount:'5',user:{id:'7',nickname:'Bo'}}")));
        // The test later edits questions in place and expects the adapter to bind the edited list.
        QuestionAnswerListAdapter adapter = new QuestionAnswerListAdapter(R.layout.adapter_rv_question_answer_item, questions);
        // Only clicks on tv_answer_by_myself are recorded, by adapter position.
        final List<Integer> answered = new ArrayList<>();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_answer_by_myself) {
                    answered.add(position);
                }
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Without measure and layout the RecyclerView creates no children, and getChildAt would
        // return null.
        layOut(list);

        View mine = list.getChildAt(0);
        // Row 0 is q1: open (status 1) and asked by user 1, so its button shows the invite label.
        // The look label takes answerCount '2' into "查看2个回答".
        assertEquals("邀请厨友回答", text(mine, R.id.tv_answer_by_myself));
        assertEquals("查看2个回答", text(mine, R.id.tv_look_answer));
        // Row 1 is q2, solved (status 2) and asked by user 7, so the button is GONE rather than
        // INVISIBLE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_answer_by_myself).getVisibility());
        mine.findViewById(R.id.tv_answer_by_myself).performClick();
        // The click reaches the child-click listener with position 0, the only entry recorded.
        assertEquals(Arrays.asList(0), answered);

        // A refresh brings an open question into the row that showed the solved one.
        questions.set(1, question("{id:'q3',status:0,text:'When?',answerCount:'0',user:{id:'8'}}"));
        // Rebinding reuses row 1's view, which was hidden for q2; binding q3 (status 0, user 8)
        // must show it again.
        adapter.notifyDataSetChanged();
        layOut(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_answer_by_myself).getVisibility());
        View open = list.getChildAt(1);
        // For another user's open question the button reads "我来回答", and the vertical_line divider
        // returns with it.
        assertEquals("我来回答", text(open, R.id.tv_answer_by_myself));
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_answer_by_myself).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.vertical_line).getVisibility());
    }

    @Test
    public void anUncheckedCookLeavesTheInvitationThatTheAddCellHandsOn() {
        logIn();
        // Opened with an empty Intent, so the test supplies the invited cooks itself.
        QuestionActivity question = open(QuestionActivity.class, new Intent());
        // As the invite screen hands back the cooks chosen there.
        ArrayList<AtPersonBean.ContactListBean> chosen = new ArrayList<>();
        for (String name : new String[]{"Amy", "Bob"}) {
            // Each cook has only a nickname; Gson's fromJson reads the single-quoted JSON
            // leniently.
            chosen.add(new Gson().fromJson("{nickname:'" + name + "'}", AtPersonBean.ContactListBean.class));
        }
        // Request code 100 and result code 200, with the chosen list under totalSelectedList.
        shadowOf(question).callOnActivityResult(100, 200, new Intent().putParcelableArrayListExtra("totalSelectedList", chosen));
        // Lets the grid rebind before its children are counted.
        idle();
        GridView cooks = question.findViewById(R.id.question_other_gridview);
        // Three children: Amy, Bob, and the add cell after them.
        assertEquals(3, cooks.getChildCount());
        assertEquals("Amy", text(cooks.getChildAt(0), R.id.invite_other_item_name_tv));

        cooks.getChildAt(0).findViewById(R.id.invite_other_item_check_iv).performClick();
        idle();
        // Amy is gone: Bob is at index 0 and the add cell at index 1.
        assertEquals(2, cooks.getChildCount());
        assertEquals("Bob", text(cooks.getChildAt(0), R.id.invite_other_item_name_tv));
        // Tapping the add cell starts the invite screen for a result.
        cooks.getChildAt(1).findViewById(R.id.invite_other_item2_rl).performClick();
        ShadowActivity.IntentForResult invite = shadowOf(question).getNextStartedActivityForResult();
        assertEquals(InviteToAnswerActivity.class.getName(), invite.intent.getComponent().getClassName());
        // This is the same request code 100 as the result fed in above.
        assertEquals(100, invite.requestCode);
        ArrayList<AtPersonBean.ContactListBean> handed = invite.intent.getParcelableArrayListExtra("superlist");
        assertEquals(2, handed.size());
        // Bob heads the list handed on under superlist.
        assertEquals("Bob", handed.get(0).getNickname());
    }

    private static QuestionAnswerBean.ListBean question(String json) {
        return new Gson().fromJson(json, QuestionAnswerBean.ListBean.class);
    }

    /**
     * Exact 480 by 4000 pixels is tall enough for every row here to be created.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /**
     * Assumes the id names a TextView: a missing view throws a NullPointerException, and another
     * view type a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
