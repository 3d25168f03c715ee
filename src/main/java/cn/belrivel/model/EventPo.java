/*
 * Holds an event's title and link URL, exposed only through getters.
 */
package cn.belrivel.model;

public class EventPo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
