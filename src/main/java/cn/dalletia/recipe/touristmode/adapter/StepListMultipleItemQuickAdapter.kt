/*
 * Binds each recipe step to a row that shows its number, the total step count, the trimmed step
 * text and an optional image, and hides the image view when the step has no imageid.
 */
package cn.dalletia.recipe.touristmode.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.dalletia.recipe.touristmode.R
import cn.dalletia.recipe.touristmode.bean.RecipeDetailBean
import cn.dalletia.recipe.touristmode.util.ImageUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StepListMultipleItemQuickAdapter(data: List<RecipeDetailBean.ListBean.StepListBean?>?) :
    BaseQuickAdapter<RecipeDetailBean.ListBean.StepListBean, BaseViewHolder>(
        R.layout.trecipe_adapter_recipe_detail_step_item, data
    ) {


    override fun convert(helper: BaseViewHolder, item: RecipeDetailBean.ListBean.StepListBean) {
        // Header views take the first adapter positions, so they are subtracted. With one header,
        // the first step sits at position 1 and shows 步骤1 (1 - 1 + 1).
        val headerPos = headerLayoutCount
        helper
            .setText(
                R.id.tvCurrStep,
                "步骤" + (helper.adapterPosition - headerPos + 1))
            .setText(R.id.tvTotalStepNum, "/" + data!!.size)
            .setText(R.id.tvStep, item.details?.trim() ?: "")
        val imgStep = helper.getView<ImageView>(R.id.ivImage)
        Glide.with(mContext).load(ImageUtil.getBelriVelImageUrl(item.imageid,"!m480")).into(imgStep)
        imgStep.visibility = if (TextUtils.isEmpty(item.imageid)){
            View.GONE
        } else{
            View.VISIBLE
        }
    }
}
