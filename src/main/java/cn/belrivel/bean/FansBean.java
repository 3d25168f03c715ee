/*
 * Wraps a fans list reply: a state string and FansPro entries with nickname, id, imageid, an int
 * star, profile and a followed flag.
 */
package cn.belrivel.bean;

import java.util.List;

public class FansBean {
    private String state;
    private List<FansPro> list;

    public String getState() {
        return state;
    }

    public List<FansPro> getList() {
        return list;
    }

    public static class FansPro {
        private String nickname;
        private String id;
        private String imageid;
        private int star;
        private String profile;
        /**
         * followed is the only field with a setter, so it can be flipped in place on a listed
         * entry while the other fields stay as loaded.
         */
        private boolean followed;

        public String getNickname() {
            return nickname;
        }

        public String getId() {
            return id;
        }

        public String getImageid() {
            return imageid;
        }

        public int getStar() {
            return star;
        }

        public String getProfile() {
            return profile;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
