/*
 * Holds a NewRecipeDetailPo, kept in a field named list, together with a message string.
 */
package cn.belrivel.bean;

public class NewRecipeDetailBean {
    private NewRecipeDetailPo list;
    private String message;

    public NewRecipeDetailPo getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }
}
