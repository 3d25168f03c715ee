/*
 * Holds an employee record reply. It has a state string and a DataBean with contract status, name,
 * bank card, phone, papers number and bank phone. Every field is private and has only a getter, so
 * the record is filled by code that writes fields directly.
 */
package cn.belrivel.bean;

public class ZhileEmployeeInfoBean {
    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public static class DataBean {
        /**
         * Stays 0 when never filled, since an int field can't be null.
         */
        private int contractStatus;
        private String name;
        private String bankCardNo;
        private String phone;
        private String papersNo;
        private String bankPhone;

        public int getContractStatus() {
            return contractStatus;
        }

        /**
         * Returns the name field, despite the suffix on the getter.
         */
        public String getNameX() {
            return name;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getPapersNo() {
            return papersNo;
        }

        public String getBankPhone() {
            return bankPhone;
        }
    }
}
