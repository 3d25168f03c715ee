/*
 * Holds a related entry: url, title, subheading, id, type and connectionid.
 */
package cn.belrivel.bean;

public class RelatedBasePo {
    private String url;
    private String title;
    private String subheading;
    private String id;
    /**
     * A String, so any comparison against type values must use equals rather than ==.
     */
    private String type;
    private String connectionid;

    public String getUrl() {
        return url;
    }

    /**
     * Only url and title can be replaced after the object exists. The other four fields stay as
     * they were filled.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getConnectionid() {
        return connectionid;
    }
}
