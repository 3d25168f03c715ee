package cn.dalletia.recipe.touristmode.ui.search

import android.content.Context

import cn.dalletia.recipe.touristmode.base.mvp.AbstractBasePresenter
import cn.dalletia.recipe.touristmode.bean.RecipeResult
import cn.dalletia.recipe.touristmode.http.HttpCallBack
import cn.dalletia.recipe.touristmode.http.HttpHelper
import cn.dalletia.recipe.touristmode.support.SearchType

class TouristRecipeSearchPresenter : AbstractBasePresenter<TouristRecipeSearchContract.View>(),TouristRecipeSearchContract.Presenter{
    private val URL_SEARCH = "http://api.recipe.example/pub/recipe/synthesize/search/v2"
    override fun searchRecipe(
        context: Context,
        page: Int,
        key: String,
        searchType: Int
    ) {
        val map = HashMap<String,Any>(1)
        map["page"] = page
        map["keyword"] = key
        map["searchType"] = searchType
        // Ten results per page. The page number is sent as given, and the first page is 0.
        map["size"] = 10
        // An ingredient search also sends the same keyword as ingredientName.
        if(searchType == SearchType.MATERIAL){
            map["ingredientName"] = key
        }
        HttpHelper.getInstance(context)
            .postBody(false,URL_SEARCH,map,object : HttpCallBack<RecipeResult>() {
                // A failure closes the loading dialog, ends the refresh or load-more as failed and
                // leaves the shown list as it was. On success the list's own finish comes first, so
                // disMissLoading's failed finish then finds nothing loading.
                // mView?. skips both callbacks when no view is attached.
                override fun onFail(e: String) {
                    mView?.disMissLoading()
                }

                override fun onSuccess(t: RecipeResult) {
                    mView?.loadDetailSuccess(t)
                    mView?.disMissLoading()
                }

            })
    }
}
