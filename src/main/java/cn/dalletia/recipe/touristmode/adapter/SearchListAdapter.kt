/*
 * Binds each Recipe search result to a row. Glide loads the cover from the URL that ImageUtil
 * builds with the "!m480" suffix, and the title gets the name. The SignKeyWordTextView gets "wo"
 * as its sign text and then the materials-or-author text.
 */
package cn.dalletia.recipe.touristmode.adapter

import android.widget.ImageView
import android.widget.TextView

import cn.dalletia.recipe.touristmode.R
import cn.dalletia.recipe.touristmode.bean.Recipe
import cn.dalletia.recipe.touristmode.util.ImageUtil
import cn.dalletia.recipe.touristmode.widget.SignKeyWordTextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchListAdapter(data: List<Recipe?>?)
    : BaseQuickAdapter<Recipe, BaseViewHolder>(R.layout.trecipe_adapter_search_item, data){
    override fun convert(holder: BaseViewHolder, item: Recipe) {
        Glide.with(mContext)
                .load(ImageUtil.getBelriVelImageUrl(item.imageid,"!m480"))
                .into(holder.getView<ImageView>(R.id.ivCover))
            holder.getView<TextView>(R.id.tvTitle).text = item.name
            holder.getView<SignKeyWordTextView>(R.id.tvContent).apply {
                // The sign text is set before the content text, so it is already in place when
                // setText runs.
                setSignText("wo")
                setText(item.materialsOrAuthorName)
            }

        // The count text is set only when viewNum is positive. For zero or negative counts tvNum
        // is cleared.
        if (item.viewNum > 0) {
            // For a viewNum of 12 this shows "浏览 12".
            holder.setText(R.id.tvNum, String.format("浏览 %d", item.viewNum))
        } else {
            holder.setText(R.id.tvNum, "")
        }
    }
}
