package cn.belrivel.model;

public class Banner {
    private String imageid;

    public String getImageid() {
        return imageid;
    }
}
