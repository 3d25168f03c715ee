/*
 * Sends one recipe click or search event as POST form fields, with stayTime converted to text.
 * There is no callback, so the response is ignored.
 */
package cn.belrivel.api;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.RecipeClickReport;

import com.loopj.android.http.RequestParams;

public class RecipeBurriedPointApi {

	public static void clickOrSearchReport(RecipeClickReport clickReport) {
		RequestParams params = new RequestParams();
		params.put("cookbookId", clickReport.getRecipeId());
		params.put("cookbookName", clickReport.getRecipeName());
		params.put("clickType", clickReport.getClickType());
		params.put("stayTime", String.valueOf(clickReport.getStayTime()));
		params.put("searchKeyword", clickReport.getSearchKeyword());

		ApiUtil.post(MyApplication.getInstance(), "http://api.recipes.example/statistics/cookbook/click/data", params, null);
	}
	

}
