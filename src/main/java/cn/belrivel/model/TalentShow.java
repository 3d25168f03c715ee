package cn.belrivel.model;

/** A talent of the home page: the user's id, nickname and avatar image id. */
public class TalentShow {
    private String id;
    private String nickname;
    private String imageid;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImageid() {
        return imageid;
    }
}
