package cn.dalletia.recipe.touristmode.ui.detail

import android.content.Context

import cn.dalletia.recipe.touristmode.base.mvp.BaseView
import cn.dalletia.recipe.touristmode.bean.RecipeDetailBean

/**
 * Pairs the detail screen's view callbacks, which receive loaded detail and dismiss loading, with
 * the presenter call that fetches a recipe by id.
 */
interface TouristRecipeDetailContract {

    interface View : BaseView{
        fun loadDetailSuccess(detail: RecipeDetailBean)
        fun disMissLoading()
    }

    interface Presenter{
        fun getRecipeDetail(context: Context,bookId: String)
    }
}
