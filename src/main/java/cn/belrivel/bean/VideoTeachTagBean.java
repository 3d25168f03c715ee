/*
 * Holds a title, an imageid and a list of strings; the list may be null rather than empty.
 */
package cn.belrivel.bean;

import java.util.List;

public class VideoTeachTagBean {
    private String title;
    private String imageid;
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public String getImageid() {
        return imageid;
    }

    public List<String> getList() {
        return list;
    }
}
