/*
 * Album payment state: an int code plus data saying whether the user has bought the album and is a
 * member.
 */
package cn.belrivel.bean;

public class AlbumPayStateResult {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private boolean userIsBuy;
        private boolean member;
        /**
         * price is a double while coinPrice is an int, so the two are read as different numeric
         * types.
         */
        private double price;
        private int coinPrice;

        public boolean isUserIsBuy() {
            return userIsBuy;
        }

        public boolean isMember() {
            return member;
        }

        public double getPrice() {
            return price;
        }

        public int getCoinPrice() {
            return coinPrice;
        }
    }
}
