/*
 * Tests the goods web page opened with a detailJson extra that holds a url and a title. The title
 * is shown in the title bar, and the loaded address gets a machine parameter. Calls on the web
 * view's client and chrome client stand in for a finished page and a file field tap, driving the
 * share and mine icons and the gallery flow. The gallery answer is served through a Robolectric
 * cursor that maps a content URI to an image file in the cache.
 */
package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cn.belrivel.R;

/** The goods web page as RelatedDetail and GoodRecommended open it, with a goods JSON. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDetailTest {

    /**
     * Builds the activity with the extra that RelatedDetail and GoodRecommended pass; every test
     * starts from this goods JSON.
     */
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

        // A finished page whose address asks for sharing shows the share icon in place of the mine
        // icon.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.belrivel.example/p?belrivel_share=1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_img).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mine_img).getVisibility());
    }

    @Test
    public void aPagesFileFieldGetsTheImagePickedInTheGallery() throws Exception {
        WebViewDetail detail = open();
        WebView web = detail.findViewById(R.id.shoping_webview);
        // A one-slot array, so the callback lambda can store the URIs the page would receive.
        Uri[][] sent = new Uri[1][];
        // What the web view does when the page's file field is tapped.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> sent[0] = uris, null);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // The gallery answers with an image, whose file its provider names.
        File image = new File(detail.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 400×300 PNG, so the screen has a readable image at the path the cursor gives.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://gallery.example/images/1");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] { { image.getPath() } });
        // Queries for the picked URI return this row, whose DATA column gives the file path.
        shadowOf(detail.getContentResolver()).setCursor(picked, row);
        // Delivers the gallery's answer to the same request intent that the screen started.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The page gets not the picked file but upload.png written into the cache directory.
        assertEquals(Uri.fromFile(new File(detail.getCacheDir(), "upload.png")), sent[0][0]);
    }

    @Test
    public void mineWithoutASignedInUserOpensTheLogin() {
        // No logIn call is made, so the screen sees no signed-in user.
        WebViewDetail detail = open();
        detail.findViewById(R.id.mine_img).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
