/*
 * Holds one page of albums, with a total count and per-album ids, names, titles, recipe sums and
 * image ids. All values are read-only through getters.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeAlbumList {
    private List<RecipeAlbum> data;
    private int total;

    public List<RecipeAlbum> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public static class RecipeAlbum {
        private String albumId;
        private String name;
        private String title;
        /**
         * This field is an int here, while RecipeAlbumBean.Data keeps its cookbookSum as a String.
         */
        private int cookbookSum;
        private String imageid;

        public String getAlbumId() {
            return albumId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public int getCookbookSum() {
            return cookbookSum;
        }

        public String getImageid() {
            return imageid;
        }
    }
}
