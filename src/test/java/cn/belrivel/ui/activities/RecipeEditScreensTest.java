/*
 * Exercises the recipe-writing screens under Robolectric against AppServer. setUp starts the
 * server and signs in, and recipes(name) filters the store to user 1's recipes of that name.
 * Screens are opened as their callers open them, often by calling a screen's static start on a
 * bare Activity and opening the intent it started, so the extras match the app's own. Lists are
 * measured and laid out by hand before rows are clicked, and waitUntil polls for background loads.
 * Album picks are answered by handing the started picker a file Uri, in
 * publishAfterDeletingTheFirstStep and pickCover alike.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.RecipeTestSupport.names;
import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.next;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.fragment.DraftVideoFragment;
import cn.belrivel.fragment.UserCenterRecipeFragment;
import cn.belrivel.http.Constant;
import cn.belrivel.model.CreateRecipe;
import cn.belrivel.model.Material;
import cn.belrivel.model.RecipeStep;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.video.upload.OSSUploadVideoHelper;
import cn.belrivel.widget.ImageTextView;

import server.AppServer;

/**
 * Writing a recipe: the dishes asked for, the editor's check before publishing, the material list,
 * publishing in a class, the user's recipes and deleting one, drafts saved and opened again, each
 * opened as its caller opens it, with the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeEditScreensTest {

    /**
     * Set in setUp and read by recipes and by the store assertions.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.serve();
        logIn();
    }

    /** The recipes of user 1 with that name. */
    private List<JsonObject> recipes(String name) {
        // Both the name and user id 1 must match, so the tests find what they just published or
        // saved.
        return server.store.where("recipes", r -> r.get("name").getAsString().equals(name)
                && r.get("userid").getAsString().equals("1"));
    }

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    /**
     * The price screen lists wanted dishes, its other-recipe button opens a blank editor, and
     * publishing that editor stops at the error line.
     */
    @Test
    public void anEmptyRecipeNamesWhatIsMissingBeforePublishing() throws Exception {
        CreatePriceRecipeActivity price = open(CreatePriceRecipeActivity.class, new Intent());
        // the dishes asked for that no recipe has yet
        waitUntil(() -> names(price).size() == 2);
        // The order is checked too: the two dishes must appear in this sequence.
        assertEquals(Arrays.asList("酸辣土豆丝", "蛋炒饭"), names(price));
        price.findViewById(R.id.mTvCreateOtherRecipe).performClick();
        Intent editor = shadowOf(price).getNextStartedActivity();
        // The editor must be asked for create mode, and the -1 default makes a missing extra fail
        // the comparison.
        assertEquals(CreateRecipeActivity.TYPE_CREATE_RECIPE, editor.getIntExtra(CreateRecipeActivity.EXTRA_TYPE, -1));

        CreateRecipeActivity recipe = open(CreateRecipeActivity.class, editor);
        // Publishing an empty recipe stops at the error line, which names the recipe name field
        // and ends with 未填写.
        recipe.mTvPublishRecipe.performClick();
        TextView error = recipe.findViewById(R.id.mTvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString(), error.getText().toString().contains("菜谱名称"));
        assertTrue(error.getText().toString().endsWith("未填写"));
    }

    @Test
    public void theMaterialListStartsWithThreeRowsAndAddsOne() {
        CreateRecipeMaterial materials = open(CreateRecipeMaterial.class, new Intent());
        RecyclerView list = materials.findViewById(R.id.recycler_view);
        // The list starts with three blank material rows, and one tap on add makes it 3 + 1 = 4.
        assertEquals(3, list.getAdapter().getItemCount());
        materials.findViewById(R.id.add_recipe).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void afterPublishingTheDraftsAreOneTapAway() {
        // With state 0 the success page shows its notify layout.
        CreateRecipeSuccessActivity done = open(CreateRecipeSuccessActivity.class, new Intent().putExtra("state", 0));
        assertEquals(View.VISIBLE, done.findViewById(R.id.cl_gzlle_notify_layout).getVisibility());
        done.findViewById(R.id.tv_jump_drafts).performClick();
        Intent drafts = shadowOf(done).getNextStartedActivity();
        assertEquals(DraftsActivity.class.getName(), drafts.getComponent().getClassName());
        // Jumping to the drafts also finishes the success page, so back does not return to it.
        assertTrue(done.isFinishing());

        DraftsActivity list = open(DraftsActivity.class, drafts);
        ImageTextView delete = list.findViewById(R.id.itvDeleteOrCancel);
        delete.performClick();
        // Tapping delete on the drafts list puts it into the checked state.
        assertTrue(delete.isChecked());
    }

    @Test
    public void anAlbumCannotBeSavedBeforeItLoads() {
        // As the album page opens its editor for a signed-in user; the album never loads here.
        EditorSpecialActivity album = open(EditorSpecialActivity.class, new Intent().putExtra("ALBUM_ID", "a1"));
        album.findViewById(R.id.tvSave).performClick();
        // With no album loaded, save stops at this toast and the editor stays open.
        assertEquals("没有专辑数据", ShadowToast.getTextOfLatestToast());
        assertFalse(album.isFinishing());
    }

    /**
     * One flow covers publishing from the classify page, seeing the recipe in the user centre, and
     * deleting it from a long-press menu.
     */
    @Test
    public void aRecipePublishedInItsClassShowsInTheUsersRecipesAndCanBeDeleted() throws Exception {
        // The editor stores the recipe, then opens the classify page with its name.
        CreateRecipe recipe = new CreateRecipe();
        recipe.setName("酸辣土豆丝");
        recipe.setImageid("r1");
        recipe.setDescription("爽脆开胃");
        Material potato = new Material();
        potato.setName("土豆");
        potato.setDosage("2个");
        recipe.setMaterials(new ArrayList<>(Collections.singletonList(potato)));
        RecipeStep step = new RecipeStep("r1", "土豆切丝泡水，大火快炒");
        recipe.setSteps(new ArrayList<>(Collections.singletonList(step)));
        // Only the name and 0 travel in the classify intent, so the recipe saved here is what the
        // classify page publishes.
        SharedPreferencesUtil.savePublishRecipe(recipe);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendToClassifyActivity.start(caller, "酸辣土豆丝", 0);
        RecommendToClassifyActivity classify = open(RecommendToClassifyActivity.class, shadowOf(caller).getNextStartedActivity());
        // the kinds and their classes; the first class is chosen
        waitUntil(() -> ScreenTestSupport.shows(classify.getWindow().getDecorView(), "快手菜"));
        // Finish publishes under the class already chosen, which the store must record as class id
        // 11.
        classify.findViewById(R.id.tvFinish).performClick();
        waitUntil(() -> recipes("酸辣土豆丝").size() == 1);
        JsonObject stored = recipes("酸辣土豆丝").get(0);
        assertEquals("11", stored.get("classid").getAsString());
        assertEquals("土豆", stored.getAsJsonArray("materials").get(0).getAsJsonObject().get("name").getAsString());
        // The success page starts only after the publish answers, so its intent is polled for
        // instead of read at once.
        waitUntil(() -> shadowOf(classify).peekNextStartedActivity() != null);
        assertEquals(CreateRecipeSuccessActivity.class.getName(), next(classify));

        // the user's recipes, as the user centre holds them
        FragmentActivity centre = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterRecipeFragment mine = new UserCenterRecipeFragment();
        Bundle args = new Bundle();
        args.putString(UserCenterRecipeFragment.EXTRA_KEY_USER_ID, "1");
        mine.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists for the lookups below.
        centre.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        waitUntil(() -> names(centre).contains("酸辣土豆丝"));
        // The new recipe comes first, ahead of the user's existing 番茄炒蛋.
        assertEquals(Arrays.asList("酸辣土豆丝", "番茄炒蛋"), names(centre));

        RecyclerView list = mine.getView().findViewById(R.id.recyclerView);
        // The list is laid out by hand at 480 by 800 so that position 0 has a view holder to
        // long-press.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The long press opens a dialog with a list of actions, and its item 0 is fired through
        // the adapter's own listener.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((BaseQuickAdapter<?, ?>) ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getAdapter())
                .getOnItemClickListener().onItemClick(null, null, 0);
        waitForToast("菜谱删除成功");
        assertTrue(recipes("酸辣土豆丝").isEmpty());
        // After the delete, both the store and the list drop the recipe, leaving only 番茄炒蛋.
        assertEquals(Arrays.asList("番茄炒蛋"), names(centre));
    }

    /**
     * The editor saves a named draft and closes. The drafts screen then lists it, and opening it
     * by id refills the editor.
     */
    @Test
    public void aDraftIsSavedAndOpensAgainInTheEditor() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as the dishes asked for open the editor, with the name filled in
        CreateRecipeActivity.start(caller, "蛋炒饭");
        CreateRecipeActivity editor = open(CreateRecipeActivity.class, shadowOf(caller).getNextStartedActivity());
        // Save needs nothing but the name passed in, and it writes the row with draft "1".
        editor.findViewById(R.id.tvSave).performClick();
        waitForToast("保存成功");
        assertEquals("1", recipes("蛋炒饭").get(0).get("draft").getAsString());
        assertTrue(editor.isFinishing());

        DraftsActivity drafts = open(DraftsActivity.class, new Intent());
        // the screen's own list above the tabs loads it too, with no pull
        waitUntil(() -> names(drafts.<View>findViewById(R.id.mRecyclerView)).contains("蛋炒饭"));
        // a draft opens in the editor as the drafts list opens it
        String id = recipes("蛋炒饭").get(0).get("id").getAsString();
        // The draft is opened with type 19 and its stored id. The name field filling in shows the
        // draft was loaded from the server.
        CreateRecipeActivity again = open(CreateRecipeActivity.class, new Intent()
                .putExtra(CreateRecipeActivity.EXTRA_TYPE, 19).putExtra(CreateRecipeActivity.EXTRA_RECIPE_ID, id));
        waitUntil(() -> "蛋炒饭".equals(((TextView) again.findViewById(R.id.mEtRecipeName)).getText().toString()));
    }

    /**
     * Recipe 101 opens with two pictured steps; after the first is deleted and a step added, the
     * new row must show the placeholder image.
     */
    @Test
    public void aStepAddedAfterAStepWithAPictureIsDeletedShowsNoPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as the user's recipes open one for editing: both its steps have a picture
        CreateRecipeActivity.start(caller, "101", CreateRecipeActivity.TYPE_MODIFY_RECIPE);
        CreateRecipeActivity editor = open(CreateRecipeActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView steps = editor.findViewById(R.id.mRecyclerView);
        // Both steps of recipe 101 must load before any row is touched.
        waitUntil(() -> steps.getAdapter().getItemCount() == 4);
        // the header, two steps and the footer: a finger scrolls to each
        steps.scrollToPosition(3);
        idle();
        // The steps are put into adjust mode first, so each row's delete control can be used.
        editor.findViewById(R.id.mTvAdjustStep).performClick();
        steps.scrollToPosition(1);
        idle();
        // Deleting step 1 leaves the header, one step and the footer, so the footer moves up to
        // position 2.
        steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        // the deleted row's removal runs to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        steps.scrollToPosition(2);
        idle();
        editor.findViewById(R.id.mTvAddLine).performClick();
        steps.scrollToPosition(2);
        idle();
        // The added step sits at position 2 and must show the upload placeholder, not the deleted
        // step's picture.
        ImageView picture = steps.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_step_img);
        assertEquals(R.mipmap.bg_pic_upload_cover, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStepPictureUploadedBeforeItsRowIsDeletedIsNotPublishedOnTheNextStep() throws Exception {
        // Seven steps r1 to r7 with the first deleted leave r2 to r7, the six steps publishing
        // asks for. The new picture must appear on none of them.
        assertEquals(Arrays.asList("r2", "r3", "r4", "r5", "r6", "r7"), publishAfterDeletingTheFirstStep(true));
    }

    @Test
    public void aStepPictureStillUploadingWhenItsRowIsDeletedGoesOnNoOtherStep() throws Exception {
        // The same six ids are expected when the upload is still running as its row is deleted.
        assertEquals(Arrays.asList("r2", "r3", "r4", "r5", "r6", "r7"), publishAfterDeletingTheFirstStep(false));
    }

    /**
     * Opens the user's recipe, with the six steps that publishing asks for and one more, each with
     * its picture; picks a new picture for the first step, deletes that step (after the upload
     * ends, or while it runs) and publishes. Returns the step pictures that the server keeps.
     */
    private List<String> publishAfterDeletingTheFirstStep(boolean uploaded) throws Exception {
        // Picking from the album needs storage read permission, granted on the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonArray stored = new JsonArray();
        // Seven steps, each with its text and imageid r1 to r7, one more than the six needed, so
        // one can be deleted.
        for (int i = 1; i <= 7; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("text", "步骤" + i);
            step.addProperty("imageid", "r" + i);
            stored.add(step);
        }
        // This replaces the steps of user 1's 番茄炒蛋, the recipe the editor opens as 101.
        recipes("番茄炒蛋").get(0).add("steps", stored);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CreateRecipeActivity.start(caller, "101", CreateRecipeActivity.TYPE_MODIFY_RECIPE);
        CreateRecipeActivity editor = open(CreateRecipeActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView steps = editor.findViewById(R.id.mRecyclerView);
        // Nine items: the header, seven steps and the footer.
        waitUntil(() -> steps.getAdapter().getItemCount() == 9);
        // The adapter's data list is kept, so the poll below can read row 0's image path.
        List<RecipeStep> rows = ((BaseQuickAdapter<RecipeStep, ?>) steps.getAdapter()).getData();
        steps.scrollToPosition(8);
        idle();
        editor.findViewById(R.id.mTvAdjustStep).performClick();
        steps.scrollToPosition(1);
        idle();
        // Tapping the first step's picture opens a dialog, and its album option starts an activity
        // for result.
        steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_step_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        File picture = new File(editor.getCacheDir(), "step.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The picker is answered with the written file's Uri as the chosen image.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        if (uploaded) {
            // In the uploaded case the delete waits until row 0 holds the picked file's path.
            waitUntil(() -> picture.getPath().equals(rows.get(0).getImagePath()));
        }
        steps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        if (!uploaded) {
            // the upload ends after the row is gone, and its answer reaches the screen
            Field helper = CreateRecipeActivity.class.getDeclaredField("uploadHelper");
            helper.setAccessible(true);
            OSSUploadVideoHelper upload = (OSSUploadVideoHelper) helper.get(editor);
            waitUntil(() -> {
                try {
                    // The poll ends once the server holds a .jpg under that id, so the upload
                    // finished after the row was deleted.
                    return upload.getmCurrentCovrerId() != null && server.store.file(upload.getmCurrentCovrerId() + ".jpg") != null;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // A short pause lets the upload's answer reach the screen before publishing.
            Thread.sleep(300);
        }
        // the deleted row's removal runs to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.mTvPublishRecipe.performClick();
        // The publish confirmation dialog is accepted, and the editor then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(editor::isFinishing);
        List<String> published = new ArrayList<>();
        // The step image ids are collected in stored order, so the assertion checks order as well
        // as content.
        for (JsonElement step : recipes("番茄炒蛋").get(0).getAsJsonArray("steps")) {
            published.add(step.getAsJsonObject().get("imageid").getAsString());
        }
        return published;
    }

    /**
     * A video draft is edited to a new title, shown after the editor returns, and then removed
     * from the list by a pull once it is deleted in the store.
     */
    @Test
    public void aVideoDraftSavedInTheEditorShowsItsNewTitleAndGoesOnAPullOnceDeletedElsewhere() throws Exception {
        JsonObject draft = new JsonObject();
        draft.addProperty("userid", "1");
        draft.addProperty("draft", "1");
        draft.addProperty("title", "葱油饼");
        draft.addProperty("coverid", "v1");
        // A video draft of user 1 is placed straight in the store, for the drafts list to load.
        server.store.insert("videos", draft);
        DraftsActivity drafts = open(DraftsActivity.class, new Intent());
        // Switching to the video tab loads that list.
        drafts.findViewById(R.id.tabItemVideo).performClick();
        waitUntil(() -> names(drafts).contains("葱油饼"));
        RecyclerView list = null;
        // The video page's list is found among the drafts screen's fragments, and it is used for
        // the clicks and the pull.
        for (Fragment page : drafts.getSupportFragmentManager().getFragments()) {
            if (page instanceof DraftVideoFragment) {
                list = page.getView().findViewById(R.id.mRecyclerView);
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Tapping the draft opens the video editor for result.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the editor saves the draft under a new title and returns OK
        draft.addProperty("title", "葱油饼视频版");
        // Answering with RESULT_OK and no data must make the list reload and show the title
        // already written to the same store object.
        shadowOf(drafts).receiveResult(shadowOf(drafts).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> names(drafts).contains("葱油饼视频版"));
        // deleted elsewhere, the last draft goes when the list is pulled down
        server.store.delete("videos", v -> v == draft);
        // The pull-to-refresh container is the list's parent, laid out at the same size so it
        // receives touches.
        View pull = (View) list.getParent();
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        // Down at y 100, moves to 150 and then 700, and up at 700, all at x 240: a drag of 600
        // pixels, which starts the refresh.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 240, step[1], 0));
        }
        waitUntil(() -> !names(drafts).contains("葱油饼视频版"));
    }

    @Test
    public void aVideoRecipeIsPublishedWithTheVideoAndCoverItUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateRecipeVideoActivity video = open(CreateRecipeVideoActivity.class, new Intent());
        // the upload token and the employee lookup
        waitUntil(() -> server.requests() >= 2);
        Thread.sleep(300);
        // A pause and an idle let their answers be applied on the main thread before any picking.
        idle();
        File clip = new File(video.getCacheDir(), "dish.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The video area starts a picker for result, answered with the clip file's Uri.
        video.findViewById(R.id.mIvCover_video).performClick();
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        File cover = pickCover(video);
        ((TextView) video.findViewById(R.id.mEtRecipeName)).setText("番茄炒蛋视频版");
        // Publishing uploads the clip and the cover and then stores the video row.
        video.mTvPublishRecipe.performClick();
        waitUntil(video::isFinishing);
        JsonObject stored = server.store.where("videos", "title", "番茄炒蛋视频版").get(0);
        // draft "0" marks a published video rather than a draft.
        assertEquals("0", stored.get("draft").getAsString());
        // both went to the storage's buckets; the cover is then served where the screens load it
        assertArrayEquals(Files.readAllBytes(clip.toPath()), server.store.file(stored.get("url").getAsString() + ".mp4"));
        // Fetching through Constant.RECIPEPIC with the !m5 suffix must return the picked cover's
        // bytes unchanged.
        try (InputStream served = new URL(Constant.RECIPEPIC + stored.get("coverid").getAsString() + ".jpg!m5").openStream()) {
            assertArrayEquals(Files.readAllBytes(cover.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void aCoverPickedBeforeTheStorageHasATokenIsStillUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateRecipeVideoActivity video = open(CreateRecipeVideoActivity.class, new Intent());
        // The startup requests must have landed before the static client is cleared.
        waitUntil(() -> server.requests() >= 2);
        // as on the first upload after the app starts: no storage client yet
        Field oss = OSSUploadVideoHelper.class.getDeclaredField("oss");
        oss.setAccessible(true);
        // The static client is cleared. The test passes only if pickCover still reaches its
        // success toast, meaning the cover was taken without a client ready beforehand.
        oss.set(null, null);
        pickCover(video);
    }

    /** Picks a cover from the album, as the cover's dialog offers, and waits for it to be taken. */
    private static File pickCover(CreateRecipeVideoActivity video) throws Exception {
        // The cover image opens a dialog whose album option starts the picker for result.
        video.findViewById(R.id.mIvCover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        File cover = new File(video.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cover)));
        // The success toast marks the picked cover as taken. Tests wait on it before using the
        // file.
        waitForToast("选择成功");
        return cover;
    }

    @Test
    public void aVideoDraftNeedsANameBeforePublishing() {
        // As the video drafts list opens a draft.
        CreateRecipeVideoActivity video = open(CreateRecipeVideoActivity.class, new Intent()
                .putExtra("extra_type", CreateRecipeVideoActivity.TYPE_FROM_DRAFT).putExtra("extra_recipe_id", "d1"));
        // Publishing a draft with the name empty stops at a toast asking for the video name.
        video.mTvPublishRecipe.performClick();
        assertEquals("请填写视频名称后发布", ShadowToast.getTextOfLatestToast());
    }
}
