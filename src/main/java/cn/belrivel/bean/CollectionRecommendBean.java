/*
 * Recommended collections: a list of entries, each of which is a BaseRecyclerViewAdapterHelper
 * MultiItemEntity whose row type comes from itemType.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class CollectionRecommendBean {
    private List<CollectionSpecialBean> list;

    public List<CollectionSpecialBean> getList() {
        return list;
    }

    /**
     * itemType is the only settable field, and it stays 0 unless it is set, so a multi-type
     * adapter uses that type until a caller assigns another. The other fields, including the
     * UserBean author, are read-only.
     */
    public static class CollectionSpecialBean implements MultiItemEntity {
        private int itemType;
        private String id;
        private String name;
        private String imageid;
        private String recipeCount;
        private UserBean user;
        private String collectNum;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageid() {
            return imageid;
        }

        public String getRecipeCount() {
            return recipeCount;
        }

        public UserBean getUser() {
            return user;
        }

        public String getCollectNum() {
            return collectNum;
        }
    }
}
