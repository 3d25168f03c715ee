/*
 * Holds the reply to a recipe creation request: state, recipeid and message, read through getters
 * only.
 */
package cn.belrivel.bean;

public class CreateRecipeBean {
    private String state;
    private String recipeid;
    private String message;

    public String getState() {
        return state;
    }

    public String getRecipeid() {
        return recipeid;
    }

    public String getMessage() {
        return message;
    }
}
