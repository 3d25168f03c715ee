/*
 * Holds a code, a message and a list of types, each with an id and an image id.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeLevyTypeBean {
    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Every field is a String with a getter only, so an entry can be read but not built or changed
     * here.
     */
    public static class DataBean {
        private String id;
        private String imageid;

        public String getId() {
            return id;
        }

        public String getImageid() {
            return imageid;
        }
    }
}
