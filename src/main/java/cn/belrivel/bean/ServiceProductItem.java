/*
 * Holds a product offer: type, id, cycle and price, all kept as read-only strings.
 */
package cn.belrivel.bean;

public class ServiceProductItem {
    private String type;
    private String id;
    private String cycle;
    /**
     * Price is text here, so any sum or comparison must parse it first.
     */
    private String price;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getCycle() {
        return cycle;
    }

    public String getPrice() {
        return price;
    }
}
