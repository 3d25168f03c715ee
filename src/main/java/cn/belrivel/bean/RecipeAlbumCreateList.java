/*
 * Holds one page of albums as a data list plus a total count. Each album entry also carries an
 * item type, which the BaseRecyclerViewAdapterHelper multi-type adapter reads to choose the cell
 * layout.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class RecipeAlbumCreateList {
    private List<RecipeAlbumCreate> data;
    /**
     * The total is separate from data.size(), so it can exceed the number of entries in this page.
     */
    private int total;

    public List<RecipeAlbumCreate> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public static class RecipeAlbumCreate implements MultiItemEntity {
        private String id;
        private String name;
        private String author;
        private int recipeCount;
        private String imageid;
        /**
         * This is the only mutable field. It stays 0 until setItemType is called, so every entry
         * uses the type-0 layout unless the caller assigns a type first.
         */
        private int itemType;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public int getRecipeCount() {
            return recipeCount;
        }

        public String getImageid() {
            return imageid;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
