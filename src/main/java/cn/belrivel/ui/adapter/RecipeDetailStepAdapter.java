/*
 * Shows recipe steps as rows. Each row gives the step number out of the total, the trimmed step
 * text and an optional step image.
 */
package cn.belrivel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.StepPo;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 步骤的适配器
 */

public class RecipeDetailStepAdapter extends
		BaseQuickAdapter<StepPo, BaseViewHolder> {

	public RecipeDetailStepAdapter() {
		super(R.layout.item_recipe_detail_step, null);
	}

	@Override
	protected void convert(BaseViewHolder helper, StepPo item) {
		// Header and footer counts are subtracted so that numbering and the total count only step
		// rows.
		int header = getHeaderLayoutCount();
		int footer = getFooterLayoutCount();
		// For example, with 1 header, 5 steps and 1 footer, the count is 7. The step at position 2
		// reads as step 2, and the total reads /5.
		helper.setText(R.id.tvCurrStep,
				StringUtil.getString(R.string.step) + (helper.getAdapterPosition() - header + 1))
				.setText(R.id.tvTotalStepNum, "/" + (getItemCount() - header - footer))
				.setText(R.id.tvStep, item.getDetails() == null ? "" : item
						.getDetails().trim());

		ImageView ivImage = (ImageView) helper.getView(R.id.ivImage);
		ImageUtil.setWidgetNetImage(mContext, item.getImageid(),
				".jpg!m480",ivImage);
		// Rows without an image id hide the image view; a visible view left from a reused row
		// would otherwise stay shown.
		ivImage.setVisibility(TextUtils.isEmpty(item.getImageid()) ? View.GONE	: View.VISIBLE);
	}

}
