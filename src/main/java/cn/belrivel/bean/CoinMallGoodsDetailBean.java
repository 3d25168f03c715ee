/*
 * Coin mall product detail: a code and a message around a data object holding the product's
 * images, name, coin cost, sales and postage strings, a nested parameter part and a list of
 * specifications. The parameter part repeats the product name next to a full name, an origin, a
 * detail images string and key/value rows. Each specification carries its own prices and pay type,
 * and every field is read-only.
 */
package cn.belrivel.bean;

import java.util.List;

public class CoinMallGoodsDetailBean {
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
        private ProductParameterBeanX productParameter;
        /**
         * coin is an int for the product as a whole, while each specification has its own int
         * coinPrice, and this class does not relate the two.
         */
        private int coin;
        /**
         * The sales count and postage come as Strings, not as numbers or flags.
         */
        private String sellNumber;
        private String exemptionFromPostage;
        private List<ProductSpecificationListBean> productSpecificationList;

        public String getBigImgs() {
            return bigImgs;
        }

        public String getProductName() {
            return productName;
        }

        public ProductParameterBeanX getProductParameter() {
            return productParameter;
        }

        public int getCoin() {
            return coin;
        }

        public String getSellNumber() {
            return sellNumber;
        }

        public String getExemptionFromPostage() {
            return exemptionFromPostage;
        }

        public List<ProductSpecificationListBean> getProductSpecificationList() {
            return productSpecificationList;
        }

        /**
         * The data field productParameter holds this type, which in turn holds a productParameter
         * list of ProductParameterBean, so the same name means two different things at two depths.
         */
        public static class ProductParameterBeanX {
            private String detailsImgs;
            private String fullName;
            private String productName;
            private String placeOfOrigin;
            private List<ProductParameterBean> productParameter;

            public String getDetailsImgs() {
                return detailsImgs;
            }

            public String getFullName() {
                return fullName;
            }

            public String getProductName() {
                return productName;
            }

            public String getPlaceOfOrigin() {
                return placeOfOrigin;
            }

            public List<ProductParameterBean> getProductParameter() {
                return productParameter;
            }

            /**
             * An image's float width and height with its id. From both sizes, a display height
             * follows for a given width: for example, 400 by 300 shown 800 wide gives a height of
             * 600.
             */
            public static class DetailImgInfo {
                private float height;
                private float width;
                private String imageid;

                public float getHeight() {
                    return height;
                }

                public float getWidth() {
                    return width;
                }

                public String getImageid() {
                    return imageid;
                }
            }

            /**
             * One parameter row as a key and value, both Strings.
             */
            public static class ProductParameterBean {
                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * One specification with its own name, prices, id and pay type. referencePrice and
         * casePrice are Strings, but coinPrice is an int.
         */
        public static class ProductSpecificationListBean {
            private String specificationName;
            private String referencePrice;
            private String casePrice;
            private int coinPrice;
            private String id;
            private String payType;

            public String getSpecificationName() {
                return specificationName;
            }

            public String getReferencePrice() {
                return referencePrice;
            }

            public String getCasePrice() {
                return casePrice;
            }

            public int getCoinPrice() {
                return coinPrice;
            }

            public String getId() {
                return id;
            }

            public String getPayType() {
                return payType;
            }
        }
    }
}
