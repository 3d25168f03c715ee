package com.belrivel.recipesearch.api.request;

/**
 * Body of a recipe search: the page (from 0) and its size, the keyword and search type, the
 * chosen cooking way, the order and, for ingredient searches, the ingredient.
 */
public class RecipeSearchRequest {
    private final int page;
    private final int size;
    private final String keyword;
    private final String searchType;
    private final String cookingWay;
    private final String orderType;
    private final String ingredientName;

    public RecipeSearchRequest(int page, int size, String keyword, String searchType, String cookingWay,
                               String orderType, String ingredientName) {
        this.page = page;
        this.size = size;
        this.keyword = keyword;
        this.searchType = searchType;
        this.cookingWay = cookingWay;
        this.orderType = orderType;
        this.ingredientName = ingredientName;
    }
}
