package com.belrivel.recipesearch.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.entity.Recipe;
import com.belrivel.recipesearch.entity.RecipeCategory;

/**
 * Hooks the host app supplies to the SDK. The SDK reads them through
 * RecipeSearchSdk.getReshCallBack(), which may return null, so every caller checks for null first.
 * getUserId and getMachineId may also return null; the click report then sends null for those
 * fields.
 */
public interface ReshCallback {
     /**
      * 自定义历史搜索fragment
      * 可以为null
      *
      * @return fragment
      */
     Fragment getSearchHistoryFragment();

     /**
      * 开始搜索
      *
      * @param context 上下文
      * @param keyword 关键词
      */
     void onStartSearch(Context context, String keyword);

     /**
      * 图片加载
      *
      * @param imageView 控件
      * @param url       图片地址
      */
     void onImageLoader(ImageView imageView, String url);

     /**
      * 菜谱被点击
      *
      * @param context    上下文
      * @param recipe     菜谱
      */
     void onRecipeClick(Context context, Recipe recipe);


     /**
      * 在线课程被点击
      *
      * @param context 上下文
      * @param course  在线课程
      */
     void onCourseClick(Context context, Course course);

     /**
      * 获取用户token
      */
     String getAuth(Context context);

     /**
      * 获取用户id
      */
     String getUserId(Context context);

     /**
      * 获取设备id
      */
     String getMachineId(Context context);

     /**
      * 数据埋点
      */
     void onTrack(Context context, TrackConfig trackConfig, String value);

     /**
      * 获取appid
      */
     String getAppId();

     /**
      * 蒙层点击事件
      */
     void onMaskClick(View v);

     /**
      * 菜谱分类被点击
      *
      * @param context        上下文
      * @param recipeCategory 菜谱分类
      */
     void onRecipeCategoryClick(Context context, RecipeCategory recipeCategory);

}
