/*
 * Coin goods list answer: a code and a message, with data holding the goods list. Each entry gives
 * a name, a pay type, cash, coin and reference prices, a bigImgs string and an id, all read-only.
 */
package cn.belrivel.bean;

import java.util.List;

public class CoinGoodsBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String productName;
            private String payType;
            /**
             * All three prices are Strings here, while a specification in CoinMallGoodsDetailBean
             * holds coinPrice as an int. A price from this list must therefore be parsed before it
             * can be compared with one from the detail.
             */
            private String casePrice;
            private String coinPrice;
            private String referencePrice;
            private String bigImgs;
            private String id;

            public String getProductName() {
                return productName;
            }

            public String getPayType() {
                return payType;
            }

            public String getCasePrice() {
                return casePrice;
            }

            public String getCoinPrice() {
                return coinPrice;
            }

            public String getReferencePrice() {
                return referencePrice;
            }

            public String getBigImgs() {
                return bigImgs;
            }

            public String getId() {
                return id;
            }
        }
    }
}
