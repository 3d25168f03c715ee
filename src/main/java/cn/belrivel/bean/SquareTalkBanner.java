/*
 * Holds a data object whose square list pairs an image with a url for each banner.
 */
package cn.belrivel.bean;

import java.util.List;

public class SquareTalkBanner {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when never filled, so callers must check it before counting or iterating.
         */
        private List<SquareListBean> squareList;

        public List<SquareListBean> getSquareList() {
            return squareList;
        }

        public static class SquareListBean {
            /**
             * Both values are plain strings, and no url check happens here.
             */
            private String image;
            private String url;

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
