/*
 * Mall order list answer: an int code, a message, and data wrapping the order list. Each order
 * carries bigImgs, a product name, a status and an order number, all as Strings, so the status is
 * not a typed value here.
 */
package cn.belrivel.bean;

import java.util.List;

public class BelrivelMallOrderListBean {
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One order row, and every field has only a getter.
         */
        public static class ListBean {
            private String bigImgs;
            private String productName;
            private String status;
            private String orderNum;

            public String getBigImgs() {
                return bigImgs;
            }

            public String getProductName() {
                return productName;
            }

            public String getStatus() {
                return status;
            }

            public String getOrderNum() {
                return orderNum;
            }
        }
    }
}
