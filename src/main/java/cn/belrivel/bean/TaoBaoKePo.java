/*
 * Holds one listing's link, title, picture, prices, volume and location, all as strings. Only
 * clickUrl and title have setters. Prices and volume are text, so any arithmetic or sorting by
 * them needs parsing first, and a null or non-numeric value must be handled there.
 */
package cn.belrivel.bean;

public class TaoBaoKePo {
    private String clickUrl;
    private String title;
    private String picUrl;
    private String promotionPrice;
    private String price;
    private String volume;
    private String itemLocation;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getVolume() {
        return volume;
    }

    public String getItemLocation() {
        return itemLocation;
    }
}
