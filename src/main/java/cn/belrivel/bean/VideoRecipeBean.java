/*
 * Models a response with a state, a message and a list of recipes.
 */
package cn.belrivel.bean;

import java.util.List;

public class VideoRecipeBean {
    private String state;
    private List<ListBean> list;
    private String message;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each recipe has name, imageid and id, plus likeCount and collectCount, which are strings, so
     * sorting or summing them needs parsing and a guard against null.
     */
    public static class ListBean {
        private String name;
        private String likeCount;
        private String collectCount;
        private String imageid;
        private String id;

        public String getName() {
            return name;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getCollectCount() {
            return collectCount;
        }

        public String getImageid() {
            return imageid;
        }

        public String getId() {
            return id;
        }
    }
}
