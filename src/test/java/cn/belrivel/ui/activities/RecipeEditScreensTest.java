package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.model.CreateRecipe;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.widget.ImageTextView;

/**
 * Writing a recipe: the editor's check before publishing, the material list, the page after
 * publishing and the drafts, each opened as its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeEditScreensTest {

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void anEmptyRecipeNamesWhatIsMissingBeforePublishing() {
        CreatePriceRecipeActivity price = open(CreatePriceRecipeActivity.class, new Intent());
        price.findViewById(R.id.mTvCreateOtherRecipe).performClick();
        Intent editor = shadowOf(price).getNextStartedActivity();
        assertEquals(CreateRecipeActivity.TYPE_CREATE_RECIPE, editor.getIntExtra(CreateRecipeActivity.EXTRA_TYPE, -1));

        CreateRecipeActivity recipe = open(CreateRecipeActivity.class, editor);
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
        assertEquals(3, list.getAdapter().getItemCount());
        materials.findViewById(R.id.add_recipe).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void afterPublishingTheDraftsAreOneTapAway() {
        CreateRecipeSuccessActivity done = open(CreateRecipeSuccessActivity.class, new Intent().putExtra("state", 0));
        assertEquals(View.VISIBLE, done.findViewById(R.id.cl_gzlle_notify_layout).getVisibility());
        done.findViewById(R.id.tv_jump_drafts).performClick();
        Intent drafts = shadowOf(done).getNextStartedActivity();
        assertEquals(DraftsActivity.class.getName(), drafts.getComponent().getClassName());
        assertTrue(done.isFinishing());

        DraftsActivity list = open(DraftsActivity.class, drafts);
        ImageTextView delete = list.findViewById(R.id.itvDeleteOrCancel);
        delete.performClick();
        assertTrue(delete.isChecked());
    }

    @Test
    public void anAlbumCannotBeSavedBeforeItLoads() {
        // As the album page opens its editor for a signed-in user; the album never loads here.
        EditorSpecialActivity album = open(EditorSpecialActivity.class, new Intent().putExtra("ALBUM_ID", "a1"));
        album.findViewById(R.id.tvSave).performClick();
        assertEquals("没有专辑数据", ShadowToast.getTextOfLatestToast());
        assertFalse(album.isFinishing());
    }

    @Test
    public void classifyingAPublishedRecipeWithoutAnAnswerSaysTheNetworkIsDown() throws Exception {
        // The editor stores the recipe, then opens the classify page with its name.
        CreateRecipe recipe = new CreateRecipe();
        recipe.setName("红烧肉");
        SharedPreferencesUtil.savePublishRecipe(recipe);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendToClassifyActivity.start(caller, "红烧肉", 0);
        open(RecommendToClassifyActivity.class, shadowOf(caller).getNextStartedActivity());
        waitForToast("网络不可用，请检查网络设置");
    }

    @Test
    public void aVideoDraftNeedsANameBeforePublishing() {
        // As the video drafts list opens a draft.
        CreateRecipeVideoActivity video = open(CreateRecipeVideoActivity.class, new Intent()
                .putExtra("extra_type", CreateRecipeVideoActivity.TYPE_FROM_DRAFT).putExtra("extra_recipe_id", "d1"));
        video.mTvPublishRecipe.performClick();
        assertEquals("请填写视频名称后发布", ShadowToast.getTextOfLatestToast());
    }
}
