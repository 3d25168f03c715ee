/*
 * Wraps an int code, a message and a list of DataBean address entries. Each entry holds an id,
 * consignee name and mobile, province, city, area, detailed address and a default-status marker.
 */
package cn.belrivel.bean;

import java.util.List;

public class MallAddressBean {
    /**
     * Reads 0 when unset, since an int cannot be null.
     */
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
        private String id;
        private String consigneeName;
        private String consigneeMobile;
        private String province;
        private String city;
        private String area;
        private String detailedAddress;
        /**
         * This is kept as a string rather than a boolean, so callers must compare its text to tell
         * which entry is the default.
         */
        private String defaultAddressStatus;

        public String getId() {
            return id;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneeMobile() {
            return consigneeMobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public String getDefaultAddressStatus() {
            return defaultAddressStatus;
        }
    }
}
