/*
 * Holds a list of album summaries, each with an image id, a name, a recipe sum and an id. Every
 * value is read through getters only.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeAlbumBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String imageid;
        private String name;
        /**
         * This sum is a String here, unlike the int of the same name in
         * RecipeAlbumList.RecipeAlbum, so callers must parse it before doing arithmetic.
         */
        private String cookbookSum;
        private String id;

        public String getImageid() {
            return imageid;
        }

        public String getName() {
            return name;
        }

        public String getCookbookSum() {
            return cookbookSum;
        }

        public String getId() {
            return id;
        }
    }
}
