/*
 * Models a response with a state string and a list of stories.
 */
package cn.belrivel.bean;

import java.util.List;

public class UserCenterStoryBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * id is an int here, unlike the string ids of most beans; hasVideo reads false when unset,
         * and imageids stays one string that this class never splits.
         */
        private int id;
        private String title;
        private String imageids;
        private boolean hasVideo;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImageids() {
            return imageids;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public String getUrl() {
            return url;
        }
    }
}
