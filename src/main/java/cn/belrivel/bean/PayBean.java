/*
 * Holds a status string and a PayPro with prepayid, noncestr, timestamp and sign strings, all read
 * only.
 */
package cn.belrivel.bean;

public class PayBean {
    private String status;
    private PayPro data;

    public String getStatus() {
        return status;
    }

    public PayPro getData() {
        return data;
    }

    public static class PayPro {
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as a String, so it is passed on as given without being parsed into a
         * number.
         */
        private String timestamp;
        private String sign;

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
