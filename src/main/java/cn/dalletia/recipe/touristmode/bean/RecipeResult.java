package cn.dalletia.recipe.touristmode.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The search server's answer: one page of recipes under data.
 */
public class RecipeResult {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Recipe> recipeResultList2 = new ArrayList<>();

        public List<Recipe> getRecipeResultList2() {
            return recipeResultList2;
        }
    }
}
