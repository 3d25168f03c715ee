/*
 * Holds a special's details together with a message string, both exposed only through getters.
 */
package cn.belrivel.model;

public class SpecialDetails {
    private SpecialDetailsBean details;
    private String message;

    public SpecialDetailsBean getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }
}
