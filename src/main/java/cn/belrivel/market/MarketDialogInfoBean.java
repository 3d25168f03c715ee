package cn.belrivel.market;

/**
 * The reply of the store rating dialog's settings: code 0 with data gives its title, text and
 * whether it shows.
 */
public class MarketDialogInfoBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String desc;
        private boolean open;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
