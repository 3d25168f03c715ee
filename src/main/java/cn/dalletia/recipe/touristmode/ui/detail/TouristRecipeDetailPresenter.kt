package cn.dalletia.recipe.touristmode.ui.detail

import android.content.Context

import cn.dalletia.recipe.touristmode.base.mvp.AbstractBasePresenter
import cn.dalletia.recipe.touristmode.bean.RecipeDetailBean
import cn.dalletia.recipe.touristmode.http.HttpCallBack
import cn.dalletia.recipe.touristmode.http.HttpHelper

/**
 * Fetches recipe detail by sending the given id as the single "ids" parameter through HttpHelper,
 * then reports back to the view.
 */
class TouristRecipeDetailPresenter : AbstractBasePresenter<TouristRecipeDetailContract.View>(), TouristRecipeDetailContract.Presenter{

    override fun getRecipeDetail(context: Context, bookId: String) {
        val map = HashMap<String, Any>(1)
        map["ids"] = bookId
        HttpHelper.getInstance(context).get("http://api.recipe.example/public/getRecipeListByIds.shtml", map, object : HttpCallBack<RecipeDetailBean>(){
            // A failure only dismisses loading, so the view gets no detail. mView is read with
            // safe calls, so a null view makes both callbacks do nothing.
            override fun onFail(e: String?) {
                mView?.disMissLoading()
            }

            override fun onSuccess(t: RecipeDetailBean) {
                mView?.disMissLoading()
                mView?.loadDetailSuccess(t)
            }

        })
    }
}
