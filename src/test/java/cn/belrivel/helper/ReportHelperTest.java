/*
 * Opens ReportHelper's reason dialog on a bare Activity and picks the first reason, through
 * reportAnAd. One test runs this with the server answering and checks the stored report. The other
 * stops the server first and checks the failure toast. serve must run before reportAnAd.
 */
package cn.belrivel.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.AppServer;

/**
 * A report of a recipe, as its detail page makes one: the reason picked in the dialog goes to
 * the server, which keeps it; with no answer the page says the report failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    @After
    public void stopServer() throws Exception {
        // The server is stopped only if one was started, and the idle runs any callbacks still
        // queued.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        ScreenTestSupport.idle();
    }

    private static void reportAnAd() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ReportHelper(page, "101", ReportHelper.TYPE_RECIPE).showReportDialog();
        ScreenTestSupport.idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.findViewById(R.id.recyclerView);
        // Without an explicit measure and a layout into a 1080 by 1920 box, the dialog's list has
        // no view holders to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first reason is the ad reason, as the stored type "ad" shows.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void theServerKeepsTheReportAndThanks() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        reportAnAd();
        ScreenTestSupport.waitForToast("举报成功，我们会尽快处理");

        // The predicate takes every row; the report's fields sit under "params".
        List<JsonObject> reports = server.store.where("reports", row -> true);
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject("params");
        assertEquals("101", report.get("cid").getAsString());
        assertEquals("ad", report.get("type").getAsString());
        assertEquals("recipe", report.get("ctype").getAsString());
    }

    @Test
    public void withNoAnswerTheReportFails() throws Exception {
        // Starting and at once stopping the server leaves the report request unanswered.
        ScreenTestSupport.serve().stop();
        reportAnAd();
        ScreenTestSupport.waitForToast("举报失败");
    }
}
