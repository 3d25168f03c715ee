/*
 * Retrofit GET declarations for the recipe endpoints. Each returns an Observable of an adapter
 * Result that wraps a BaseResult payload, and every argument maps one-to-one onto a query
 * parameter.
 */
package cn.belrivel.api.recipe;

import cn.belrivel.bean.HomeRecommendResult;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.http.retrofit.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecipeService {

    /**
     * 获取推荐菜谱数据
     */
    @GET("/pub/home/recommend/data/disorder")
    Observable<Result<BaseResult<List<HomeRecommendResult>>>> getHomeRecommendData();

    /**
     * 获取菜谱列表
     * @param type  类型
     * @param id    分类id
     */
    @GET("/public/getRecipeListByType.shtml")
    Observable<Result<BaseResult<List<RecipeClassifyListBean.ListBean>>>> getRecipeListByType(@Query("type") String type,
                                                                                              @Query("id") String id);

    /**
     * 获取推荐全部的内容
     * @param id        分类id
     * @param page      页数
     */
    @GET("/public/getContentsBySubClassid.shtml")
    Observable<Result<BaseResult<List<RecipeClassifyListBean.ListBean>>>> getRecipeListWithKind(@Query("id") String id,
                                                                                                @Query("page") String page);

    /**
     * 获取推荐全部的内容
     * @param id        分类id
     * @param days      天数
     * @param page      页数
     * @param size      每页数据数量
     */
    @GET("/pub/category/recipe")
    Observable<Result<BaseResult<List<RecipeClassifyListBean.ListBean>>>> getRecipeListWithKind(@Query("categoryId") String id,
                                                                                                @Query("days") int days,
                                                                                                @Query("page") int page,
                                                                                                @Query("size") int size);

    /**
     * 收藏取消收藏接口
     * 不需要结果返回
     * @param idsStr 菜谱id拼接串
     */
    @GET("/usr/collect/recipes")
    Observable<Result<BaseResult<Object>>> collectionRecipes(@Query("ids") String idsStr);
}
