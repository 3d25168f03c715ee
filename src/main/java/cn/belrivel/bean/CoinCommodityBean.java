/*
 * Coin commodity answer: a code, a message and a list of items held directly, unlike
 * CoinGoodsBean, whose list sits inside a data object.
 */
package cn.belrivel.bean;

import java.util.List;

public class CoinCommodityBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * coin is kept as a String, so any arithmetic on it needs parsing first.
         */
        private String coin;
        private String imageid;
        private String title;
        private String id;

        public String getCoin() {
            return coin;
        }

        public String getImageid() {
            return imageid;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
