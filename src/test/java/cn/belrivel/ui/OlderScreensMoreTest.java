/*
 * Robolectric tests that open each older screen with the intent extras its caller puts in, then
 * type, tap and check the toasts, the started intents, whether the screen finishes, and the rows
 * the test server stores. ScreenTestSupport.serve() runs before every test, and the AppServer it
 * returns is kept in server. Tests that need a signed-in user call ScreenTestSupport.logIn()
 * before tapping, and the answer then comes from the server's store. Screens that reach the
 * network answer on other threads, so those tests wait with waitUntil or waitForToast instead of
 * asserting at once. Two tests replace a server answer with server.on: one only to inspect the
 * request, the other to stand in for the server's reply.
 */
package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.util.SharedPreferencesUtil;
import server.AppServer;

/**
 * More of the older screens, opened with the extras their callers put in: the recommended
 * software and its ad page, feedback, the recipe's materials and tips, the
 * share form, the signed-up countdown, the photo viewer, the permission list, the email sign-up,
 * the wallet and the recipe preview; the server's replacement answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensMoreTest {

    /**
     * Set anew before each test; tests query server.store to see what the screens sent, and
     * server.on swaps in an answer for one path.
     */
    private AppServer server;

    @Before
    public void serve() throws Exception {
        // Must run before any screen is built, since the screens under test send their requests to
        // this server.
        server = ScreenTestSupport.serve();
    }

    /**
     * Recipe JSON as the materials and tips screens read it from their "recpice" extra: two
     * entries in materialList and one in tipList. The materials screen should therefore build two
     * rows and the tips screen one numbered line.
     */
    private static final String RECIPE = "{\"materialList\":[{\"name\":\"Tofu\",\"dosage\":\"200g\"},"
            + "{\"name\":\"Salt\",\"dosage\":\"2g\"}],\"tipList\":[{\"details\":\"Soak first\"}]}";

    @Test
    public void recommendedSoftwareOpensAnAdsPageWhichLinksOut() throws InterruptedException {
        // The recommended-software list reads its entries from the "adForAndroid" preference, so
        // one ad is written before the screen exists. commit() writes it synchronously, so setup()
        // already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("cn.belrivel", Context.MODE_PRIVATE).edit()
                .putString("adForAndroid", "[{\"id\":\"a1\",\"imageid\":\"a1\",\"name\":\"Oven\",\"infodetail\":\"Bakes\","
                        + "\"url\":\"https://ad.example/oven\",\"company\":\"c\",\"isneedpop\":1,\"ord\":1}]")
                .commit();
        // setup() takes the activity through create, start and resume, so the list adapter is
        // filled when it is read.
        RecSoftware list = Robolectric.buildActivity(RecSoftware.class, new Intent()).setup().get();
        ListView rows = list.findViewById(R.id.softwarelist);
        assertEquals(1, rows.getAdapter().getCount());
        // A null view with position 0 acts as a tap on the first row. The list then starts
        // AdDetail, which is read back from the shadow's queue of started activities.
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AdDetail.class.getName(), open.getComponent().getClassName());

        // The captured intent is passed on unchanged, so AdDetail gets exactly the extras the list
        // put in.
        AdDetail ad = Robolectric.buildActivity(AdDetail.class, open).setup().get();
        assertEquals("Oven", ((TextView) ad.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Bakes", ((TextView) ad.findViewById(R.id.textView2)).getText().toString());
        ad.findViewById(R.id.button1).performClick();
        // The ad's button should start an ACTION_VIEW intent whose data is the ad's url field.
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://ad.example/oven", link.getDataString());
        // both taps report the way out: to the ad's page (1), then to its link (3)
        ScreenTestSupport.waitUntil(() -> server.store.where("statistics",
                r -> r.get("path").getAsString().endsWith("PostOutWithoutRedirectServlet")).size() == 2);
    }

    @Test
    public void emptyFeedbackIsRefusedAndTypedFeedbackIsSent() {
        // Feedback is opened with an empty intent, as its callers need no extras.
        Feedback feedback = Robolectric.buildActivity(Feedback.class, new Intent()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback)).setText("   ");
        // Text of only spaces counts as empty: a toast is shown and the screen stays open.
        feedback.findViewById(R.id.submit).performClick();
        // These toasts use a custom view, so their text is read through toastView rather than
        // getTextOfLatestToast.
        assertEquals("反馈内容不能为空", toastView());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("Too salty");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("内容已发送，感谢你对我们的支持！", toastView());
        // The success toast and the finish both happen at click time, since nothing is awaited
        // before these asserts.
        assertTrue(feedback.isFinishing());
    }

    /**
     * Reads the text of the R.id.content TextView inside the latest toast's custom view. A toast
     * must already have been shown, or getLatestToast() gives nothing to read.
     */
    private static String toastView() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void materialsShowARowForEachMaterialAndTheBackAreaCloses() {
        MaterialMode materials = Robolectric.buildActivity(MaterialMode.class,
                new Intent().putExtra("recpice", RECIPE)).setup().get();
        // Idling the main looper runs the tasks the screen posted during setup, before the rows
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = materials.findViewById(R.id.material_mode_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Tofu", ((TextView) rows.getChildAt(0).findViewById(R.id.recipe_material_text1)).getText().toString());
        assertEquals("2g", ((TextView) rows.getChildAt(1).findViewById(R.id.recipe_material_text2)).getText().toString());
        // the second material's row stands below the first, across the screen's width
        assertEquals(0, rows.getChildAt(1).getLeft());
        assertEquals(rows.getChildAt(0).getBottom(), rows.getChildAt(1).getTop());
        // The back area is a layout, not a button, and tapping it finishes the screen.
        materials.findViewById(R.id.material_light_layout).performClick();
        assertTrue(materials.isFinishing());
    }

    @Test
    public void materialsOfAnUnreadableRecipeShowTheNetworkMessage() {
        // An extra that is not JSON gives no rows, and the network error toast is shown instead.
        MaterialMode materials = Robolectric.buildActivity(MaterialMode.class,
                new Intent().putExtra("recpice", "not json")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) materials.findViewById(R.id.material_mode_layout)).getChildCount());
        assertEquals("网络链接有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsAreNumbered() {
        TipsMode tips = Robolectric.buildActivity(TipsMode.class,
                new Intent().putExtra("recpice", RECIPE)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout content = tips.findViewById(R.id.ll_tip_content);
        // Each tip is numbered from 1 with a dot and no space, so "Soak first" shows as "1.Soak
        // first".
        assertEquals("1.Soak first", ((TextView) content.getChildAt(0)).getText().toString());
        tips.findViewById(R.id.ll_tip_mode_return).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void shareToWeiboPrefillsTheTextRefusesAnEmptyOneAndSharesTheRecipe() throws InterruptedException {
        // Signed in before opening, so the first post already succeeds.
        ScreenTestSupport.logIn();
        // wtype carries the id of the tapped share button (R.id.sina here), and the screen's
        // heading and stored wtype follow from it.
        Share share = Robolectric.buildActivity(Share.class, new Intent().putExtra("wtype", R.id.sina)
                .putExtra("_id", "103").putExtra("title", "Mapo tofu")).setup().get();
        assertEquals("分享到新浪微博", ((TextView) share.findViewById(R.id.textView1)).getText().toString());
        EditText text = share.findViewById(R.id.editText);
        // The text box is prefilled with a message that holds the recipe title.
        assertTrue(text.getText().toString().contains("Mapo tofu"));

        text.setText(" ");
        share.findViewById(R.id.post).performClick();
        // The refusal toast is plain text, so it is read with getTextOfLatestToast once the main
        // looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());

        text.setText("Good");
        share.findViewById(R.id.post).performClick();
        // Posting is asynchronous, so the test waits for the success toast before checking the
        // finish and the stored row.
        waitForToast("分享成功!");
        assertTrue(share.isFinishing());
        // The stored share holds userid "1" (the user logIn signs in), wtype "1" for the Weibo
        // button and the text typed last.
        com.google.gson.JsonObject shared = server.store.where("shares", "recipeid", "103").get(0);
        assertEquals("1", shared.get("userid").getAsString());
        assertEquals("1", shared.get("wtype").getAsString());
        assertEquals("Good", shared.get("message").getAsString());
    }

    @Test
    public void aShareThatFailedIsSentAgainOnTheNextTap() throws InterruptedException {
        // Opened signed out, so the first post fails with the network message.
        Share share = Robolectric.buildActivity(Share.class, new Intent().putExtra("wtype", R.id.sina)
                .putExtra("_id", "103").putExtra("title", "Mapo tofu")).setup().get();
        share.findViewById(R.id.post).performClick();
        waitForToast("分享失败，网络异常!");
        // Signing in between taps lets the same screen post again on the second tap without being
        // reopened.
        ScreenTestSupport.logIn();
        share.findViewById(R.id.post).performClick();
        waitForToast("分享成功!");
        // Only the second post is stored, so the failed attempt left no row behind.
        assertEquals(1, server.store.where("shares", "recipeid", "103").size());
    }

    @Test
    public void signedUpScreenCountsDownAndJumpCloses() {
        SignZhileSuccessActivity done = Robolectric.buildActivity(SignZhileSuccessActivity.class,
                new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) done.findViewById(R.id.mTvCountDown)).getText().toString();
        // The countdown starts at 5, formatted with format_countdown_time_jump, as soon as the
        // main looper has run.
        assertEquals(String.format(done.getString(R.string.format_countdown_time_jump), 5), shown);
        done.findViewById(R.id.mTvJump).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void photoViewerClosesOnATap() {
        // As User and Shake open it: the photo's image id.
        ViewPhoto photo = Robolectric.buildActivity(ViewPhoto.class, new Intent().putExtra("_id", "r1")).setup().get();
        // Any tap on the photo closes the viewer.
        photo.findViewById(R.id.photoview).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void shakeScreensLikeWithNoRecipeToRateKeepsTheScreen() {
        // Opened with no intent extras, so there is no recipe to rate.
        Shake shake = Robolectric.buildActivity(Shake.class).setup().get();
        // With nothing to rate, the like button leaves the screen open.
        shake.findViewById(R.id.like).performClick();
        assertFalse(shake.isFinishing());
    }

    @Test
    public void permissionListShowsGrantsAndARowOpensTheAppSettings() {
        // Only CAMERA is granted to the application before the list is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionListActivity permissions = Robolectric.buildActivity(PermissionListActivity.class,
                new Intent()).setup().get();
        RecyclerView rows = permissions.findViewById(R.id.recyclerView);
        // Robolectric gives the RecyclerView no real layout pass, so it is measured and laid out
        // at 480 by 1600 to create its child rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // Four permission rows: the first switch is not selected and the third one is, which
        // matches the one granted permission.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(rows.getChildAt(0).findViewById(R.id.cbSwitch).isSelected());
        assertTrue(rows.getChildAt(2).findViewById(R.id.cbSwitch).isSelected());
        // Tapping a row opens the system's application details settings.
        rows.getChildAt(2).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(permissions).getNextStartedActivity().getAction());
    }

    @Test
    public void emailSignUpChecksTheAddressFirstAndCreatesTheUser() throws InterruptedException {
        // As Regist's button opens it, for a result.
        RegistEmail regist = Robolectric.buildActivity(RegistEmail.class, new Intent()).setup().get();
        ((EditText) regist.findViewById(R.id.email)).setText("cook.example");
        ((EditText) regist.findViewById(R.id.password)).setText("secret");
        ((EditText) regist.findViewById(R.id.title)).setText("Lin");
        ((CheckBox) regist.findViewById(R.id.checkBox1)).setChecked(true);
        // An address with no "@" is refused with a toast before anything is sent.
        regist.findViewById(R.id.submit).performClick();
        assertEquals("邮箱格式错误！", toastView());

        ((EditText) regist.findViewById(R.id.email)).setText("lin@cook.example");
        regist.findViewById(R.id.submit).performClick();
        // Signing up finishes the screen with a result intent that carries the email, for the
        // caller that opened it for a result.
        ScreenTestSupport.waitUntil(regist::isFinishing);
        assertEquals("lin@cook.example", shadowOf(regist).getResultIntent().getStringExtra("email"));
        // The server's users table gains a row whose nickname is the text typed in R.id.title.
        assertEquals("Lin", server.store.where("users", "email", "lin@cook.example").get(0).get("nickname").getAsString());
    }

    @Test
    public void emailSignUpSendsThePasswordOverTls() throws InterruptedException {
        // The server handler runs on the server's thread while the test thread polls, so the list
        // must be safe to share between threads.
        List<Boolean> overTls = new CopyOnWriteArrayList<>();
        // Replaces the sign-up answer with "{}" and records whether each request came with a TLS
        // handshake.
        server.on("public/regist.shtml", ex -> {
            overTls.add(ex.request.getHandshake() != null);
            return "{}";
        });
        RegistEmail regist = Robolectric.buildActivity(RegistEmail.class, new Intent()).setup().get();
        ((EditText) regist.findViewById(R.id.email)).setText("lin@cook.example");
        ((EditText) regist.findViewById(R.id.password)).setText("secret");
        ((EditText) regist.findViewById(R.id.title)).setText("Lin");
        ((CheckBox) regist.findViewById(R.id.checkBox1)).setChecked(true);
        regist.findViewById(R.id.submit).performClick();
        ScreenTestSupport.waitUntil(() -> !overTls.isEmpty());
        // Exactly one sign-up request was made, and it came over TLS.
        assertEquals(List.of(true), overTls);
    }

    @Test
    public void walletOfASignedOutUserOffersToSetUpPayAndAsksForTheLogin() {
        // As the mine page's wallet entry opens it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The static start helper builds the intent from a plain Activity, and that intent is then
        // used to open the wallet.
        WalletV2Activity.start(caller, WalletV2Activity.class);
        WalletV2Activity wallet = Robolectric.buildActivity(WalletV2Activity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // A signed-out user is sent to LoginActivity as soon as the wallet opens.
        assertEquals(LoginActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        RecyclerView bills = wallet.findViewById(R.id.mRecyclerBillDetails);
        bills.measure(0, 0);
        bills.layout(0, 0, 480, 1600);
        // The first row of the bill list carries the set-up-pay link, visible even when signed
        // out.
        View configPay = bills.getChildAt(0).findViewById(R.id.mTvConfigPay);
        assertEquals(View.VISIBLE, configPay.getVisibility());
        // Tapping the link while signed out also starts LoginActivity.
        configPay.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUsersPaymentOutShowsItsAmountWithOneMinus() throws Exception {
        JsonObject bill = new JsonObject();
        bill.addProperty("userid", "1");
        // A negative amount stands for money paid out.
        bill.addProperty("amount", -30);
        bill.addProperty("description", "payment out");
        // The bill belongs to userid "1", the user that logIn signs in.
        server.store.insert("wallet_bills", bill);
        ScreenTestSupport.logIn();
        WalletV2Activity wallet = ScreenTestSupport.open(WalletV2Activity.class, new Intent());
        RecyclerView bills = wallet.findViewById(R.id.mRecyclerBillDetails);
        // The bills arrive after the server answers, so each poll measures and lays the list out
        // again before looking for the new row.
        ScreenTestSupport.waitUntil(() -> {
            bills.measure(0, 0);
            bills.layout(0, 0, 480, 1600);
            return ScreenTestSupport.shows(bills, "payment out");
        });
        // the header's balance comes first, then the bill's row
        TextView amount = bills.getChildAt(1).findViewById(R.id.tvSingleCount);
        // The amount -30 shows as "-30", with one minus sign.
        assertEquals("-30", amount.getText().toString());
    }

    @Test
    public void recipeEditorRefusesThePreviewWhileItsMaterialRowsAreBlank() {
        CreateRecipe editor = Robolectric.buildActivity(CreateRecipe.class, new Intent()).setup().get();
        ((EditText) editor.findViewById(R.id.recpice_name)).setText("Mapo tofu");
        // The form opens with one step row, the first child of practiceLayout.
        LinearLayout steps = editor.findViewById(R.id.practiceLayout);
        ((EditText) steps.getChildAt(0).findViewById(R.id.practice)).setText("Cut");
        // the two material rows the form opens with stay blank
        editor.findViewById(R.id.previewBtn).performClick();
        // The preview is refused with a toast while the material rows are blank.
        assertEquals("请输入所需材料再进行预览", ShadowToast.getTextOfLatestToast());
        // No intent was started, so the preview screen did not open.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void recipePreviewShowsTheTypedMaterialsStepsAndTips() {
        // A saved login type and user title make the author line read "by:Lin".
        new SharedPreferencesUtil().saveLoginType(RuntimeEnvironment.getApplication(), SharedPreferencesUtil.SINA);
        new SharedPreferencesUtil().saveUserTitle(RuntimeEnvironment.getApplication(), "Lin");
        // The extras CreateRecipe's preview puts in: entries split by "U-U", fields by "a-a".
        Intent intent = new Intent().putExtra("title", "Mapo tofu").putExtra("picListString", "p1")
                .putExtra("materialUser", "Tofua-a200ga-a1U-USalta-a2ga-a2U-UChillia-a a-a3")
                .putExtra("stepUser", "Cuta-ap1a-a1U-UFrya-ap2a-a2").putExtra("tipsUser", "Hot pana-a1");
        // Material entries: "Tofua-a200ga-a1" splits into Tofu, 200g, 1; the third entry gives
        // Chilli with dosage " ". Steps split into (Cut, p1, 1) and (Fry, p2, 2).
        PreviewRecipe preview = Robolectric.buildActivity(PreviewRecipe.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mapo tofu", ((TextView) preview.findViewById(R.id.intitle)).getText().toString());
        assertEquals("by:Lin", ((TextView) preview.findViewById(R.id.author)).getText().toString());
        LinearLayout materials = preview.findViewById(R.id.materialLayout);
        // The three materials fill two rows, and the second row's first name is Chilli.
        assertEquals(2, materials.getChildCount());
        assertEquals("Chilli", ((TextView) materials.getChildAt(1).findViewById(R.id.name1)).getText().toString());
        // Two step entries give two step views.
        assertEquals(2, ((LinearLayout) preview.findViewById(R.id.step)).getChildCount());
        // The single tip entry makes the tips section visible.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tipLayout).getVisibility());
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
    }
}
