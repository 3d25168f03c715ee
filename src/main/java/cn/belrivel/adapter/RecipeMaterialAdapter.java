/*
 * Binds editable ingredient rows for recipe creation, each with a name field and a dosage field
 * whose edits are written straight into the row's Material. The view holder attaches its text
 * watchers once, and each bind swaps in a listener tied to the current item, so edits land in
 * whichever item the row shows now. In adjust mode a row shows a delete icon and a drag handle; a
 * long press on the handle is passed with the holder to an outside listener.
 */
package cn.belrivel.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.belrivel.R;
import cn.belrivel.listener.OnItemLongClickedListener;
import cn.belrivel.model.Material;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecipeMaterialAdapter extends BaseQuickAdapter<Material, RecipeMaterialAdapter.MaterialViewHolder> {

    /**
     * May be null, in which case long presses are still consumed but nothing else happens.
     */
    private OnItemLongClickedListener mLongClickedListener;

    public void setLongClickedListener(OnItemLongClickedListener clickedListener) {
        mLongClickedListener = clickedListener;
    }

    public RecipeMaterialAdapter(List<Material> data) {
        super(R.layout.adapter_rv_create_recipe_material, data);
    }

    @Override
    protected void convert(final MaterialViewHolder helper, final Material item) {
        EditText etMaterial = helper.getView(R.id.et_material);
        final EditText etDosage = helper.getView(R.id.et_dosage);
        // The listener must be swapped before the setText calls below. setText fires the watchers,
        // and the old listener would otherwise copy this item's text into the item the row showed
        // before. The new listener writes this item's own text back, so a null name or dosage
        // becomes an empty string after binding.
        helper.setOnTextChangedListener(new MaterialViewHolder.OnTextChangedListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                switch (editText.getId()) {
                    case R.id.et_material:
                        item.setName(text);
                        break;
                    case R.id.et_dosage:
                        item.setDosage(text);
                        break;
                }
            }
        });
        etMaterial.setText(item.getName());
        // Puts the caret at the end of the text, or at 0 when the name is empty or null.
        etMaterial.setSelection(TextUtils.isEmpty(item.getName()) ? 0 : item.getName().length());
        etDosage.setText(item.getDosage());
        etDosage.setSelection(TextUtils.isEmpty(item.getDosage()) ? 0 : item.getDosage().length());
        // The delete icon and drag handle are visible only while the item is in adjust mode.
        // Delete clicks go to the child-click listener.
        helper.setGone(R.id.iv_delete, item.isAdjust())
                .setGone(R.id.iv_long_press_drag, item.isAdjust())
                .addOnClickListener(R.id.iv_delete);

        // Set again on every bind so the listener captures this holder. Returning true consumes
        // the press even when no listener is set.
        helper.getView(R.id.iv_long_press_drag).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickedListener != null) {
                    mLongClickedListener.onItemLongClickListener(helper);
                }
                return true;
            }
        });
    }

    /**
     * Created once per row view and reused for whichever item is bound. Holds the single listener
     * that both watchers call.
     */
    static class MaterialViewHolder extends BaseViewHolder {
        OnTextChangedListener mOnTextChangedListener;

        public MaterialViewHolder(View view) {
            super(view);
            final EditText etMaterial = (EditText) getView(R.id.et_material);
            final EditText etDosage = (EditText) getView(R.id.et_dosage);
            // Reports only once each edit completes, passing the changed field so one listener can
            // route the text to name or dosage.
            etMaterial.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mOnTextChangedListener != null) {
                        mOnTextChangedListener.onTextChanged(etMaterial, s.toString());
                    }
                }
            });
            etDosage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mOnTextChangedListener != null) {
                        mOnTextChangedListener.onTextChanged(etDosage, s.toString());
                    }
                }
            });
        }

        public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
            mOnTextChangedListener = onTextChangedListener;
        }

        interface OnTextChangedListener {
            void onTextChanged(EditText editText, String s);
        }
    }
}
