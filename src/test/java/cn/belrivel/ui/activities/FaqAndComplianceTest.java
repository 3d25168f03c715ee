/*
 * Checks two server-backed screens under Robolectric: the common questions page, whose expandable
 * list shows the store's questions with the first answer, and the comment screen, whose send is
 * refused with a toast naming the banned word. serve() runs before each test, and after each one
 * the server is stopped and queued work is run.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import server.AppServer;

/**
 * The store's common questions, and the server's check of a comment's text against its banned
 * words before the comment is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqAndComplianceTest {

    private AppServer server;

    @Before
    public void serveFirst() throws Exception {
        server = ScreenTestSupport.serve();
    }

    @After
    public void stopServer() throws Exception {
        // Stops this test's server and runs what is still queued before the next test starts a new
        // one.
        server.stop();
        ScreenTestSupport.idle();
    }

    @Test
    public void theQuestionsPageListsTheStoresQuestionsWithTheFirstAnswerOpen() throws Exception {
        NormalQuestionActivity questions = open(NormalQuestionActivity.class, new Intent());
        View list = questions.findViewById(R.id.mRecyclerExpand);
        // The list fills only after the server answers, so the test first waits for the second
        // question, then checks that the first question and its answer are shown too.
        waitUntil(() -> shows(list, "2.忘记密码怎么办？"));
        assertTrue(shows(list, "1.怎样上传菜谱？"));
        assertTrue(shows(list, "在“我的”页点“发布菜谱”，填好用料和步骤后发布。"));
    }

    @Test
    public void aCommentWithABannedWordIsRefusedAndNotSent() throws Exception {
        logIn();
        // The recipe id, author id and type go in under the extra keys exactly as the screen reads
        // them, including the "autorId" spelling.
        AllCommentActivity comments = open(AllCommentActivity.class, new Intent()
                .putExtra("id", "101").putExtra("autorId", "1").putExtra("type", "recipe"));
        ((EditText) comments.findViewById(R.id.et_comment)).setText("来这里赌博吧");
        comments.findViewById(R.id.tv_send_comment).performClick();
        waitForToast("内容含有违规词：赌博");
        // The refused comment must never reach the store, so no row holds its text.
        assertTrue(server.store.where("comments", "text", "来这里赌博吧").isEmpty());
    }
}
