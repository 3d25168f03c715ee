/*
 * Holds one goods menu entry with id, name and imageid, as read-only Strings.
 */
package cn.belrivel.bean;

public class GoodsMenuPo {
    private String id;
    private String name;
    private String imageid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageid() {
        return imageid;
    }
}
