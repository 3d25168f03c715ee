/*
 * Drives CollectItemAndAlbumCollectionAdapter by tapping group title rows and reading the rows
 * that open below them. Two folded groups, albums then recipes, each hold one sub item. After
 * every tap relayOut re-measures the list so that the child count shows what is expanded. The test
 * also checks that expanding inserts the sub items into the same list given to the adapter, and
 * that a child click reports the row's adapter position.
 */
package cn.belrivel.adapter;

import static cn.belrivel.adapter.AdAndRecipeRowsTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionGroup;
import cn.belrivel.bean.CollectionSubItem;
import cn.belrivel.bean.MineRecipeAlbumCollectionBean;
import cn.belrivel.bean.MineRecipeCollectionBean;

/**
 * The collection page's groups: a tap on a group's title row opens its rows below it and a second
 * tap folds them; an album row shows its recipe count, a recipe row offers adding it to an album,
 * and a row's delete hands on the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionGroupRowsTest {

    @Test
    public void aGroupOpensAndFoldsItsRowsAndEachRowShowsWhatItsKindOffers() {
        Gson gson = new Gson();
        // As the collection fragment rebuilds it: the groups, folded, with their rows inside.
        CollectionGroup albums = new CollectionGroup("Albums", CollectionGroup.GROUP_ALBUM_COLLECTION);
        albums.addSubItem(new CollectionSubItem(0, gson.fromJson("{\"name\":\"Soups\",\"author\":\"Lin\",\"recipeCount\":\"3\"}",
                MineRecipeAlbumCollectionBean.DataBean.ListBean.class)));
        CollectionGroup recipes = new CollectionGroup("Recipes", CollectionGroup.GROUP_COLLECTION);
        recipes.addSubItem(new CollectionSubItem(0, gson.fromJson("{\"name\":\"Mapo tofu\",\"user\":{\"nickname\":\"Wu\"}}",
                MineRecipeCollectionBean.DataBean.ListBean.class)));
        List<MultiItemEntity> rows = new ArrayList<>();
        rows.add(albums);
        rows.add(recipes);
        CollectItemAndAlbumCollectionAdapter adapter = new CollectItemAndAlbumCollectionAdapter(rows);
        final List<Integer> deleted = new ArrayList<>();
        // Records the position of every child-view click; the only one made here is the delete
        // tap.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                deleted.add(position);
            }
        });
        RecyclerView list = layOut(adapter);
        // No fade of the changed title row, so the children are just the rows shown.
        list.setItemAnimator(null);
        assertEquals(2, list.getChildCount());

        // Opening the recipes title at index 1 adds its row, giving 3 children; then opening the
        // albums title at 0 gives albums title 0, album row 1, recipes title 2 and recipe row 3.
        list.getChildAt(1).performClick();
        relayOut(list);
        assertEquals(3, list.getChildCount());
        list.getChildAt(0).performClick();
        relayOut(list);
        assertEquals(4, list.getChildCount());
        View album = list.getChildAt(1);
        assertEquals("Soups", text(album, R.id.tv_title));
        assertEquals("3道菜谱", text(album, R.id.tv_recipe_num));
        // The album row hides the add-to-album action, while the recipe row hides the recipe count
        // instead; the count 3 is shown followed by a fixed suffix.
        assertEquals(View.GONE, album.findViewById(R.id.tv_add_to_album).getVisibility());
        View recipe = list.getChildAt(3);
        assertEquals("Mapo tofu", text(recipe, R.id.tv_title));
        assertEquals("Wu", text(recipe, R.id.tv_author));
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.tv_add_to_album).getVisibility());
        assertEquals(View.GONE, recipe.findViewById(R.id.tv_recipe_num).getVisibility());

        recipe.findViewById(R.id.tv_delete).performClick();
        // Position 3 is the recipe row's index in the expanded list, and rows.get(3) is that same
        // sub item object, so expansion writes into the list passed to the adapter.
        assertEquals(3, (int) deleted.get(0));
        assertSame(recipes.getSubItems().get(0), rows.get(3));
        // Folding the albums group drops its one row again, taking 4 children back to 3.
        list.getChildAt(0).performClick();
        relayOut(list);
        assertEquals(3, list.getChildCount());
    }

    /**
     * RecyclerView only adds or removes children after expand or fold notifications during a
     * layout pass, so without this the child counts would still show the old rows.
     */
    private static void relayOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
