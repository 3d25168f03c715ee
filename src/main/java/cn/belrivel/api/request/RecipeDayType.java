/*
 * Day windows for category recipe lists. getData gives the days query value, but RecipeApi sends
 * COMPREHENSIVE without any days parameter.
 */
package cn.belrivel.api.request;

/**
 * 菜谱天数分类，用于分类列表查询
 */
public enum RecipeDayType {
    COMPREHENSIVE(0),
    DAY(1),
    WEEK(7),
    MONTH(30),
    ;

    private final int data;

    RecipeDayType(int data){
        this.data = data;
    }

    public int getData(){
        return data;
    }

}
