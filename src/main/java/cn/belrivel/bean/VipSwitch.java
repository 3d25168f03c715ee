/*
 * Wraps an int code, a msg and a DataBean whose open flag reads false when unset; check getData()
 * for null before calling isOpen().
 */
package cn.belrivel.bean;

public class VipSwitch {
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
        private boolean open;

        public boolean isOpen() {
            return open;
        }
    }
}
