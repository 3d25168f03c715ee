/*
 * Wraps one MinePagePro under data, holding member and hasSignin flags, an int level, sex, title,
 * imageid, followsCount, fansCount and a list of specialities.
 */
package cn.belrivel.bean;

import java.util.List;

public class MinePageBean {
    private MinePagePro data;

    public MinePagePro getData() {
        return data;
    }

    public static class MinePagePro {
        /**
         * Both booleans read false when unset, so a missing value looks the same as false.
         */
        private boolean member;
        /**
         * The counts are strings while level is an int, so only level can be compared numerically
         * without parsing.
         */
        private String followsCount;
        private String sex;
        private int level;
        private String imageid;
        private String title;
        private String fansCount;
        private List<String> specialities;
        private boolean hasSignin;

        public boolean isMember() {
            return member;
        }

        public String getFollowsCount() {
            return followsCount;
        }

        public String getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public String getImageid() {
            return imageid;
        }

        public String getTitle() {
            return title;
        }

        public String getFansCount() {
            return fansCount;
        }

        public List<String> getSpecialities() {
            return specialities;
        }

        public boolean isHasSignin() {
            return hasSignin;
        }
    }
}
