/*
 * Drives the post form under Robolectric against the local AppServer. Each test starts the server,
 * signs in and copies a seed image from Store.HOME into a cache directory to act as the photo. The
 * first test replaces the upload route so it records whose session each upload carries and keeps
 * the file as a .jpg, then returns the photo as the album's result. The second hands the photo in
 * with the opening intent and then publishes. Both poll imageIds slot 0 before asserting, since it
 * stays empty until an upload answers.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.belrivel.R;
import server.AppServer;
import server.Store;

/** The post form's photo upload, with the server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * The photo arrives through the album screen's result, so the upload is triggered by
     * onActivityResult rather than by the opening intent.
     */
    @Test
    public void aPickedPhotoIsUploadedAsTheSignedInUser() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        // The upload path as the server answers it, noting whose session each upload carries.
        List<String> uploaders = new CopyOnWriteArrayList<>();
        server.on("api/upload.shtml", ex -> {
            // A request without a session is recorded as "nobody", so a missing login shows up as
            // a list mismatch in the assertion below instead of a null failure.
            uploaders.add(ex.user() == null ? "nobody" : ex.user().get("id").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("ret", 0);
            // Only the first file in the request is kept, since one photo means one upload. The
            // reply carries ret 0 and the kept file's name.
            answer.addProperty("filename", server.store.keep(ex.files.values().iterator().next(), ".jpg"));
            return answer;
        });
        // The form opens with an empty SELECTED_PHOTOS list, so the only upload comes from the
        // album result below.
        PublishActivity post = ScreenTestSupport.open(PublishActivity.class, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>()));
        File photo = new File(post.getCacheDir(), "dish.png");
        Files.copy(new File(Store.HOME, "images/r2.png").toPath(), photo.toPath());

        post.findViewById(R.id.album_button).performClick();
        // The activity the album button started is answered directly with RESULT_OK and the copied
        // photo's path, as if it had been picked.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ScreenTestSupport.waitUntil(() -> !post.imageIds.get(0).isEmpty());

        // There must be exactly one upload, and it must carry user id 1's session.
        assertEquals(Collections.singletonList("1"), uploaders);
        assertEquals(1, (int) post.photoStates.get(0));
    }

    @Test
    public void photosHandedInWithTheFormAreUploadedAndSent() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        // The application's cache directory is used because the activity does not exist yet to
        // supply its own.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bread.png");
        Files.copy(new File(Store.HOME, "images/r2.png").toPath(), photo.toPath());
        PublishActivity post = ScreenTestSupport.open(PublishActivity.class, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ((EditText) post.findViewById(R.id.content)).setText("刚出炉的面包");
        // Publishing waits for the photo's id, so the talk's imageids has a value to compare.
        ScreenTestSupport.waitUntil(() -> !post.imageIds.get(0).isEmpty());

        post.rightButton.performClick();
        ScreenTestSupport.waitUntil(() -> !server.store.where("talks", "text", "刚出炉的面包").isEmpty());
        // The talk is found by its text, and its imageids must equal the id the upload gave the
        // form.
        assertEquals(post.imageIds.get(0), server.store.where("talks", "text", "刚出炉的面包").get(0).get("imageids").getAsString());
    }
}
