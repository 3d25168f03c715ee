/*
 * Carries one content item: its image, title, desc and id, the posting user's userId, userNick and
 * userImage, and totalNum, collectionNum and likeNum counts.
 */
package cn.belrivel.bean;

public class HomeDataContentListPo {
    private String image;
    private String title;
    /**
     * The three counts are strings, not numbers, so a caller doing arithmetic must parse them and
     * handle null or non-numeric text.
     */
    private String totalNum;
    private String id;
    private String userImage;
    private String desc;
    private String userNick;
    private String collectionNum;
    private String userId;
    private String likeNum;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getId() {
        return id;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getLikeNum() {
        return likeNum;
    }
}
