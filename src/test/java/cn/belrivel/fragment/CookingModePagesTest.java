package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.belrivel.R;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.TipsPo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cooking mode's pages, each added the way CookingModeActivity builds it (newInstance). */
@RunWith(RobolectricTestRunner.class)
public class CookingModePagesTest {

    private View show(Fragment fragment, int id) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView().findViewById(id);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static TipsPo tip(String details) {
        TipsPo tip = new TipsPo();
        tip.setDetails(details);
        return tip;
    }

    @Test
    public void joinsTheRecipeTipsAndSkipsBlankOnes() {
        TextView content = (TextView) show(CookingTipFragment.newInstance(Arrays.asList(tip("Salt late. "), tip(""), null, tip("Rest the dough."))), R.id.mTvContent);
        assertEquals("Salt late. Rest the dough.", content.getText().toString());
    }

    @Test
    public void aRecipeWithoutTipsSaysSo() {
        TextView content = (TextView) show(CookingTipFragment.newInstance(null), R.id.mTvContent);
        assertEquals("这道菜谱没有小贴士", content.getText().toString());
    }

    private static MaterialPo material(String name, String dosage) {
        MaterialPo material = new MaterialPo();
        material.setName(name);
        material.setDosage(dosage);
        return material;
    }

    @Test
    public void listsTheMaterialsWithADividerBetweenRows() {
        RecyclerView list = (RecyclerView) show(CookingMaterialsFragment.newInstance(Arrays.asList(material("Flour", "200g"), material("Egg", "2"))), R.id.mRvMaterial);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View last = list.getChildAt(1);
        assertEquals("Flour", ((TextView) first.findViewById(R.id.tvMaterial)).getText().toString());
        assertEquals("2", ((TextView) last.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivDottedLine).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.ivDottedLine).getVisibility());
    }
}
