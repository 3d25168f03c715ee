/*
 * Holds a tag: tag id, id, name, type id, type name and an int ord. Every field has a getter and
 * setter.
 */
package cn.belrivel.bean;

public class TagsPo {
    /**
     * tagid and id are separate fields, and nothing here keeps them equal.
     */
    private String tagid;
    private String id;
    private String name;
    /**
     * typeid and typename are stored independently, and nothing here checks that they match.
     */
    private String typeid;
    /**
     * Defaults to 0, so entries never given an order all tie at 0 when sorted by it.
     */
    private int ord;
    private String typename;

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
