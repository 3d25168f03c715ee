/*
 * Holds a state string and a list of recipes for a category listing. Each recipe carries its id,
 * image id, name and materials text, plus nested author and statistics objects. No setters exist,
 * so the whole structure is read-only from Java.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeClassifyListBean {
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
        /**
         * UserBean here resolves to the nested ListBean.UserBean, which shadows
         * cn.belrivel.bean.UserBean. This field therefore only has a nickname and an image id, not
         * the package class's members.
         */
        private UserBean user;
        private InfosBean infos;
        private String name;
        private String materials;

        public String getId() {
            return id;
        }

        public String getImageid() {
            return imageid;
        }

        public UserBean getUser() {
            return user;
        }

        public InfosBean getInfos() {
            return infos;
        }

        public String getName() {
            return name;
        }

        public String getMaterials() {
            return materials;
        }

        public static class InfosBean {
            /**
             * This count is an int, yet likeCount beside it is a String. The two need different
             * handling when shown or compared.
             */
            private int collectionCount;
            private String likeCount;
            private boolean hasVideo;
            /**
             * An int, not a boolean, so callers test it by value, with 0 when it is absent.
             */
            private int exclusive;

            public int getCollectionCount() {
                return collectionCount;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public boolean isHasVideo() {
                return hasVideo;
            }

            public int getExclusive() {
                return exclusive;
            }
        }

        /**
         * Nested here, this class takes precedence over the package-level UserBean for every
         * reference inside ListBean.
         */
        public static class UserBean {
            private String nickname;
            private String imageid;

            public String getNickname() {
                return nickname;
            }

            public String getImageid() {
                return imageid;
            }
        }
    }
}
