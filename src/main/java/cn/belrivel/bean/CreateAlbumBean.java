/*
 * Holds the reply to creating an album: message, state and an id, all Strings.
 */
package cn.belrivel.bean;

public class CreateAlbumBean {
    private String message;
    private String state;
    private String id;

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public String getId() {
        return id;
    }
}
