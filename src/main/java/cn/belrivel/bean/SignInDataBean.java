/*
 * Holds a sign-in reply: state, message, coins, days, a list of date strings and an int isOpen.
 */
package cn.belrivel.bean;

import java.util.List;

public class SignInDataBean {
    private String state;
    private String coins;
    private String message;
    /**
     * coins and days are Strings, so arithmetic on them needs parsing.
     */
    private String days;
    private List<String> datelist;
    /**
     * An int rather than a boolean, so callers compare it by value, and it defaults to 0.
     */
    private int isOpen;

    public String getState() {
        return state;
    }

    public String getCoins() {
        return coins;
    }

    public String getMessage() {
        return message;
    }

    public String getDays() {
        return days;
    }

    public List<String> getDatelist() {
        return datelist;
    }

    public int getIsOpen() {
        return isOpen;
    }
}
