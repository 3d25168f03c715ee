/*
 * Wraps a state and a DataBean holding a list of ListBean entries, each an imageid, name, id and
 * UserBean. Unlike MineRecipeAlbumCollectionBean, it keeps no count beside the list, so the list's
 * own size is the only count.
 */
package cn.belrivel.bean;

import java.util.List;

public class MineRecipeCollectionBean {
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

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String imageid;
            private String name;
            private UserBean user;
            private String id;

            public String getImageid() {
                return imageid;
            }

            public String getName() {
                return name;
            }

            public UserBean getUser() {
                return user;
            }

            public String getId() {
                return id;
            }
        }
    }
}
