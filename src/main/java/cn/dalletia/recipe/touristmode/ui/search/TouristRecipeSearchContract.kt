package cn.dalletia.recipe.touristmode.ui.search

import android.content.Context

import cn.dalletia.recipe.touristmode.base.mvp.BaseView
import cn.dalletia.recipe.touristmode.bean.RecipeResult

interface TouristRecipeSearchContract {
    interface View : BaseView{
        /**
         * 菜谱搜索成功
         */
        fun loadDetailSuccess(detail: RecipeResult)

        /**
         * 关闭加载框
         */
        fun disMissLoading()
    }

    /**
     * Results come back through View: loadDetailSuccess on success, and disMissLoading on both
     * success and failure.
     */
    interface Presenter{
        /**
         * 发送搜索请求
         *
         * @param context 上下文
         * @param page 页数
         * @param key 搜索关键字
         * @param searchType 搜索类型
         */
        fun searchRecipe(context: Context, page: Int, key: String, searchType: Int)
    }
}
