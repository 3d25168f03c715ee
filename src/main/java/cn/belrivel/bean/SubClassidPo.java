/*
 * Holds an id and a name, both read-only.
 */
package cn.belrivel.bean;

public class SubClassidPo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
