package cn.dalletia.recipe.touristmode.adapter

import android.widget.ImageView

import cn.dalletia.recipe.touristmode.R
import cn.dalletia.recipe.touristmode.bean.RecommendRecipeListBean
import cn.dalletia.recipe.touristmode.util.ImageUtil

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Each row binds name and author text, then loads the cover through Glide using
 * ImageUtil.getBelriVelImageUrl with the "!m480" suffix, the same as the search and step lists.
 */
class HomeRvAdapter(data: List<RecommendRecipeListBean.ListBean?>?) :
    BaseQuickAdapter<RecommendRecipeListBean.ListBean, BaseViewHolder>(
        R.layout.trecipe_adapter_home_item,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: RecommendRecipeListBean.ListBean) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_author, item.authorname)
        Glide.with(this.mContext).load(ImageUtil.getBelriVelImageUrl(item.imageid,"!m480"))
            .into(helper.getView<ImageView>(R.id.iv_img))
    }
}
