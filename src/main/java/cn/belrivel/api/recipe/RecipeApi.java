/*
 * Builds recipe requests: home recommendations, category lists by query type, recipes under a
 * category by day window and page, and bulk collect or uncollect. Before handing the observable to
 * the inherited request helper, the methods fill in defaults for null enum arguments. They also
 * choose between two category endpoints and join id lists into one string.
 */
package cn.belrivel.api.recipe;

import cn.belrivel.api.request.RecipeDayType;
import cn.belrivel.api.request.RecipeQueryType;
import cn.belrivel.bean.HomeRecommendResult;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;

import java.util.List;

public class RecipeApi extends HttpHelper {

    /**
     * 首页推荐菜谱
     */
    public static void getHomeRecommend(BaseSubscriber<List<HomeRecommendResult>> subscriber) {
        request(getService(RecipeService.class).getHomeRecommendData(), subscriber);
    }

    /**
     * 根据类型查询分类列表
     * @param type  类型
     * @param id    分类id
     */
    public static void getRecipeListByType(RecipeQueryType type, String id, BaseSubscriber<List<RecipeClassifyListBean.ListBean>> subscriber) {
        // A null type falls back to NEWEST, so getData is never called on null.
        if (type == null){
            type = RecipeQueryType.NEWEST;
        }

        request(getService(RecipeService.class).getRecipeListByType(type.getData(), id), subscriber);
    }

    /**
     * 查询分类下的菜谱数据
     * @param dayType   天数
     * @param id        列表Id
     * @param page      页数
     */
    public static void getRecipeListWithKind(RecipeDayType dayType, String id, int page,
                                             BaseSubscriber<List<RecipeClassifyListBean.ListBean>> subscriber) {
        if (dayType == null){
            dayType = RecipeDayType.COMPREHENSIVE;
        }

        // COMPREHENSIVE, including a null dayType, uses the page-only endpoint with the page as a
        // string. Any other window sends days, page and a fixed size of 20. For example, WEEK with
        // page 2 sends days=7, page=2, size=20.
        request(RecipeDayType.COMPREHENSIVE == dayType ?
                        getService(RecipeService.class).getRecipeListWithKind(id, String.valueOf(page)) :
                        getService(RecipeService.class).getRecipeListWithKind(id, dayType.getData(), page, 20),
                subscriber);
    }

    /**
     * 收藏取消收藏接口
     * @param ids 菜谱id列表
     */
    public static void collectionRecipes(List<String> ids, BaseSubscriber<Object> subscriber) {
        // A null or empty list leaves this as the empty string, which is sent as the ids value.
        String idsStr = "";
        if (ids != null && ids.size() > 0) {
            StringBuilder idsBuilder = new StringBuilder();
            for (String id : ids) {
                idsBuilder.append(id).append("、");
            }
            // Every id is followed by the one-character separator "、", so dropping the last
            // character removes only the trailing one. For example, ["a","b"] builds "a、b、" and
            // becomes "a、b".
            idsStr = idsBuilder.substring(0, idsBuilder.length() - 1);
        }

        request(getService(RecipeService.class).collectionRecipes(idsStr), subscriber);
    }
}
