/*
 * Notification settings response made of a data object, a state string and a message. The sample
 * shows state as "0000" and message as null. The data object holds six int settings, and the two
 * not in the sample, pmdnd and thumb, read 0 if absent.
 */
package cn.belrivel.bean;

public class NotificationSettingsBean {

    /**
     * data : {"interest":32,"comment":2,"privateMessage":2,"dynamicState":1}
     * state : 0000
     * message : null
     */

    private DataBean data;
    /**
     * Kept as a string so a value such as "0000" keeps its leading zeros and must be compared as
     * text.
     */
    private String state;
    /**
     * May be null, as in the sample.
     */
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setting values as ints, for example interest 32 and comment 2 in the sample.
     */
    public static class DataBean {
        /**
         * interest : 32
         * comment : 2
         * privateMessage : 2
         * dynamicState : 1
         */

        private int interest;
        private int comment;
        private int privateMessage;
        private int dynamicState;
        /**
         * Not in the sample above, so it stays 0 when the data leaves it out.
         */
        private int pmdnd;
        private int thumb;

        public int getPmdnd() {
            return pmdnd;
        }

        public void setPmdnd(int pmdnd) {
            this.pmdnd = pmdnd;
        }

        public int getThumb() {
            return thumb;
        }

        public void setThumb(int thumb) {
            this.thumb = thumb;
        }

        public int getInterest() {
            return interest;
        }

        public void setInterest(int interest) {
            this.interest = interest;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getPrivateMessage() {
            return privateMessage;
        }

        public void setPrivateMessage(int privateMessage) {
            this.privateMessage = privateMessage;
        }

        public int getDynamicState() {
            return dynamicState;
        }

        public void setDynamicState(int dynamicState) {
            this.dynamicState = dynamicState;
        }
    }
}
