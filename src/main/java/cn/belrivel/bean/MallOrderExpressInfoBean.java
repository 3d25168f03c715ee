/*
 * Wraps an int code and a DataBean holding a CompanyBean title, a num string and a list of
 * DeliveriesBean entries, each a pair of time and details.
 */
package cn.belrivel.bean;

import java.util.List;

public class MallOrderExpressInfoBean {
    /**
     * Reads 0 when unset, since an int cannot be null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CompanyBean company;
        private String num;
        /**
         * The entries keep whatever order they were filled in; nothing here sorts them, and time
         * is plain text, so ordering by it needs parsing.
         */
        private List<DeliveriesBean> deliveries;

        public CompanyBean getCompany() {
            return company;
        }

        public String getNum() {
            return num;
        }

        public List<DeliveriesBean> getDeliveries() {
            return deliveries;
        }

        public static class CompanyBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class DeliveriesBean {
            private String time;
            private String details;

            public String getTime() {
                return time;
            }

            public String getDetails() {
                return details;
            }
        }
    }
}
