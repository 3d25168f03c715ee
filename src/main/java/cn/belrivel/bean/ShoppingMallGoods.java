/*
 * Holds one goods entry: picture url, price, title, taoid, url and a list of property images.
 */
package cn.belrivel.bean;

import java.util.ArrayList;

public class ShoppingMallGoods {
    private String picUrl;
    private String price;
    private String title;
    /**
     * Declared as ArrayList, not List. Assigning any other List implementation through the setter
     * does not compile.
     */
    private ArrayList<String> propImg;
    private String taoid;
    private String url;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object. setPropImg swaps
     * the whole list.
     */
    public ArrayList<String> getPropImg() {
        return propImg;
    }

    public void setPropImg(ArrayList<String> propImg) {
        this.propImg = propImg;
    }

    public String getTaoid() {
        return taoid;
    }

    public String getUrl() {
        return url;
    }
}
