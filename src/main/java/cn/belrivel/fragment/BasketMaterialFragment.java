/*
 * Shows the material basket as one flat list: each head material row is followed by its content
 * material rows, read from MaterialDbAdapter.getMaterialBasketMap(). onCreateView finds the views.
 * onActivityCreated then opens the database adapter, attaches the list adapter and loads the rows.
 * A receiver registered on the activity reloads the rows whenever an "update_basket" broadcast
 * arrives. onDestroy closes the database and unregisters the receiver.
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
import cn.belrivel.model.BasketMaterial;
import cn.belrivel.model.BasketType;
import cn.belrivel.model.Material;
import cn.belrivel.ui.adapter.BasketMaterialAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasketMaterialFragment extends Fragment {

    private ImageView ivEmpty;

    private ListView listView;
    private LinearLayout llEmpty;

    /**
     * Backing list handed to BasketMaterialAdapter by reference; getData clears and refills it but
     * never reassigns it, so the adapter always sees the current rows.
     */
    private List<BasketMaterial> basketMaterialList = new ArrayList<>();


    private BasketMaterialAdapter adapter;

    /**
     * Opened in onActivityCreated and closed in onDestroy; getData reads from it, so it must be
     * open before the first load.
     */
    private MaterialDbAdapter dbAdapter;

    private BasketMaterialReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_basket_material, container, false);

        listView = view.findViewById(R.id.lv_basket_material);

        ivEmpty = view.findViewById(R.id.iv_basket_material_empty);
        llEmpty = view.findViewById(R.id.ll_basket_material_empty);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The null checks stop a repeated onActivityCreated on the same instance from opening a
        // second database adapter or registering a second receiver, while the list adapter is
        // rebuilt each time for the current ListView.
        if (dbAdapter == null) {
            dbAdapter = new MaterialDbAdapter(getActivity());
            dbAdapter.open();
        }

        adapter = new BasketMaterialAdapter(getActivity(), basketMaterialList);
        listView.setAdapter(adapter);

        getData();

        if (receiver == null) {
            receiver = new BasketMaterialReceiver();
            IntentFilter filter = new IntentFilter("update_basket");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Flattens the basket map into typed rows in the map's key order: for {A:[x,y], B:[]} it
     * yields A-head, x, y, B-head, which is four rows.
     */
    private void getData() {
        basketMaterialList.clear();

        List<BasketMaterial> list = new ArrayList<>();
        Map<Material, List<Material>> map = dbAdapter.getMaterialBasketMap();
        for (Material materialHead : map.keySet()) {
            BasketMaterial basketMaterial = new BasketMaterial();
            basketMaterial.setMaterialHead(materialHead);
            basketMaterial.setType(BasketType.ITEM_HEAD.ordinal());
            list.add(basketMaterial);
            List<Material> materialList = map.get(materialHead);
            for (Material materialContent : materialList) {
                BasketMaterial basketContent = new BasketMaterial();
                basketContent.setMaterialContent(materialContent);
                basketContent.setType(BasketType.ITEM_CONTENT.ordinal());
                list.add(basketContent);
            }
        }

        // The empty layout appears only when no rows were built, which happens when the map has no
        // keys.
        llEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

        basketMaterialList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbAdapter.close();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Reloads through the same getData path, so broadcast updates and the first load build rows
     * identically.
     */
    class BasketMaterialReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "update_basket")) {
                getData();
            }
        }
    }
}
