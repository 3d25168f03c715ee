/*
 * Data holder for a recipe click report. It carries the recipe id, search type, keyword, cooking
 * way, order type, machine, user id and click index. All of them are set through one constructor,
 * and each can be read or replaced through its own getter and setter. No field is checked, so the
 * strings may be null and the ints hold whatever the caller passes.
 */
package com.belrivel.recipesearch.api.request;

public class RecipeClickReport {

    private int recipeId;

    private String searchType;

    private String keyword;

    private String cookingWay;

    private String orderType;

    private String machine;

    private String userId;

    private int clickIndex;

    /**
     * Arguments follow the field order: an int first, six strings, then an int last. Swapping two
     * of the string arguments still compiles but files the values under the wrong fields.
     */
    public RecipeClickReport(int recipeId, String searchType, String keyword, String cookingWay,
                             String orderType, String machine, String userId, int clickIndex) {
        this.recipeId = recipeId;
        this.searchType = searchType;
        this.keyword = keyword;
        this.cookingWay = cookingWay;
        this.orderType = orderType;
        this.machine = machine;
        this.userId = userId;
        this.clickIndex = clickIndex;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCookingWay() {
        return cookingWay;
    }

    public void setCookingWay(String cookingWay) {
        this.cookingWay = cookingWay;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getClickIndex() {
        return clickIndex;
    }

    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }
}
