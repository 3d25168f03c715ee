/*
 * Stores one details string; the field name is capitalized, unlike its accessors.
 */
package cn.belrivel.bean;

public class TagBean {

    private String Details;

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }
}
