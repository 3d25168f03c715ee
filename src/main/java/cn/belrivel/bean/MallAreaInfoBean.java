/*
 * Models a three-level region tree under an int code and message: each DataBean province holds a
 * list of CitiesListBean, and each city holds a list of AreasListBean. Reaching one area takes
 * three list steps: province, then city, then area.
 */
package cn.belrivel.bean;

import java.util.List;

public class MallAreaInfoBean {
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
        private String province;
        /**
         * Any list in this tree can be null when unset, so each nesting level needs a null check
         * before iteration.
         */
        private List<CitiesListBean> citiesList;

        public String getProvince() {
            return province;
        }

        public List<CitiesListBean> getCitiesList() {
            return citiesList;
        }

        public static class CitiesListBean {
            private String city;
            private List<AreasListBean> areasList;

            public String getCity() {
                return city;
            }

            public List<AreasListBean> getAreasList() {
                return areasList;
            }

            public static class AreasListBean {
                private String area;

                public String getArea() {
                    return area;
                }
            }
        }
    }
}
