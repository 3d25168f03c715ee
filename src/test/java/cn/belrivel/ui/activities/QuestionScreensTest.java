/*
 * Exercises the question-and-answer screens under Robolectric against the in-process AppServer and
 * its JSON store. serveFirst starts the server before each test, logIn signs in where a test needs
 * it, and assertions read toasts, started intents, dialogs and store rows. Commit clicks are
 * preceded by a 600 ms sleep so the click debounce has passed, and settle idles after each test.
 * The answers helper opens a detail screen the way callers do and forces layout, so rows exist to
 * click. Ids such as questions 401 and 402, answer 502 and users 1 and 3 are used as the store
 * already holds them.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.ui.LoginActivity;
import server.AppServer;

/**
 * Questions and answers: asking (behind a login, within one's coins), a question's detail with
 * its answers liked and adopted, a coin reward paid from the asker to the adopted answerer,
 * answering, and inviting people to answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    /** The server's replacement, started before the SDKs fix their trust. */
    @Before
    public void serveFirst() throws Exception {
        // Tests later fetch this same instance with AppServer.get() to read and change its store.
        serve();
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    /**
     * Two taps on the same button: signed out it routes to login, signed in it opens the question
     * form, and then a short text is refused.
     */
    @Test
    public void askingNeedsALoginAndTenCharacters() throws InterruptedException {
        QuestionAnswerActivity square = open(QuestionAnswerActivity.class, new Intent());
        square.findViewById(R.id.tvQuestion).performClick();
        // With no login yet, the ask button must start LoginActivity instead of the question form.
        assertEquals(LoginActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
        idle();

        logIn();
        square.findViewById(R.id.tvQuestion).performClick();
        Intent ask = shadowOf(square).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), ask.getComponent().getClassName());

        // The form is opened with the exact intent the square built, so any extras it set are
        // kept.
        QuestionActivity question = open(QuestionActivity.class, ask);
        ((EditText) question.findViewById(R.id.et_publish_content)).setText("盐放多少");
        // ClickUtils drops a tap within half a second of the last one, an earlier test's included.
        Thread.sleep(600);
        // 盐放多少 is four characters, under the ten the form requires, so the commit is refused.
        question.findViewById(R.id.question_commit_bt).performClick();
        // The length check raises its toast straight from the click, so the assertion needs no
        // wait.
        assertEquals("问题描述不能少于10个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionIsAskedWithinTheCoinsAndItsRecommendedAnswerersInvited() throws Exception {
        // AppServer.get returns the instance serveFirst started, whose store the assertions read.
        AppServer server = AppServer.get();
        logIn();
        QuestionActivity question = open(QuestionActivity.class, new Intent());
        GridView rewards = question.findViewById(R.id.gv_reward);
        // The reward grid fills from a request, so all four options must be bound before item 1 is
        // tapped.
        waitUntil(() -> rewards.getAdapter() != null && rewards.getAdapter().getCount() == 4);
        // The seed user has no coins: a reward of 10 is refused.
        rewards.performItemClick(null, 1, 1);
        assertEquals("厨币不足", ShadowToast.getTextOfLatestToast());

        ((EditText) question.findViewById(R.id.et_publish_content)).setText("炖牛肉怎样才能又烂又入味？");
        Thread.sleep(600);
        question.findViewById(R.id.question_commit_bt).performClick();
        // The confirm dialog's negative button continues with the submission, after which the form
        // finishes with the success toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(question::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored row object itself is held, so the wait below sees the invited field the
        // server fills in after submission.
        JsonObject asked = server.store.where("questions", "text", "炖牛肉怎样才能又烂又入味？").get(0);
        // User 3 must appear in the question's invited list, sent once the recommended answerers
        // are invited.
        waitUntil(() -> asked.get("invited").getAsString().contains("3"));
    }

    /**
     * One answer row takes two actions in turn: a like, counted once in the likes table, then
     * adoption.
     */
    @Test
    public void anAnswerIsLikedAndAdoptedOnce() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // Question 402's detail is laid out until the answer text shows. The answer is then taken
        // from adapter position 1, after the first row.
        RecyclerView list = answers("402", "先炒蛋盛出");
        assertTrue(shows(list, "番茄炒蛋先放蛋还是先放番茄"));
        View answer = list.findViewHolderForAdapterPosition(1).itemView;
        answer.findViewById(R.id.tv_praise).performClick();
        waitForToast("已点赞");
        // Exactly one like row targets 502, the answer that was liked.
        assertEquals(1, server.store.where("likes", "target", "502").size());

        // As in settle, idling between the two taps on one row lets the debounce reset, so the
        // adopt tap is not dropped.
        idle();
        answer.findViewById(R.id.tv_adopt_best_answer).performClick();
        waitForToast("采纳成功");
        // adopted is held as the string "1" once the answer is chosen.
        assertEquals("1", server.store.byId("answers", "502").get("adopted").getAsString());
    }

    @Test
    public void aQuestionsCoinRewardMovesFromTheAskerToTheAdoptedAnswerer() throws Exception {
        AppServer server = AppServer.get();
        // Rows are held as live store objects, so the coin assertions below read whatever the
        // server writes into them.
        JsonObject asker = server.store.byId("users", "1");
        JsonObject answerer = server.store.byId("users", "3");
        // 15 coins covers the 10-coin reward at item 1 and leaves 5, the value checked after
        // asking.
        asker.addProperty("coins", 15);
        logIn();
        QuestionActivity question = open(QuestionActivity.class, new Intent());
        GridView rewards = question.findViewById(R.id.gv_reward);
        waitUntil(() -> rewards.getAdapter() != null && rewards.getAdapter().getCount() == 4);
        rewards.performItemClick(null, 1, 1);
        ((EditText) question.findViewById(R.id.et_publish_content)).setText("红烧肉怎样做才能肥而不腻？");
        Thread.sleep(600);
        question.findViewById(R.id.question_commit_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(question::isFinishing);
        // 15 minus the reward of 10 leaves 5, so the coins are taken when the question is asked.
        assertEquals(5, asker.get("coins").getAsInt());
        // The asker's first coin record holds the charge as a negative amount.
        assertEquals(-10, server.store.where("coin_records", "userid", "1").get(0).get("coins").getAsInt());

        // get(1) takes the second of user 1's questions as the store lists them, which is the one
        // just asked.
        String id = server.store.where("questions", "userid", "1").get(1).get("id").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("questionid", id);
        answer.addProperty("userid", "3");
        answer.addProperty("text", "先焯水再小火慢炖");
        answer.addProperty("adopted", "0");
        // An answer by user 3 is written straight into the store, not adopted yet, so adopting it
        // is the only thing that moves the reward.
        server.store.insert("answers", answer);
        // The detail screen is laid out until this answer shows, and adoption is tapped on
        // position 1.
        answers(id, "先焯水再小火慢炖").findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_adopt_best_answer).performClick();
        waitForToast("采纳成功");
        // The answerer receives the whole 10, with a matching +10 record, while the asker stays at
        // 5 because nothing more is charged on adoption.
        assertEquals(10, answerer.get("coins").getAsInt());
        assertEquals(10, server.store.where("coin_records", "userid", "3").get(0).get("coins").getAsInt());
        assertEquals(5, asker.get("coins").getAsInt());
    }

    @Test
    public void anAnswerIsSentAndOpensAgainForEditing() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // Afterwards the count of user 1's answers is exactly one, so question 401 holds none of
        // theirs before this.
        AnswerActivity answer = open(AnswerActivity.class, new Intent().putExtra("questionId", "401"));
        ((EditText) answer.findViewById(R.id.et_publish_content)).setText("面粉和水的比例二比一，温暖处发酵");
        Thread.sleep(600);
        answer.btnRight.performClick();
        waitUntil(answer::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("answers", "userid", "1").size());

        // Reopening the same question must load the sent answer back into the box for editing,
        // which the poll below waits for.
        AnswerActivity again = open(AnswerActivity.class, new Intent().putExtra("questionId", "401"));
        EditText text = again.findViewById(R.id.et_publish_content);
        waitUntil(() -> "面粉和水的比例二比一，温暖处发酵".equals(text.getText().toString()));
    }

    @Test
    public void anEarlierAnswerWithoutPicturesIsSentAgainAsEdited() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        JsonObject earlier = new JsonObject();
        earlier.addProperty("questionid", "401");
        earlier.addProperty("userid", "1");
        earlier.addProperty("text", "温水和面");
        // An empty imageids gives this earlier answer no pictures, the case under test.
        earlier.addProperty("imageids", "");
        server.store.insert("answers", earlier);
        AnswerActivity answer = open(AnswerActivity.class, new Intent().putExtra("questionId", "401"));
        EditText text = answer.findViewById(R.id.et_publish_content);
        // The editor must first show the stored text, so the edit below starts from the loaded
        // answer.
        waitUntil(() -> "温水和面".equals(text.getText().toString()));
        text.setText("温水和面，发到两倍大");
        Thread.sleep(600);
        answer.btnRight.performClick();
        waitUntil(answer::isFinishing);
        // The first of user 1's answers now holds the edited text, so sending again updated it.
        assertEquals("温水和面，发到两倍大", server.store.where("answers", "userid", "1").get(0).get("text").getAsString());
    }

    @Test
    public void anAnswerLeftAtOnceClosesWithoutACrash() throws Exception {
        AppServer server = AppServer.get();
        logIn();
        // While the store is held, the server can't answer: the question comes after the screen closed.
        synchronized (server.store) {
            // The screen is opened and finished inside the lock, before any load can be answered.
            open(AnswerActivity.class, new Intent().putExtra("questionId", "401")).finish();
        }
        // the progress shown while it loads goes once the late answer is taken
        waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty() && !ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    /**
     * The invite screen runs in super-invite mode with a list already chosen, and confirming
     * returns that choice to its caller.
     */
    @Test
    public void aSuperInviteHandsTheChoiceBack() {
        logIn();
        // As the question form's add row passes them: the chosen people, then the add row itself.
        ArrayList<AtPersonBean.ContactListBean> chosen = new ArrayList<>();
        chosen.add(new AtPersonBean.ContactListBean());
        AtPersonBean.ContactListBean addRow = new AtPersonBean.ContactListBean();
        // setTypeClass(1) marks the bean as the add row rather than a chosen person.
        addRow.setTypeClass(1);
        chosen.add(addRow);
        InviteToAnswerActivity invite = open(InviteToAnswerActivity.class, new Intent().putExtra("questionId", "q1")
                .putExtra("issuperinvite", true).putParcelableArrayListExtra("superlist", chosen));
        invite.findViewById(R.id.tv_attention).performClick();
        // Tapping the attention tab moves the pager to its second page, index 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) invite.findViewById(R.id.viewPager)).getCurrentItem());

        invite.findViewById(R.id.tv_invite_confirm).performClick();
        assertEquals(200, shadowOf(invite).getResultCode());
        // Result code 200 carries only the real choice: of the two beans passed in, the add row is
        // dropped, leaving one.
        assertEquals(1, shadowOf(invite).getResultIntent().getParcelableArrayListExtra("totalSelectedList").size());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void anAnswerAsksAVisitorToLogInAndConfirmsLeaving() throws InterruptedException {
        // No logIn here, so the visitor path is taken.
        AnswerActivity answer = open(AnswerActivity.class, new Intent().putExtra("questionId", "q1"));
        // ClickUtils drops a tap within half a second of the last one, an earlier test's included.
        Thread.sleep(600);
        // Answering as a visitor must start LoginActivity instead of sending.
        answer.btnRight.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

        answer.tvLeft.performClick();
        // Leaving asks for confirmation, and its message is checked by text.
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出此次回答", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Idling lets the dialog button's work run before the finishing check.
        assertTrue(answer.isFinishing());
    }

    /** Opens a question's detail as the lists do and lays out its answers until one shows the text. */
    private static RecyclerView answers(String questionId, String text) throws InterruptedException {
        // A bare set-up Activity acts as the caller, so start builds the intent exactly as the app
        // does. That started intent is then opened.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionDetailActivity.start(caller, questionId);
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        waitUntil(() -> {
            // Each poll measures the list and lays it out at 480 by 1600, so rows for answers
            // loaded in the background get bound before shows checks them.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return shows(list, text);
        });
        return list;
    }
}
