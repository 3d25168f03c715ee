/*
 * Static entry points that turn search actions into calls on the SearchService Retrofit interface.
 * Each method builds a query value or request body, gets the service through the inherited
 * getService, and passes the Observable with the caller's BaseSubscriber to the inherited request,
 * so results arrive through the subscriber rather than as return values. Every method except
 * getRecommendRecipeList first replaces its keyword-style text with the result of
 * CallbackUtil.requestCallback. getSearchRecipe and recipeClickReport share the same defaulting of
 * search and order types and the same switch from MATERIAL to MATERIAL_COOKING_WAY.
 */
package com.belrivel.recipesearch.api.search;

import android.content.Context;
import android.text.TextUtils;

import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.api.request.RecipeClickReport;
import com.belrivel.recipesearch.api.request.RecipeSearchRequest;
import com.belrivel.recipesearch.api.request.SearchType;
import com.belrivel.recipesearch.callback.CallbackUtil;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.entity.FeedRequest;
import com.belrivel.recipesearch.entity.KeywordThinkResult;
import com.belrivel.recipesearch.entity.OrderType;
import com.belrivel.recipesearch.entity.Recipe;
import com.belrivel.recipesearch.entity.RecipeResult;
import com.belrivel.recipesearch.http.BaseResult;
import com.belrivel.recipesearch.http.BaseSubscriber;
import com.belrivel.recipesearch.http.HttpHelper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class SearchApi extends HttpHelper {
     /**
      * All members are static and the constructor is private, so callers use the class only
      * through its static methods.
      */
     private SearchApi() {
     }

     public static void getKeywordThinkList(String keyword, BaseSubscriber<KeywordThinkResult> subscriber) {
          // The keyword sent is whatever CallbackUtil.requestCallback returns for it, not the raw
          // argument; the same step precedes each text parameter below except errorPart and the
          // recommend id.
          keyword = CallbackUtil.requestCallback(keyword);
          Observable<Result<BaseResult<KeywordThinkResult>>> observable = getService(SearchService.class).getKeywordThinkList(keyword);
          request(observable, subscriber);
     }

     public static void getSearchCourse(String keyword, BaseSubscriber<List<Course>> subscriber) {
          keyword = CallbackUtil.requestCallback(keyword);
          Observable<Result<BaseResult<List<Course>>>> observable = getService(SearchService.class).getSearchCourse(keyword);
          request(observable, subscriber);
     }

     /**
      * Null search and order types fall back to RECIPE_NAME and ZONG_HE before the request is
      * built, so callers may omit either; page is passed through unchanged and the page size is
      * fixed at 10.
      */
     public static void getSearchRecipe(int page, String keyword, SearchType searchType, String cookingType, OrderType orderType, BaseSubscriber<RecipeResult> subscriber) {
          keyword = CallbackUtil.requestCallback(keyword);
          cookingType = CallbackUtil.requestCallback(cookingType);
          if (searchType == null) {
               searchType = SearchType.RECIPE_NAME;
          }
          if (orderType == null) {
               orderType = OrderType.ZONG_HE;
          }
          // A material search with a cooking type is upgraded: MATERIAL with cookingType "" or
          // null stays MATERIAL, while MATERIAL with any non-empty cookingType becomes
          // MATERIAL_COOKING_WAY.
          if (SearchType.MATERIAL == searchType) {
               searchType = !TextUtils.isEmpty(cookingType) ? SearchType.MATERIAL_COOKING_WAY : searchType;
          }
          // The last argument carries the keyword only when the type is still plain MATERIAL, that
          // is a material search without a cooking type; for every other type it is null.
          RecipeSearchRequest request = new RecipeSearchRequest(page, 10, keyword, searchType.getType(), cookingType, orderType.getType()
                  , SearchType.MATERIAL == searchType ? keyword : null);
          Observable<Result<BaseResult<RecipeResult>>> observable = getService(SearchService.class).getSearchRecipe(request);
          request(observable, subscriber);
     }

     public static void getCookingType(String ingredientName, BaseSubscriber<List<String>> subscriber) {
          ingredientName = CallbackUtil.requestCallback(ingredientName);
          Observable<Result<BaseResult<List<String>>>> observable = getService(SearchService.class).getCookingType(ingredientName);
          request(observable, subscriber);
     }

     public static void feedBack(String keyword, String errorPart, BaseSubscriber<Object> subscriber) {
          keyword = CallbackUtil.requestCallback(keyword);
          FeedRequest request = new FeedRequest(keyword, errorPart);
          Observable<Result<BaseResult<Object>>> observable = getService(SearchService.class).feedBack(request);
          request(observable, subscriber);
     }

     public static void getRecommendRecipeList(String id, BaseSubscriber<List<Recipe>> subscriber) {
          // The literal "hotest" is sent as the type query, and a null id is sent as "0" so the id
          // parameter is always present.
          Observable<Result<BaseResult<List<Recipe>>>> observable = getService(SearchService.class).getRecommendRecipeList("hotest", id == null ? "0" : id);
          request(observable, subscriber);
     }

     /**
      * Unlike getSearchRecipe, the MATERIAL upgrade here depends on the material argument rather
      * than a cooking type, and the user and machine ids come from the SDK's ReshCallback using
      * the given context.
      */
     public static void recipeClickReport(Context context, String recipeId, SearchType searchType, String keyword, String material, OrderType orderType, int position, BaseSubscriber<Object> subscriber) {
          keyword = CallbackUtil.requestCallback(keyword);
          material = CallbackUtil.requestCallback(material);
          if (searchType == null) {
               searchType = SearchType.RECIPE_NAME;
          }
          if (orderType == null) {
               orderType = OrderType.ZONG_HE;
          }
          if (SearchType.MATERIAL == searchType) {
               searchType = !TextUtils.isEmpty(material) ? SearchType.MATERIAL_COOKING_WAY : searchType;
          }
          // A recipeId that is null or not a decimal integer, for example "abc", is reported as id
          // 0 rather than aborting the report; the parse error is only printed.
          int id = 0;
          try {
               id = Integer.parseInt(recipeId);
          } catch (Exception e) {
               e.printStackTrace();
          }
          // Without a registered callback both the machine id and the user id are sent as null.
          ReshCallback callBack = RecipeSearchSdk.getInstance().getReshCallBack();
          RecipeClickReport report = new RecipeClickReport(id, searchType.getType()
                  , keyword, material
                  , orderType.getType()
                  , callBack == null ? null : callBack.getMachineId(context)
                  , callBack == null ? null : callBack.getUserId(context)
                  , position);
          Observable<Result<BaseResult<Object>>> observable = getService(SearchService.class).recipeClickReport(report);
          request(observable, subscriber);
     }
}
