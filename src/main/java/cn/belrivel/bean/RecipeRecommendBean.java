/*
 * Holds a state string and a list of recommended recipes. Each recipe has an id, image id, name,
 * author and a small statistics object.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeRecommendBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String imageid;
        private String name;
        /**
         * No nested UserBean exists in this class, so this is the package-level
         * cn.belrivel.bean.UserBean, unlike the nested one in RecipeClassifyListBean.
         */
        private UserBean user;
        private InfosBean infos;

        public String getId() {
            return id;
        }

        public String getImageid() {
            return imageid;
        }

        public String getName() {
            return name;
        }

        public UserBean getUser() {
            return user;
        }

        public InfosBean getInfos() {
            return infos;
        }

        public static class InfosBean {
            /**
             * A String here, while RecipeClassifyListBean's collectionCount is an int. Code that
             * handles both kinds of list cannot treat them the same way.
             */
            private String collectionCount;
            /**
             * A primitive, so it reads false when the value is absent.
             */
            private boolean hasVideo;

            public String getCollectionCount() {
                return collectionCount;
            }

            public boolean isHasVideo() {
                return hasVideo;
            }
        }
    }
}
