/*
 * Fills a list with material names and dosages using the BaseAdapter view-holder pattern. A row is
 * inflated once, its two text views are cached in a ViewHolder stored as the view's tag, and
 * recycled rows get them back through getTag.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.MaterialPo;

import java.util.List;

public class FormulaAdapter extends BaseAdapter {

    private Context context;
    private List<MaterialPo> materialPoList;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound last; getView reassigns it before each use.
     */
    private ViewHolder viewHolder;

    public FormulaAdapter(Context context, List<MaterialPo> materialPoList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.materialPoList = materialPoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so no row is requested; getItem itself assumes a non-null
        // list.
        return materialPoList == null ? 0 : materialPoList.size();
    }

    @Override
    public MaterialPo getItem(int position) {
        return materialPoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialPo item = getItem(position);

        if (convertView == null) {
            // Only new rows are inflated; a row passed back as convertView already carries its
            // ViewHolder in the tag.
            convertView = inflater.inflate(R.layout.formula_item, null);
            viewHolder = new ViewHolder();
            viewHolder.materialName = (TextView) convertView.findViewById(R.id.materialName);
            viewHolder.material_dosage = (TextView) convertView.findViewById(R.id.material_dosage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Null name or dosage clears the text, so a recycled row does not keep the previous values.
        if (item.getName() != null) {
            viewHolder.materialName.setText(item.getName());
        } else {
            viewHolder.materialName.setText("");
        }
        if (item.getDosage() != null) {
            viewHolder.material_dosage.setText(item.getDosage());
        } else {
            viewHolder.material_dosage.setText("");
        }

        return convertView;
    }


    /**
     * Caches the two text views of a row so binding avoids repeated findViewById lookups.
     */
    private class ViewHolder {
        private TextView materialName;
        private TextView material_dosage;

    }
}
