package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;

/**
 * A user's recipes and specials: the count in the title, and the empty text once the list request
 * gets no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MeCenterScreensTest {

    @Test
    public void recipesShowTheCountAndTheEmptyTextWithoutAnAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCenterRecipe.class)
                .putExtra("userId", "42").putExtra("recipeNum", "3");
        MeCenterRecipe activity = Robolectric.buildActivity(MeCenterRecipe.class, intent).setup().get();

        assertEquals("菜谱(3)", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, waitForEmptyText(activity.findViewById(R.id.text_empty)));
    }

    @Test
    public void specialsShowTheCountAndTheEmptyTextWithoutAnAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeCenterSpecial.class)
                .putExtra("userId", "42").putExtra("specialNum", "2");
        MeCenterSpecial activity = Robolectric.buildActivity(MeCenterSpecial.class, intent).setup().get();

        assertEquals("专辑(2)", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, waitForEmptyText(activity.findViewById(R.id.text_empty)));
    }

    private static int waitForEmptyText(View emptyView) throws InterruptedException {
        for (int i = 0; i < 300 && emptyView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return emptyView.getVisibility();
    }
}
