/*
 * Account binding answer: a state string and a data part holding the phone binding status and a
 * list of third-party bindings. The top-level and phone fields are read-only here, while each
 * third-party entry has setters for its name, bind flag and platform.
 */
package cn.belrivel.bean;

import java.util.List;

public class AccountBindingInfoBean {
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
        private List<ThirdpartysBean> thirdpartys;

        public MobileInfoBean getMobileInfo() {
            return mobileInfo;
        }

        public List<ThirdpartysBean> getThirdpartys() {
            return thirdpartys;
        }

        /**
         * Phone binding: a flag and a description text, both read-only.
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

        /**
         * The only nested type with setters. Since getThirdpartys returns the stored list, a
         * change made to an entry stays visible to anyone reading that list.
         */
        public static class ThirdpartysBean {
            private String name;
            private boolean hasbind;
            private String platform;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isHasbind() {
                return hasbind;
            }

            public void setHasbind(boolean hasbind) {
                this.hasbind = hasbind;
            }

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }
        }
    }
}
