/*
 * Wraps an int code, a message and one DataBean describing an order: product name, specification,
 * number and images, product and pay prices in Case and Coin forms, payType, status, orderNum,
 * createTime, consignee and address, and a pastDue flag. Every field is read-only, and every value
 * except pastDue is text, so any number or time must be parsed by the caller.
 */
package cn.belrivel.bean;

public class MallOrderDetailBean {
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
        private String bigImgs;
        private String productName;
        private String productSpecificationName;
        private String productNum;
        private String referencePrice;
        /**
         * payType and status are strings here, unlike the int payType in MallGoodsJumpInfo, so
         * comparisons against them must use text values.
         */
        private String payType;
        private String status;
        private String orderNum;
        private String createTime;
        private String consigneeName;
        private String consigneeMobile;
        private String shippingAddress;
        /**
         * This is the only boolean in DataBean; it reads false when unset, so a missing value
         * looks the same as not past due.
         */
        private boolean pastDue;
        /**
         * There are four separate price strings, product and pay amounts each in a Case and a Coin
         * form, and nothing here derives one from another.
         */
        private String productCasePrice;
        private String payCasePrice;
        private String productCoinPrice;
        private String payCoinPrice;

        public String getBigImgs() {
            return bigImgs;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSpecificationName() {
            return productSpecificationName;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getReferencePrice() {
            return referencePrice;
        }

        public String getPayType() {
            return payType;
        }

        public String getStatus() {
            return status;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneeMobile() {
            return consigneeMobile;
        }

        public String getShippingAddress() {
            return shippingAddress;
        }

        public boolean isPastDue() {
            return pastDue;
        }

        public String getProductCasePrice() {
            return productCasePrice;
        }

        public String getPayCasePrice() {
            return payCasePrice;
        }

        public String getProductCoinPrice() {
            return productCoinPrice;
        }

        public String getPayCoinPrice() {
            return payCoinPrice;
        }
    }
}
