/*
 * Retrofit interface for the search backend endpoints that SearchApi reaches through getService.
 * Each method returns an RxJava Observable of Result wrapping the server's BaseResult envelope, so
 * network errors arrive as a Result value rather than as a stream error. GET methods send their
 * arguments as query parameters, POST methods send a serialized request body.
 */
package com.belrivel.recipesearch.api.search;

import com.belrivel.recipesearch.api.request.RecipeClickReport;
import com.belrivel.recipesearch.api.request.RecipeSearchRequest;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.entity.FeedRequest;
import com.belrivel.recipesearch.entity.KeywordThinkResult;
import com.belrivel.recipesearch.entity.Recipe;
import com.belrivel.recipesearch.entity.RecipeResult;
import com.belrivel.recipesearch.http.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchService {
    @GET("/pub/search/recommend")
    Observable<Result<BaseResult<KeywordThinkResult>>> getKeywordThinkList(@Query("searchKeyword") String keyword);

    @GET("/public/searchOnlineTeach.shtml")
    Observable<Result<BaseResult<List<Course>>>> getSearchCourse(@Query("keyword") String keyword);

    /**
     * The whole RecipeSearchRequest, including page, page size and sort type, travels in the POST
     * body rather than the query string.
     */
    @POST("/pub/recipe/synthesize/search/v2")
    Observable<Result<BaseResult<RecipeResult>>> getSearchRecipe(@Body RecipeSearchRequest request);

    @GET("/pub/ingredient/cooking/way")
    Observable<Result<BaseResult<List<String>>>> getCookingType(@Query("ingredientName") String ingredientName);

    @POST("/pub/recipe/search/report")
    Observable<Result<BaseResult<Object>>> feedBack(@Body FeedRequest feedRequest);

    @GET("/public/getRecipeListByType.shtml")
    Observable<Result<BaseResult<List<Recipe>>>> getRecommendRecipeList(@Query("type") String type, @Query("id") String id);

    /**
     * This path is an absolute URL, so Retrofit sends the click report to that host instead of the
     * base URL the other methods resolve against.
     */
    @POST("https://203.0.113.1:9001/recipe/search/click/report")
    Observable<Result<BaseResult<Object>>> recipeClickReport(@Body RecipeClickReport request);
}
