/*
 * Holds a state string and a list of entries, each pairing an OnlineTeachPro with its own int
 * status.
 */
package cn.belrivel.bean;

import java.util.List;

public class OnlineTeachBoughtBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private OnlineTeachPro onlineTeach;
        /**
         * This status is separate from the status field inside OnlineTeachPro, and the two can
         * hold different values.
         */
        private int status;

        public OnlineTeachPro getOnlineTeach() {
            return onlineTeach;
        }

        public int getStatus() {
            return status;
        }
    }
}
