/*
 * Holds a reply's int code and a data object whose only field is an id.
 */
package cn.belrivel.model;

public class MemberShip {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
