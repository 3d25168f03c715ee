/*
 * Holds a name and an id, both strings with getters only.
 */
package cn.belrivel.bean;

public class InterestResult {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
