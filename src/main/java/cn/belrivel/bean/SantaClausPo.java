/*
 * Holds one promotion entry: wid, image id, title, subhead, start and end time strings, stype,
 * stock name, stock number and prize. Every field is read-only here.
 */
package cn.belrivel.bean;

public class SantaClausPo {
    private String wid;
    private String imageid;
    private String title;
    private String subhead;
    /**
     * The two time values are kept as preformatted strings, so no date parsing or comparison
     * happens in this class.
     */
    private String starttimeSimple;
    private String endtimeSimple;
    /**
     * The only numeric field, defaulting to 0.
     */
    private int stype;
    private String stockname;
    /**
     * A String even though it sits beside a count-like name, so arithmetic needs parsing first.
     */
    private String stocknum;
    private String prize;

    public String getWid() {
        return wid;
    }

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getStarttimeSimple() {
        return starttimeSimple;
    }

    public String getEndtimeSimple() {
        return endtimeSimple;
    }

    public int getStype() {
        return stype;
    }

    public String getStockname() {
        return stockname;
    }

    public String getStocknum() {
        return stocknum;
    }

    public String getPrize() {
        return prize;
    }
}
