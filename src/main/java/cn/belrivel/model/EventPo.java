package cn.belrivel.model;

public class EventPo {
    private String url;

    public String getUrl() {
        return url;
    }
}
