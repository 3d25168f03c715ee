/*
 * Holds a code, a message and a data object whose one list holds ListBean entries. Each entry has
 * an id, a state string, a name, content, image and video ids and an exclusive flag. Reaching an
 * entry takes getData().getList(), and either step returns null if that value was never set.
 */
package cn.belrivel.bean;

import java.util.List;

public class NewUserCenterListBean {
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * state is a String, not a number, so it must be compared with equals rather than ==.
             */
            private String state;
            private String name;
            private String content;
            private String imageid;
            private String videoid;
            /**
             * A boolean here, while NewRecipeDetailPo keeps exclusive as an int.
             */
            private boolean exclusive;

            public String getId() {
                return id;
            }

            public String getState() {
                return state;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getImageid() {
                return imageid;
            }

            public String getVideoid() {
                return videoid;
            }

            public boolean getExclusive() {
                return exclusive;
            }
        }
    }
}
