/*
 * Tests the paid-work sign-up form against the local app server. openForm opens the form and
 * confirms its opening prompt, and submit fills the five payee fields and taps the title bar's
 * submit button. The first test follows one payee through the server's employees store, the
 * contract web page the form starts, a reopened form that reloads the saved values, and the wallet
 * header. The second test swaps in its own handler for the save endpoint to see where the identity
 * number travels in the request.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.belrivel.R;
import cn.belrivel.ui.web.NormalWebViewActivity;
import cn.belrivel.widget.TitleBar;
import okhttp3.mockwebserver.MockResponse;
import server.AppServer;

/**
 * The sign-up for paid work: the payee form saved on the server, which hands on to the outside
 * contract page, then read back into the form and into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class SignZhiLeActivityTest {

    @Test
    public void thePayeeInfoIsSavedReadBackAndTheWalletWaitsForTheContract() throws Exception {
        // A fresh server per test, so the employees store starts without a saved payee here.
        AppServer server = serve();
        logIn();
        SignZhiLeActivity form = openForm();
        submit(form);
        // Saving happens off the main thread, so the contract page is waited for before it is
        // taken.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent contract = shadowOf(form).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), contract.getComponent().getClassName());
        // Takes the first employee record; only one form has been submitted, so this is the saved
        // payee.
        JsonObject employee = server.store.where("employees", r -> true).get(0);
        // The contract address carries the id that the server gave the new employee record.
        assertTrue(contract.getStringExtra("url").contains("employeeId=" + employee.get("id").getAsString()));
        assertEquals("6222001234567890", employee.get("bankCard").getAsString());

        // A second form instance, which should fill itself from the saved record.
        SignZhiLeActivity again = openForm();
        EditText name = again.findViewById(R.id.mEditName);
        // The fields fill only when the load answers, so this waits for the name before the id is
        // read.
        waitUntil(() -> "李华".equals(name.getText().toString()));
        assertEquals("310101199001011234", ((EditText) again.findViewById(R.id.mEditId)).getText().toString());

        WalletV2Activity wallet = open(WalletV2Activity.class, new Intent());
        RecyclerView bills = wallet.findViewById(R.id.mRecyclerBillDetails);
        // Without a measure and layout pass the RecyclerView creates no children, and
        // getChildAt(0) would be null.
        bills.measure(0, 0);
        bills.layout(0, 0, 480, 1600);
        View header = bills.getChildAt(0);
        // the layout shows both before the answer comes: wait for the state that the answer sets
        waitUntil(() -> header.findViewById(R.id.mTvUnderReview).getVisibility() == View.VISIBLE
                && header.findViewById(R.id.mTvConfigPay).getVisibility() == View.GONE);
    }

    @Test
    public void thePayeeInfoGoesInTheRequestBodyNotItsAddress() throws Exception {
        AppServer server = serve();
        logIn();
        List<String> sent = new CopyOnWriteArrayList<>();
        // Replaces the save endpoint's handler so the test sees exactly what the form sent.
        server.on("usr/save/employee", ex -> {
            // The papers value as the request carries it, read as a request parameter.
            sent.add(ex.param("papers"));
            // The request line, such as "POST /path HTTP/1.1", which holds the address and its
            // query string.
            sent.add(ex.request.getRequestLine());
            // Answering with 500 stops the flow after the request, so no contract page opens.
            return new MockResponse().setResponseCode(500);
        });
        submit(openForm());
        // Both entries are added by one handler call, so a size of two means the request has
        // arrived.
        waitUntil(() -> sent.size() == 2);
        assertEquals("310101199001011234", sent.get(0));
        // The request line is the failure message, so a failing run shows the address that was
        // sent.
        assertTrue(sent.get(1), sent.get(1).startsWith("POST ") && !sent.get(1).contains("310101199001011234"));
    }

    /** Fills the form with one payee's info and taps submit in the title bar. */
    private static void submit(SignZhiLeActivity form) {
        // Values pair with fields by index: name, phone, identity number, bank card, bank phone.
        String[] values = {"李华", "13800000001", "310101199001011234", "6222001234567890", "13800000009"};
        int[] fields = {R.id.mEditName, R.id.mEditPhone, R.id.mEditId, R.id.mEditBankCard, R.id.mEditBankPhone};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        TitleBar titleBar = form.findViewById(R.id.mTitleBar);
        ArrayList<View> submit = new ArrayList<>();
        // Finds the submit button by its string resource text; get(0) throws if the title bar
        // shows no such text.
        titleBar.findViewsWithText(submit, form.getString(R.string.submit), View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
    }

    /** Opens the form as the wallet does and agrees to its prompt. */
    private static SignZhiLeActivity openForm() {
        SignZhiLeActivity form = open(SignZhiLeActivity.class, new Intent());
        // The form opens with a prompt dialog, and tapping its confirm view lets the form be used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Runs the work queued by the confirm before the form is filled.
        idle();
        return form;
    }
}
