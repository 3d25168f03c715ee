/*
 * Account settings answer: a state string plus data holding the phone binding status and a pmdnd
 * string. Every field has only a getter.
 */
package cn.belrivel.bean;

public class AccountSettingBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MobileInfoBean mobileInfo;
        private String pmdnd;

        public MobileInfoBean getMobileInfo() {
            return mobileInfo;
        }

        public String getPmdnd() {
            return pmdnd;
        }

        /**
         * Has the same two fields as the phone part of AccountBindingInfoBean but is a separate
         * type.
         */
        public static class MobileInfoBean {
            private boolean hasBind;
            private String description;

            public boolean isHasBind() {
                return hasBind;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
