/*
 * Wraps an int code, a message and a DataBean carrying payCasePrice, payCoinPrice, accountBalance
 * and orderNum, all strings read through getters.
 */
package cn.belrivel.bean;

public class MallOrderStatusBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String payCasePrice;
        private String payCoinPrice;
        /**
         * The balance is held as text like the prices, so any comparison against them needs
         * parsing first.
         */
        private String accountBalance;
        private String orderNum;

        public String getPayCasePrice() {
            return payCasePrice;
        }

        public String getPayCoinPrice() {
            return payCoinPrice;
        }

        public String getAccountBalance() {
            return accountBalance;
        }

        public String getOrderNum() {
            return orderNum;
        }
    }
}
