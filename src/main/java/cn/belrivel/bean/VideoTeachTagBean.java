package cn.belrivel.bean;

public class VideoTeachTagBean {
    private String title;
    private String imageid;
    private String list;

    public String getTitle() {
        return title;
    }

    public String getImageid() {
        return imageid;
    }

    public String getList() {
        return list;
    }
}
