/*
 * Robolectric tests that open older screens with the intents their callers build, including two
 * built by the screens' own static start helpers. Each test checks what the screen shows, what its
 * web view loads, or that it finishes. No test server is started here, so the sign-in screens meet
 * a refusing service.
 */
package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.belrivel.R;
import cn.belrivel.ui.duiba.CreditActivity;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.web.NormalWebViewActivity;
import cn.belrivel.widget.TitleBar;

/**
 * Older screens opened as their callers open them: about, the credit mall, the sign-up web page
 * the payee form and the Weibo and QQ sign-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void aboutShowsNameAndVersionAndGoesBack() {
        About about = Robolectric.buildActivity(About.class,
                new Intent(Intent.ACTION_VIEW).setClassName("cn.belrivel", About.class.getName())).setup().get();
        TextView version = about.findViewById(R.id.about_version);
        // The version line starts with the app name taken from the string resources.
        assertTrue(version.getText().toString().startsWith(about.getString(R.string.app_name)));
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void creditMallLoadsItsPageUnderTheGivenColours() {
        // The extras MineActivity puts in.
        Intent intent = new Intent().putExtra("navColor", "#ffffff").putExtra("titleColor", "#000000")
                .putExtra("url", "https://mall.example/credit");
        // The colour extras are hex strings: "#ffffff" gives the nav bar Color.WHITE and "#000000"
        // gives the title text Color.BLACK.
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) credit.findViewById(R.id.credit_nav).getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) credit.findViewById(R.id.credit_title)).getCurrentTextColor());
        WebView web = credit.findViewById(R.id.credit_web);
        // The url extra is loaded as given.
        assertEquals("https://mall.example/credit", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signUpPageClosesWhenItReportsSuccess() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The static helper builds the intent, which is captured and used to open the page.
        NormalWebViewActivity.startActivity(caller, "https://sign.example/form");
        NormalWebViewActivity page = Robolectric.buildActivity(NormalWebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        FrameLayout container = page.findViewById(R.id.mWebViewContainer);
        // The web view is added at runtime as the first child of the container, not declared in
        // the layout.
        WebView web = (WebView) container.getChildAt(0);
        assertEquals("https://sign.example/form", shadowOf(web).getLastLoadedUrl());

        // A URL on the success host is taken over by the page's client, which returns true instead
        // of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.zhile_success.com/done"));
        shadowOf(Looper.getMainLooper()).idle();
        // The finish is posted, so it is seen only after the main looper runs.
        assertTrue(page.isFinishing());
    }

    @Test
    public void payeeFormAsksForTheFirstEmptyField() {
        SignZhiLeActivity form = Robolectric.buildActivity(SignZhiLeActivity.class,
                new Intent()).setup().get();
        TitleBar titleBar = form.findViewById(R.id.mTitleBar);
        ArrayList<View> submit = new ArrayList<>();
        // The submit action lives inside the TitleBar, so it is found by its text.
        titleBar.findViewsWithText(submit, form.getString(R.string.submit), View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        // With every field empty, the first field checked is the name, giving the name string
        // followed by cannot_empty.
        assertEquals(form.getString(R.string.name) + form.getString(R.string.cannot_empty),
                ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void weiboAndQqSignInsCloseWhenTheServiceRefuses() {
        // As Login and Regist open them, with no extras; the sign-in service of this build
        // refuses every request.
        OAuthActivity weibo = Robolectric.buildActivity(OAuthActivity.class, new Intent()).setup().get();
        QqSsoActivity qq = Robolectric.buildActivity(QqSsoActivity.class, new Intent()).setup().get();
        // One idle lets both screens handle the refusal; only the latest toast is read, and both
        // screens finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
        assertTrue(qq.isFinishing());
    }
}
