/*
 * Shows the recipe basket as one flat list: each recipe row is followed by rows for its materials,
 * taken from MaterialDbAdapter.getRecipeBasketMap(). onCreateView finds the views, and
 * onActivityCreated sets up the list adapter and the database adapter before the first load. An
 * activity-registered receiver rebuilds the list on each "update_basket" broadcast. onDestroy
 * releases the database and the receiver.
 */
package cn.belrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.belrivel.R;
import cn.belrivel.data.MaterialDbAdapter;
import cn.belrivel.model.BasketRecipe;
import cn.belrivel.model.BasketType;
import cn.belrivel.model.Material;
import cn.belrivel.model.Recipe;
import cn.belrivel.ui.adapter.BasketRecipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasketRecipeFragment extends Fragment {
    private ImageView ivEmpty;

    /**
     * Shared by reference with BasketRecipeAdapter, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<BasketRecipe> basketRecipeList = new ArrayList<>();
    private MaterialDbAdapter dbAdapter;

    private BasketRecipeReceiver receiver;

    private BasketRecipeAdapter adapter;

    private ListView listView;

    private LinearLayout llEmpty;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_basket_recipe, container, false);

        listView = view.findViewById(R.id.lv_basket_recipe);
        ivEmpty = view.findViewById(R.id.iv_basket_recipe_empty);
        llEmpty = view.findViewById(R.id.ll_basket_recipe_empty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both adapters exist before getData runs, because getData queries dbAdapter and then
        // notifies adapter.
        adapter = new BasketRecipeAdapter(getActivity(), basketRecipeList);
        listView.setAdapter(adapter);
        // Guarded so that a repeated onActivityCreated does not open a second database adapter.
        if (dbAdapter == null) {
            dbAdapter = new MaterialDbAdapter(getActivity());
            dbAdapter.open();
        }
        getData();

        if (receiver == null) {
            receiver = new BasketRecipeReceiver();
            IntentFilter filter = new IntentFilter("update_basket");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Builds rows into a temporary list first, in the map's key order: for {R1:[m1], R2:[m2,m3]}
     * it yields R1-head, m1, R2-head, m2, m3, which is five rows.
     */
    private void getData() {
        basketRecipeList.clear();

        List<BasketRecipe> list = new ArrayList<>();
        Map<Recipe, List<Material>> map = dbAdapter.getRecipeBasketMap();

        for (Recipe recipe : map.keySet()) {
            BasketRecipe basketRecipeHead = new BasketRecipe();
            basketRecipeHead.setType(BasketType.ITEM_HEAD.ordinal());
            basketRecipeHead.setRecipe(recipe);
            list.add(basketRecipeHead);
            List<Material> materialList = map.get(recipe);
            for (Material material : materialList) {
                BasketRecipe basketRecipeContent = new BasketRecipe();
                basketRecipeContent.setType(BasketType.ITEM_CONTENT.ordinal());
                basketRecipeContent.setMaterial(material);
                list.add(basketRecipeContent);
            }

        }
        // The empty layout is visible only when the map produced no rows at all.
        llEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        basketRecipeList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbAdapter.close();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Triggers the same reload as the first load when the "update_basket" action is received.
     */
    class BasketRecipeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "update_basket")) {
                getData();
            }
        }
    }
}
