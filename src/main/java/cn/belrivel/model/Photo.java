package cn.belrivel.model;

/**
 * One picture on the device: its id (the media id, or the hash of its path for a new shot) and path.
 */
public class Photo {
    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
