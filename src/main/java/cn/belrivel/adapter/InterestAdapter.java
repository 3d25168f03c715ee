/*
 * Shows interest names and tracks which ones are selected in a map from row position to name.
 * setNewData rebuilds that map by marking every row whose name equals a non-empty name in the
 * selected list, then hands the rows to the base adapter. Each bind colours and selects the row
 * from the map, and a click adds or removes the row's entry and rebinds it.
 */
package cn.belrivel.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.bean.InterestResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：兴趣adapter
 */
public class InterestAdapter extends BaseQuickAdapter<InterestResult, BaseViewHolder> {

    /**
     * Insertion-ordered, so getSelectedInterestMap returns selections in the order they were made;
     * keys are positions in the current data.
     */
    private Map<Integer, String> selectedInterestMap = new LinkedHashMap<>();

    public InterestAdapter() {
        super(R.layout.item_interest);
    }

    public void setNewData(List<InterestResult> data, List<String> selectedInterestList) {
        selectedInterestMap.clear();
        if (selectedInterestList != null && selectedInterestList.size() > 0 && data != null && data.size() > 0) {
            for (int i = 0; i < selectedInterestList.size(); i++) {
                String interest = selectedInterestList.get(i);
                if (!TextUtils.isEmpty(interest)) {
                    // Every matching row is marked, so two rows with the same name are both
                    // selected.
                    for (int j = 0; j < data.size(); j++) {
                        InterestResult item = data.get(j);
                        if (interest.equals(item.getName())) {
                            selectedInterestMap.put(j, interest);
                        }
                    }
                }
            }
        }
        super.setNewData(data);
    }


    public Map<Integer, String> getSelectedInterestMap() {
        return selectedInterestMap;
    }


    @Override
    protected void convert(BaseViewHolder helper, InterestResult item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tvName, item.getName());
        String selectedInterest = selectedInterestMap.get(position);
        // Selected rows get orange text and the selected view state; the others get grey text.
        helper.setTextColor(R.id.tvName, Color.parseColor(selectedInterest != null ? "#FAA928" : "#5C5C5C"));
        helper.itemView.setSelected(selectedInterest != null);

        helper.itemView.setOnClickListener(view -> {
            // The flag captured at bind time decides the toggle; notifyItemChanged rebinds the row
            // so that the next click sees the new state.
            if (selectedInterest != null) {
                selectedInterestMap.remove(position);
                notifyItemChanged(position);
            } else {
                selectedInterestMap.put(position, item.getName());
                notifyItemChanged(position);
            }
        });
    }
}
