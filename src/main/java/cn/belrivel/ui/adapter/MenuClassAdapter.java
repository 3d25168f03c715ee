/*
 * Binds one section per MenuSecondClass: a name, then a GridView of its sub-class names. Each bind
 * builds a new ArrayAdapter for the grid and a tap handler that maps the grid index back to the
 * sub-class. The handler then starts SecondClassficationActivity with that sub-class's id and
 * name.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.bean.SecondClassPo;
import cn.belrivel.ui.activities.SecondClassficationActivity;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The recipe classes, one section a row: the class name over a grid of its sub-classes. A tap on
 * a sub-class opens its list (SecondClassficationActivity with its id and name as title).
 */
public class MenuClassAdapter extends CommonAdapter<MenuSecondClass> {

    public MenuClassAdapter(Context context, List<MenuSecondClass> list) {
        super(context, list, R.layout.item_menu_class);
    }

    @Override
    public void convert(CommonViewHolder holder, MenuSecondClass menu, int position) {
        ((TextView) holder.getView(R.id.tv_class_name)).setText(menu.getName());
        // A null sub-class list is treated as empty, which gives an empty grid instead of a crash.
        final List<SecondClassPo> subClasses = menu.getList() == null ? new ArrayList<SecondClassPo>() : menu.getList();
        // Names are added in list order, so grid index i is subClasses.get(i) in the tap handler.
        List<String> names = new ArrayList<>();
        for (SecondClassPo po : subClasses) {
            names.add(po.getName());
        }
        GridView grid = (GridView) holder.getView(R.id.gv_sub_class);
        // ArrayAdapter with only a layout id needs that layout's root to be a TextView.
        grid.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_class_name, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                SecondClassPo po = subClasses.get(index);
                Intent intent = new Intent(mContext, SecondClassficationActivity.class);
                // The target screen gets the extras "id" and "title".
                intent.putExtra("id", po.getId());
                intent.putExtra("title", po.getName());
                mContext.startActivity(intent);
            }
        });
    }
}
