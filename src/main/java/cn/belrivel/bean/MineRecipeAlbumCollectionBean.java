/*
 * Wraps a state and a DataBean holding a list of ListBean entries with collectedCount and
 * createdCount. Each entry carries an id, name, imageid, description, recipeCount, an author
 * string and a UserBean.
 */
package cn.belrivel.bean;

import java.util.List;

public class MineRecipeAlbumCollectionBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * The two counts are strings kept apart from the list, so neither has to equal its size;
         * parse them before comparing.
         */
        private String collectedCount;
        private String createdCount;

        public List<ListBean> getList() {
            return list;
        }

        public String getCollectedCount() {
            return collectedCount;
        }

        public String getCreatedCount() {
            return createdCount;
        }

        public static class ListBean {
            private String id;
            private String name;
            /**
             * Each entry has both this UserBean and a plain author string; they are separate
             * fields, and nothing here keeps them in agreement.
             */
            private UserBean user;
            private String imageid;
            private String description;
            private String author;
            private String recipeCount;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public UserBean getUser() {
                return user;
            }

            public String getImageid() {
                return imageid;
            }

            public String getDescription() {
                return description;
            }

            public String getAuthor() {
                return author;
            }

            public String getRecipeCount() {
                return recipeCount;
            }
        }
    }
}
