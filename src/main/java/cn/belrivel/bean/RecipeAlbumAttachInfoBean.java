/*
 * Wraps a state string and a DataBean carrying two flags for a recipe album.
 */
package cn.belrivel.bean;

public class RecipeAlbumAttachInfoBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both flags are primitives, so they read false when never set. A missing value looks the same
     * as an explicit false.
     */
    public static class DataBean {
        private boolean canRecommend;
        private boolean collected;

        public boolean isCanRecommend() {
            return canRecommend;
        }

        public boolean isCollected() {
            return collected;
        }
    }
}
