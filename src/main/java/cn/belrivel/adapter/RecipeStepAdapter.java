/*
 * Binds editable recipe-step rows: a step number, a description written into the RecipeStep on
 * every edit, the step image or an upload placeholder, add-video buttons, and adjust-mode delete
 * and drag controls. The view holder attaches one text watcher per row view, and each bind
 * replaces its listener so edits reach the item currently shown. A long press on the drag handle
 * is passed with the holder to an outside listener.
 */
package cn.belrivel.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.listener.OnItemLongClickedListener;
import cn.belrivel.model.RecipeStep;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecipeStepAdapter extends BaseQuickAdapter<RecipeStep, RecipeStepAdapter.StepViewHolder> {

    private OnItemLongClickedListener mLongClickedListener;

    public void setLongClickedListener(OnItemLongClickedListener clickedListener) {
        mLongClickedListener = clickedListener;
    }

    public RecipeStepAdapter(List<RecipeStep> data) {
        super(R.layout.adapter_create_recipe_dosage_step, data);
    }

    @Override
    protected void convert(final StepViewHolder helper, final RecipeStep item) {
        // The number is the holder's adapter position, so it counts any rows placed before the
        // data. After a reorder, the new numbers show only once the rows are rebound.
        helper.setText(R.id.tv_step, String.format(mContext.getResources().getString(R.string.format_step), helper.getAdapterPosition()))
                .addOnClickListener(R.id.iv_step_img);
        EditText etStepIntro = helper.getView(R.id.et_step_intro);
        // Swapped before setText so the text set below goes to this item rather than the row's
        // previous one. hasDetail becomes false for empty text, and a null detail becomes an empty
        // string after binding.
        helper.setOnTextChangedListener(new StepViewHolder.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                item.setDetails(text);
                item.setHasDetail(!TextUtils.isEmpty(text));
            }
        });
        etStepIntro.setText(item.getDetails());
        etStepIntro.setSelection(TextUtils.isEmpty(item.getDetails()) ? 0 : item.getDetails().length());

        ImageView ivStepImg = helper.getView(R.id.iv_step_img);
        // Both add-video views are reset to visible on every bind so a recycled row does not keep
        // them hidden. They are hidden again only when this step has an image id.
        helper.getView(R.id.btn_addvideo).setVisibility(View.VISIBLE);
        helper.getView(R.id.btn_addvideo_tv).setVisibility(View.VISIBLE);
        if (item.isHasData()) {
            // A step that has data but no image id loads an empty source and keeps the add-video
            // views. The size argument is derived from 343dp by setImageSuffixByImageSize.
            ImageUtil.setWidgetNetImage(mContext, TextUtils.isEmpty(item.getImageid()) ? ""
                            : item.getImageid(),
                    ImageUtil.setImageSuffixByImageSize(DensityUtil.dp2px(343), false), ivStepImg);

            //有图片时隐藏添加视频按钮
            if (!TextUtils.isEmpty(item.getImageid())) {
                helper.getView(R.id.btn_addvideo).setVisibility(View.GONE);
                helper.getView(R.id.btn_addvideo_tv).setVisibility(View.GONE);
            }
        } else {
            // A recycled row drops the previous step's picture and shows the upload cover again.
            Glide.with(mContext).clear(ivStepImg);
            // Clearing first cancels any pending Glide load, which would otherwise replace this
            // placeholder when it finished.
            ivStepImg.setImageResource(R.mipmap.bg_pic_upload_cover);
        }

        // The delete icon and drag handle show only in adjust mode. Delete clicks go to the
        // child-click listener.
        helper.setGone(R.id.iv_delete, item.isAdjust())
                .setGone(R.id.tv_long_press_drag, item.isAdjust())
                .addOnClickListener(R.id.iv_delete);

        // Re-set on each bind to capture this holder. The press is consumed even when no listener
        // is set.
        helper.getView(R.id.tv_long_press_drag).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickedListener != null) {
                    mLongClickedListener.onItemLongClickListener(helper);
                }
                return true;
            }
        });
    }

    static class StepViewHolder extends BaseViewHolder {
        OnTextChangedListener mOnTextChangedListener;

        public StepViewHolder(View view) {
            super(view);
            EditText etStepIntro = (EditText) getView(R.id.et_step_intro);
            // Layouts without the description field get no watcher, so the listener is never
            // called for them.
            if (etStepIntro != null) {
                etStepIntro.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mOnTextChangedListener != null) {
                            mOnTextChangedListener.onTextChanged(s.toString());
                        }
                    }
                });
            }
        }

        public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
            mOnTextChangedListener = onTextChangedListener;
        }

        interface OnTextChangedListener {
            void onTextChanged(String text);
        }
    }
}
