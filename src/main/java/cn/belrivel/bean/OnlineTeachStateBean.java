/*
 * Holds a state string, a message and a data object whose only field is the vedio string.
 */
package cn.belrivel.bean;

public class OnlineTeachStateBean {
    private String state;
    private OnlineTeachStatePro data;
    private String message;

    public String getState() {
        return state;
    }

    public OnlineTeachStatePro getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Nested data with a single read-only field.
     */
    public static class OnlineTeachStatePro {
        private String vedio;

        public String getVedio() {
            return vedio;
        }
    }
}
