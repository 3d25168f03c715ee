package cn.belrivel.model;

/** A collected recipe: its id, name and cover image id. */
public class MineCollectionRecipePo {
    private String id;
    private String name;
    private String imageid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageid() {
        return imageid;
    }
}
