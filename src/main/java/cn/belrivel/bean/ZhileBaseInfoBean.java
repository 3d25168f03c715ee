/*
 * Holds a status reply made of state and message strings and a nested Data part with an employee
 * id and a user token. There are no setters or constructors, so the fields are filled only by code
 * that writes private fields directly.
 */
package cn.belrivel.bean;

public class ZhileBaseInfoBean {
    private String state;
    private Data data;
    private String message;

    public String getState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Data {
        private String employeeId;
        private String userToken;

        public String getEmployeeId() {
            return employeeId;
        }

        public String getUserToken() {
            return userToken;
        }
    }
}
