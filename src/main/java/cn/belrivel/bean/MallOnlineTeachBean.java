/*
 * Wraps an int code, a msg and a list of DataBean entries. Each entry holds a price, a coin price,
 * a title, a username, three image strings named himg, vimg and pic, and an id.
 */
package cn.belrivel.bean;

import java.util.List;

public class MallOnlineTeachBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The price and the coin price are separate strings, each null when unset, so an entry may
         * carry one, both or neither.
         */
        private String price;
        private String belrivelCoin;
        private String title;
        private String username;
        private String himg;
        private String vimg;
        private String pic;
        private String id;

        public String getPrice() {
            return price;
        }

        public String getBelrivelCoin() {
            return belrivelCoin;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getHimg() {
            return himg;
        }

        public String getVimg() {
            return vimg;
        }

        public String getPic() {
            return pic;
        }

        public String getId() {
            return id;
        }
    }
}
