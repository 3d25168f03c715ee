/*
 * Fills the local material table through MaterialDbAdapter, opens BasketActivity and reads the
 * rows of its two lists after a manual layout. In the material list, a head row precedes each
 * material's recipe rows. Taps on either kind of row update the bought state in the table and the
 * check marks. The recipe list groups materials under each recipe's id, so two recipes with the
 * same name stay apart. layOut makes every row a child, so getChildAt(n) matches adapter row n.
 */
package cn.belrivel.ui.adapter;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.R;
import cn.belrivel.data.MaterialDbAdapter;
import cn.belrivel.ui.activities.BasketActivity;

/**
 * The basket by material: a head row for each material above a row for each recipe that needs it;
 * a tap on a row marks that recipe's material bought, a tap on a head the whole material. By
 * recipe, each recipe lists its own materials.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketRowsTest {

    @Test
    public void aMaterialIsCheckedOnceEveryRecipesShareIsBought() {
        logIn();
        MaterialDbAdapter db = new MaterialDbAdapter(RuntimeEnvironment.getApplication()).open();
        // Flour is needed by r1 and r2, and Egg only by r1 and is already bought. That gives 5
        // rows: Flour head, two Flour recipe rows, Egg head, one Egg row.
        db.insertData("Flour", "m1", "200g", "r1", "Dumplings", "img1", 1L, 0);
        db.insertData("Flour", "m1", "100g", "r2", "Noodles", "img2", 2L, 0);
        db.insertData("Egg", "m2", "2", "r1", "Dumplings", "img1", 1L, 1);
        BasketActivity basket = open(BasketActivity.class, new Intent());
        ListView rows = basket.findViewById(R.id.lv_basket_material);
        assertEquals(5, rows.getAdapter().getCount());
        layOut(rows);
        assertEquals(5, rows.getChildCount());
        assertEquals("Flour", text(rows, 0, R.id.tv_basket_material_head));
        assertEquals("(Noodles)", text(rows, 2, R.id.tv_basket_material_content_recipe_name));
        // Flour's head is unchecked while a share is unbought; Egg's head, at row 3, is checked.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_basket_material_check).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.iv_basket_material_check).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(R.id.tv_basket_material_content_blank).getVisibility());

        // Tapping row 2 marks only the Noodles share of Flour as bought. Row 2 shows the mark and
        // row 1 doesn't, and the head stays unchecked because the Dumplings share is still
        // unbought.
        rows.getChildAt(2).performClick();
        idle();
        // The list is laid out again after idle so the rows are rebound with the new state.
        layOut(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.iv_basket_material_content).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.iv_basket_material_content).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_basket_material_check).getVisibility());

        // Tapping the head marks every share of Flour. This checks the head and row 1 and leaves
        // no unbought material in the table.
        rows.getChildAt(0).performClick();
        idle();
        layOut(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_basket_material_check).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_basket_material_content).getVisibility());
        assertEquals(0, db.getUnBoughtMaterialCount());
    }

    @Test
    public void twoRecipesOfOneNameEachListOnlyTheirOwnMaterials() {
        logIn();
        MaterialDbAdapter db = new MaterialDbAdapter(RuntimeEnvironment.getApplication()).open();
        // Both recipes are named Dumplings but have ids r1 and r2. Each gets its own group with
        // one material, so there are 4 rows, and r2's group comes first.
        db.insertData("Flour", "m1", "200g", "r1", "Dumplings", "img1", 1L, 0);
        db.insertData("Leek", "m3", "1", "r2", "Dumplings", "img2", 2L, 0);
        BasketActivity basket = open(BasketActivity.class, new Intent());
        ListView rows = basket.findViewById(R.id.lv_basket_recipe);
        assertEquals(4, rows.getAdapter().getCount());
        layOut(rows);
        assertEquals("Leek", text(rows, 1, R.id.tv_basket_recipe_content_material_name));
        assertEquals("Flour", text(rows, 3, R.id.tv_basket_recipe_content_material_name));
    }

    /**
     * Measures and lays out the list at 480x4000, tall enough that every row of these tests
     * becomes a child view.
     */
    private static void layOut(ListView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
    }

    private static String text(ListView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
