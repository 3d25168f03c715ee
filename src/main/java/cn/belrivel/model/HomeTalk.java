/*
 * Holds one talk item: its image, the author's avatar and nickname, a description, and comment and
 * like counts. The counts are strings, so any arithmetic needs parsing first.
 */
package cn.belrivel.model;

public class HomeTalk {
    private String imageid;
    private String id;
    private String userImageId;
    private String nickname;
    private String commentCount;
    private String likeCount;
    private String description;

    public String getImageid() {
        return imageid;
    }

    public String getId() {
        return id;
    }

    public String getUserImageId() {
        return userImageId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDescription() {
        return description;
    }
}
