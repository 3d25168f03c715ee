/*
 * Builds BondingActivity, SsoActivity and WBShareActivity directly with the extras their callers
 * pass, with no server started. Each test then checks the token store and the toasts the screen
 * leaves. The binding test drives the activity's WebViewClient by hand with a redirect URL
 * carrying a token fragment, as the authorize page would. The other two depend on no Weibo client
 * being installed under Robolectric.
 */
package cn.belrivel.ui.sina;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The Weibo screens: binding through the authorize page, the client sign-in and the share, as
 * their callers open them; no Weibo client or server is there.
 */
@RunWith(RobolectricTestRunner.class)
public class SinaScreensTest {

    @Test
    public void bindingKeepsTheTokenFromTheRedirectAndCloses() throws InterruptedException {
        // As UploadPhotoAndWriteWeibo opens it, for a result, with no extras.
        BondingActivity bonding = Robolectric.buildActivity(BondingActivity.class, new Intent()).setup().get();
        WebView web = bonding.findViewById(R.id.base_webview);
        // The page loaded at start asks for the implicit token flow, in which the token returns in
        // the redirect's fragment.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("response_type=token"));

        // Calling onPageStarted with the redirect is enough for the client to read access_token,
        // expires_in and uid from the fragment after the "#" and store them.
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "http://#access_token=abc&expires_in=3600&uid=42", null);
        assertTrue(new SharedPreferencesUtil().isHaveSinaToken(bonding));
        // The stored token's uid is the 42 from the redirect.
        assertEquals("42", new SharedPreferencesUtil().getSinaToken(bonding).getUid());
        // Closing is polled, since the screen may finish after the token is kept.
        waitUntil(bonding::isFinishing);
    }

    @Test
    public void clientSignInReportsThatWeiboIsNotThere() {
        SsoActivity sso = Robolectric.buildActivity(SsoActivity.class,
                new Intent().putExtra("isBonding", true)).setup().get();
        // Idling lets the posted sign-in failure reach the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auth exception : "));
        // A failed client sign-in stores no token.
        assertFalse(new SharedPreferencesUtil().isHaveSinaToken(sso));
    }

    @Test
    public void shareWithoutAWeiboClientSaysSoAndCloses() {
        // The extras RecipeShareAndCollect puts in.
        WBShareActivity share = Robolectric.buildActivity(WBShareActivity.class, new Intent()
                .putExtra("title", "Mapo tofu").putExtra("image", "null").putExtra("type", "recipe")
                .putExtra("shareUrl", "https://www.recipes.example/r/1")).setup().get();
        // With no official client found, the share shows this toast and finishes without sharing.
        assertEquals("微博客户端未安装或微博客户端是非官方版本。", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
