/*
 * Writes a sample image into the app's cache directory and posts it through UploadTool as a
 * multipart file field. It waits for the asynchronous success callback, reads the new picture's id
 * from the server's JSON answer, and downloads that id from the recipe picture address to compare
 * bytes. stopServer shuts the local server down after each test.
 */
package cn.belrivel.util;

import static org.junit.Assert.assertArrayEquals;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import cn.belrivel.api.Constant;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.AppServer;
import server.Store;

/**
 * A photo uploaded as the question and answer screens upload theirs, then loaded where the
 * screens load pictures by id.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadToolTest {

    @After
    public void stopServer() throws Exception {
        // AppServer.get() is null when a test never started the server, so stop is only called on
        // an existing instance.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        ScreenTestSupport.idle();
    }

    @Test
    public void anUploadedPhotoIsServedBackUnderTheIdThatTheServerAnswers() throws Exception {
        ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        // The original bytes are kept so the served copy can be compared byte for byte; the copy
        // in the cache directory is what RequestParams.put(String, File) uploads.
        byte[] photo = Files.readAllBytes(new File(Store.HOME, "images/r2.png").toPath());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        Files.write(file.toPath(), photo);

        RequestParams params = new RequestParams();
        params.put("filename", file);
        // The answer arrives asynchronously, so it is held in an AtomicReference that waitUntil
        // polls; null means no success callback has run yet.
        AtomicReference<String> answer = new AtomicReference<>();
        UploadTool.post("http://api.recipe-host.example/belrivel/uploadServlet", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                answer.set(content);
            }
        });
        ScreenTestSupport.waitUntil(() -> answer.get() != null);

        // The id comes back under the key count, and the test expects the unchanged bytes at
        // Constant.RECIPEPIC plus that id plus the ".jpg!s3" suffix.
        String id = new JSONObject(answer.get()).getString("count");
        try (InputStream served = new URL(Constant.RECIPEPIC + id + ".jpg!s3").openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }
    }
}
