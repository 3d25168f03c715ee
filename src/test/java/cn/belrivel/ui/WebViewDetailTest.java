package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;

/** The goods web page as RelatedDetail and GoodRecommended open it, with a goods JSON. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDetailTest {

    private WebViewDetail open() {
        Intent intent = new Intent().putExtra("detailJson",
                "{\"url\":\"https://www.belrivel.example/goods?id=7\",\"title\":\"Soup pot\"}");
        return Robolectric.buildActivity(WebViewDetail.class, intent).setup().get();
    }

    @Test
    public void showsTheGoodsPageAndTheButtonItsUrlAsksFor() {
        WebViewDetail detail = open();
        assertEquals("Soup pot", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        WebView web = detail.findViewById(R.id.shoping_webview);
        // A page of the app's own site is told the machine.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.belrivel.example/goods?id=7&machine="));

        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.belrivel.example/p?belrivel_share=1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_img).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mine_img).getVisibility());
    }

    @Test
    public void mineWithoutASignedInUserOpensTheLogin() {
        WebViewDetail detail = open();
        detail.findViewById(R.id.mine_img).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
