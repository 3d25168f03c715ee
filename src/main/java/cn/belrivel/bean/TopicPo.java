/*
 * Holds a topic's id and name; only name can be changed after the object exists.
 */
package cn.belrivel.bean;

public class TopicPo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
