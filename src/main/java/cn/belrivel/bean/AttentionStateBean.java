/*
 * A state string with isfollow, which is itself a String, not a boolean.
 */
package cn.belrivel.bean;

public class AttentionStateBean {
    private String state;
    private String isfollow;

    public String getState() {
        return state;
    }

    public String getIsfollow() {
        return isfollow;
    }
}
