/*
 * One ad record: an order, a link, an image id, names and texts, plus an int isneedpop. Only ord
 * has a setter, so the order can be reassigned while the other eight fields keep their values.
 */
package cn.belrivel.bean;

public class AdPo {
    private int ord;
    private String url;
    private String company;
    private String imageid;
    private String name;
    private String infodetail;
    private String id;
    private int isneedpop;
    private String introduction;

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getUrl() {
        return url;
    }

    public String getCompany() {
        return company;
    }

    public String getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }

    public String getInfodetail() {
        return infodetail;
    }

    public String getId() {
        return id;
    }

    /**
     * Returned as a raw int, and this class gives its values no meaning.
     */
    public int getIsneedpop() {
        return isneedpop;
    }

    public String getIntroduction() {
        return introduction;
    }
}
