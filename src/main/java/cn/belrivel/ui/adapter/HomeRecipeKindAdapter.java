/*
 * Lists kind names as a single-select column in which the selected row shows an underline, an
 * orange text colour and a grey background, and the other rows stay plain. setSelected moves the
 * selection by name, scrolls the attached RecyclerView to it and redraws every row. setNewData
 * resets the selection to the first row.
 */
package cn.belrivel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeRecipeKindAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Adapter index of the highlighted row; it starts at 0, so the first kind is highlighted
     * before any setSelected call.
     */
    private int selectedPosition = 0;
    private final RecyclerView recyclerView;
    /**
     * Last name passed to setSelected; a repeat call with the same name returns early without
     * scrolling or redrawing.
     */
    private String preName = null;

    public HomeRecipeKindAdapter(RecyclerView recyclerView) {
        super(R.layout.item_home_recipe_kind,null);
        this.recyclerView = recyclerView;
    }

    @Override
    public void setNewData(List<String> data) {
        selectedPosition = 0;
        // Clearing preName lets setSelected accept the same name again after a new list, where it
        // may sit at a different index.
        preName = null;
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int adapterPosition = helper.getAdapterPosition();
        View ivLine = helper.getView(R.id.ivLine);
        TextView tvKind = helper.getView(R.id.tvKind);
        ivLine.setVisibility(adapterPosition == selectedPosition ? View.VISIBLE : View.GONE);
        tvKind.setTextColor(adapterPosition == selectedPosition ? 0xFFFEB34D : 0xFF5C5C5C);
        helper.itemView.setBackgroundColor(adapterPosition == selectedPosition ? 0xFFF2F2F2 : 0xFFFFFFFF);
        tvKind.setText(item);
    }

    public void setSelected(String name) {
        if (!TextUtils.isEmpty(name) && !name.equals(preName)) {
            preName = name;
            // indexOf finds the first equal string, so with duplicate names the first wins. A name
            // not in the list leaves the selection unchanged but is still kept in preName.
            int index = getData().indexOf(name);
            if (index != -1) {
                selectedPosition = index;
                recyclerView.smoothScrollToPosition(index);
                notifyDataSetChanged();
            }
        }
    }

}
