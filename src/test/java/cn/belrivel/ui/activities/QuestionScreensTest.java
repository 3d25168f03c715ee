package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.ui.LoginActivity;

/**
 * Questions and answers: asking (behind a login), a question's detail with no answer from the
 * server, and inviting people to answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void askingNeedsALoginAndTenCharacters() throws InterruptedException {
        QuestionAnswerActivity square = open(QuestionAnswerActivity.class, new Intent());
        square.findViewById(R.id.tvQuestion).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
        idle();

        logIn();
        square.findViewById(R.id.tvQuestion).performClick();
        Intent ask = shadowOf(square).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), ask.getComponent().getClassName());

        QuestionActivity question = open(QuestionActivity.class, ask);
        ((EditText) question.findViewById(R.id.et_publish_content)).setText("盐放多少");
        // ClickUtils drops a tap within half a second of the last one, an earlier test's included.
        Thread.sleep(600);
        question.findViewById(R.id.question_commit_bt).performClick();
        assertEquals("问题描述不能少于10个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionWithoutAnAnswerFromTheServerSaysSo() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionDetailActivity.start(caller, "q1");
        open(QuestionDetailActivity.class, shadowOf(caller).getNextStartedActivity());
        waitForToast("网络异常");
    }

    @Test
    public void aSuperInviteHandsTheChoiceBack() {
        logIn();
        // As the question form's add row passes them: the chosen people, then the add row itself.
        ArrayList<AtPersonBean.ContactListBean> chosen = new ArrayList<>();
        chosen.add(new AtPersonBean.ContactListBean());
        AtPersonBean.ContactListBean addRow = new AtPersonBean.ContactListBean();
        addRow.setTypeClass(1);
        chosen.add(addRow);
        InviteToAnswerActivity invite = open(InviteToAnswerActivity.class, new Intent().putExtra("questionId", "q1")
                .putExtra("issuperinvite", true).putParcelableArrayListExtra("superlist", chosen));
        invite.findViewById(R.id.tv_attention).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) invite.findViewById(R.id.viewPager)).getCurrentItem());

        invite.findViewById(R.id.tv_invite_confirm).performClick();
        assertEquals(200, shadowOf(invite).getResultCode());
        assertEquals(1, shadowOf(invite).getResultIntent().getParcelableArrayListExtra("totalSelectedList").size());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void anAnswerAsksAVisitorToLogInAndConfirmsLeaving() throws InterruptedException {
        AnswerActivity answer = open(AnswerActivity.class, new Intent().putExtra("questionId", "q1"));
        // ClickUtils drops a tap within half a second of the last one, an earlier test's included.
        Thread.sleep(600);
        answer.btnRight.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

        answer.tvLeft.performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出此次回答", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(answer.isFinishing());
    }
}
