package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.R;
import cn.belrivel.model.Material;

/**
 * The material list's two buttons: "add" appends a blank row (leaving the adjust mode), the other
 * turns the rows' adjust mode (drag to reorder) on and off.
 */
class MaterialButtonListener implements View.OnClickListener {
    private final CreateRecipeMaterial activity;

    MaterialButtonListener(CreateRecipeMaterial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean adjust = false;
        if (v.getId() == R.id.add_recipe) {
            activity.materials.add(new Material());
        } else if (!activity.materials.isEmpty()) {
            adjust = !activity.materials.get(0).isAdjust();
        }
        for (Material material : activity.materials) {
            material.setIsAdjust(adjust);
        }
        activity.dirty = true;
        activity.materialAdapter.notifyDataSetChanged();
    }
}
