/*
 * Holds userId, nickname and id as read-only strings; userId and id are separate fields and can
 * hold different values.
 */
package cn.belrivel.bean;

public class UserPo {
    private String userId;
    private String nickname;
    private String id;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getId() {
        return id;
    }
}
