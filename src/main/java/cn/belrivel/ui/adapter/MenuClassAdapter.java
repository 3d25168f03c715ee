package cn.belrivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.bean.SecondClassPo;
import cn.belrivel.ui.activities.SecondClassficationActivity;

/**
 * The recipe classes, one section a row: the class name over a grid of its sub-classes. A tap on
 * a sub-class opens its list (SecondClassficationActivity with its id and name as title).
 */
public class MenuClassAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuSecondClass> list;

    public MenuClassAdapter(Context context, List<MenuSecondClass> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenuSecondClass getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_class, parent, false);
        }
        MenuSecondClass menu = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(menu.getName());
        final List<SecondClassPo> subClasses = menu.getList() == null ? new ArrayList<SecondClassPo>() : menu.getList();
        List<String> names = new ArrayList<>();
        for (SecondClassPo po : subClasses) {
            names.add(po.getName());
        }
        GridView grid = (GridView) convertView.findViewById(R.id.gv_sub_class);
        grid.setAdapter(new ArrayAdapter<>(context, R.layout.item_class_name, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                SecondClassPo po = subClasses.get(index);
                Intent intent = new Intent(context, SecondClassficationActivity.class);
                intent.putExtra("id", po.getId());
                intent.putExtra("title", po.getName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
