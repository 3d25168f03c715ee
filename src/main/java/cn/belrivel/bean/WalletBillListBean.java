/*
 * Wraps a list of bill entries.
 */
package cn.belrivel.bean;

import java.util.List;

public class WalletBillListBean {
    private List<WalletBillListPro> list;

    public List<WalletBillListPro> getList() {
        return list;
    }

    /**
     * Each entry has id, description and createtime as strings and amount as an int; createtime is
     * text, so ordering by time needs parsing unless its format sorts as text.
     */
    public static class WalletBillListPro {
        private String id;
        private int amount;
        private String description;
        private String createtime;

        public String getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
