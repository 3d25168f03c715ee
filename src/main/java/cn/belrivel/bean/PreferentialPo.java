/*
 * Holds id, description, image id, title, quantity, original, price, joincount, endtime and url,
 * all read only.
 */
package cn.belrivel.bean;

public class PreferentialPo {
    private String id;
    private String description;
    private String imageid;
    private String title;
    private String quantity;
    /**
     * quantity, original and price are Strings, so they need parsing before any sum or comparison;
     * only joincount is an int.
     */
    private String original;
    private String price;
    private int joincount;
    private String endtime;
    private String url;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOriginal() {
        return original;
    }

    public String getPrice() {
        return price;
    }

    public int getJoincount() {
        return joincount;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getUrl() {
        return url;
    }
}
