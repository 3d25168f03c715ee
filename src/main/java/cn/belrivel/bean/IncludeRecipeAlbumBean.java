/*
 * Wraps a list of nested DataBean entries. Each entry has a name, author, recipeCount, imageid and
 * id, all strings exposed through getters only.
 */
package cn.belrivel.bean;

import java.util.List;

public class IncludeRecipeAlbumBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String author;
        /**
         * This count is kept as a string, so parse it before using it as a number.
         */
        private String recipeCount;
        private String imageid;
        private String id;

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getRecipeCount() {
            return recipeCount;
        }

        public String getImageid() {
            return imageid;
        }

        public String getId() {
            return id;
        }
    }
}
