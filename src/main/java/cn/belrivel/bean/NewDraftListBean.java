/*
 * Holds an Integer code and a list of DataBean entries, each entry made only of String fields.
 * Each entry implements Serializable, so any field later added to it must also be serializable.
 */
package cn.belrivel.bean;

import java.io.Serializable;

import java.util.List;

public class NewDraftListBean {
    /**
     * An Integer rather than an int, so an unset code stays null, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer code;
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
     * removing a field changes it, and copies stored earlier no longer read back.
     */
    public static class DataBean implements Serializable {
        private String imageid;
        private String videoid;
        private String name;
        private String content;
        /**
         * gettime, recipeType and id have getters only, while the first four fields can also be
         * written.
         */
        private String gettime;
        private String recipeType;
        private String id;

        public String getImageid() {
            return imageid;
        }

        public void setImageid(String imageid) {
            this.imageid = imageid;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGettime() {
            return gettime;
        }

        public String getRecipeType() {
            return recipeType;
        }

        public String getId() {
            return id;
        }
    }
}
