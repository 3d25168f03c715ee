/*
 * Records one recipe click for reporting: the recipe, whether it came from a general tap or a
 * search (with the keyword), and start and end timestamps. The stay duration is computed from
 * those timestamps, so callers set both before reading it.
 */
package cn.belrivel.bean;

import android.text.TextUtils;

public class RecipeClickReport {
    public static final String TYPE_GENERAL_CLICK = "general";
    public static final String TYPE_SEARCH_CLICK = "search";

    private long startTime;
    private long endTime;

    private String recipeId;
    private String recipeName;

    /**
     * Starts as the general type. The setter keeps the current value unless given a non-empty one,
     * but the five-argument constructor stores whatever it receives, including null.
     */
    private String clickType = TYPE_GENERAL_CLICK;
    private int stayTime;

    private String searchKeyword;

    public RecipeClickReport() {
    }

    public RecipeClickReport(String recipeId, String recipeName, String clickType, int stayTime, String searchKeyword) {
        this.recipeId = recipeId;
        this.recipeName = recipeName;
        this.clickType = clickType;
        this.stayTime = stayTime;
        this.searchKeyword = searchKeyword;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        if (TextUtils.isEmpty(clickType)) {
            return;
        }
        this.clickType = clickType;
    }

    public int getStayTime() {
        // Takes the gap between the timestamps, divides it by 1000 and truncates, so a start of
        // 1000 and an end of 4700 give 3. If the end time is still 0, the result is negative.
        return (int) ((endTime - startTime) / 1000);
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

}
