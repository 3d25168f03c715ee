/*
 * Holds a user's nickname and id, exposed only through getters.
 */
package cn.belrivel.model;

public class AtUser {
    private String nickname;
    private String id;

    public String getNickname() {
        return nickname;
    }

    public String getId() {
        return id;
    }
}
