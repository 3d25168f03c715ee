/*
 * Describes one detail item: description, title, imageid, videourl, contentHtml, a UserBean and a
 * nested InfoBean with likeNum, pageView and a like flag. Every field is read-only except the like
 * flag, which InfoBean lets callers change.
 */
package cn.belrivel.bean;

public class KitchenStoryDetailBean {
    private String description;
    private String imageid;
    private String title;
    private String videourl;
    private UserBean user;
    private String contentHtml;
    private InfoBean info;

    public String getDescription() {
        return description;
    }

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }

    public String getVideourl() {
        return videourl;
    }

    public UserBean getUser() {
        return user;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String likeNum;
        private String pageView;
        private boolean isLiked;

        public String getLikeNum() {
            return likeNum;
        }

        public String getPageView() {
            return pageView;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        /**
         * This is the only mutator in the file; it changes the flag alone and leaves likeNum as it
         * was, so the count is not adjusted here.
         */
        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }
    }
}
