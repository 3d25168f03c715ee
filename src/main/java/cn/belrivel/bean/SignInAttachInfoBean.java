/*
 * Holds a state and a detail object for a sign-in calendar. The detail carries a description, an
 * encourage object with a day count, and a list of day entries. Each day entry has a date string
 * and three settable flags: signed in, today and gift.
 */
package cn.belrivel.bean;

import java.util.List;

public class SignInAttachInfoBean {
    private String state;
    private DetailBean detail;

    public String getState() {
        return state;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String description;
        /**
         * Returns null when absent. Each day entry is mutable, so the setters change the shared
         * instance seen by every holder of this list.
         */
        private List<ListBean> list;
        private EncourageBean encourage;

        public String getDescription() {
            return description;
        }

        public List<ListBean> getList() {
            return list;
        }

        public EncourageBean getEncourage() {
            return encourage;
        }

        public static class EncourageBean {
            /**
             * Defaults to 0 when the encourage object exists but the value was never filled.
             */
            private int days;

            public int getDays() {
                return days;
            }
        }

        public static class ListBean {
            /**
             * Kept as a string, so ordering or comparing days needs parsing.
             */
            private String date;
            private boolean userSignIn;
            /**
             * The field name starts with "is", so its getter is isToday() and its setter is
             * setIsToday. Renaming the field would change how field-name-based mapping finds it.
             */
            private boolean isToday;
            private boolean gift;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public boolean isUserSignIn() {
                return userSignIn;
            }

            public void setUserSignIn(boolean userSignIn) {
                this.userSignIn = userSignIn;
            }

            public boolean isToday() {
                return isToday;
            }

            /**
             * Named setIsToday rather than setToday because it follows the field name.
             */
            public void setIsToday(boolean isToday) {
                this.isToday = isToday;
            }

            public boolean isGift() {
                return gift;
            }

            public void setGift(boolean gift) {
                this.gift = gift;
            }
        }
    }
}
