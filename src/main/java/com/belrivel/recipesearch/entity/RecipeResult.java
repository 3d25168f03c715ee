package com.belrivel.recipesearch.entity;

import java.util.List;

/**
 * One page of recipe results, with the category recommended for the search (may be null).
 */
public class RecipeResult {
    private List<Recipe> recipeResultList2;
    private RecipeCategory recipeCategoryBo;

    public List<Recipe> getRecipeResultList2() {
        return recipeResultList2;
    }

    public RecipeCategory getRecipeCategoryBo() {
        return recipeCategoryBo;
    }
}
