/*
 * Checks that HomeRecommendAdapter gives an ad slot and a recipe row different views: the ad slot
 * stays an empty container and the recipe row shows a title, author and collection count parsed
 * from JSON. layOut is shared with the other adapter tests. It attaches an adapter to a vertical
 * list and forces one measure and layout pass, so the rows exist as children without any activity.
 */
package cn.belrivel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.belrivel.R;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.HomeRecommendResult;
import cn.brisafen.adadapter_controller.information.AdTypeBean;

/**
 * The recommended feed mixes ad slots and recipe rows: each gets its own layout, and only recipe
 * rows are bound.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAndRecipeRowsTest {

    @Test
    public void anAdSlotStaysAnEmptyContainerWhileARecipeRowShowsItsRecipe() {
        // Gson fills the nested recipe fields directly from JSON, in the same shape a server reply
        // would have.
        HomeRecommendResult recipe = new Gson().fromJson("{\"authorImage\":\"a1\",\"collectionNumber\":\"12\","
                + "\"data\":{\"id\":\"r1\",\"imageid\":\"i1\",\"name\":\"Braised tofu\",\"editname\":\"Lin\"}}",
                HomeRecommendResult.class);
        HomeRecommendAdapter adapter = new HomeRecommendAdapter();
        // A null payload with the ad type marks the slot, while the recipe item uses the
        // one-argument constructor.
        adapter.setNewData(Arrays.asList(new AdMultiItem<HomeRecommendResult>(null, AdTypeBean.TYPE_AD),
                new AdMultiItem<>(recipe)));

        RecyclerView list = layOut(adapter);

        View adRow = list.getChildAt(0);
        assertTrue(adRow instanceof ViewGroup);
        // Zero children: the adapter binds nothing into the ad container.
        assertEquals(0, ((ViewGroup) adRow).getChildCount());
        View recipeRow = list.getChildAt(1);
        assertEquals("Braised tofu", ((TextView) recipeRow.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Lin", ((TextView) recipeRow.findViewById(R.id.tvNick)).getText().toString());
        // The count 12 is shown followed by a fixed suffix.
        assertEquals("12人收藏", ((TextView) recipeRow.findViewById(R.id.tvCollection)).getText().toString());
    }

    static RecyclerView layOut(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Exact sizes of 480 by 4000 pixels leave room for every row here, so getChildAt finds
        // them without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
