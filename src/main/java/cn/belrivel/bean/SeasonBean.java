/*
 * Holds a date and month as ints, a longitude string and a name. Every field can be set.
 */
package cn.belrivel.bean;

public class SeasonBean {
    /**
     * Defaults to 0 until setDate is called.
     */
    private int date;
    private String longitude;
    private int month;
    private String name;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * name has a setter but no getter, so Java callers can store it but only reflection or
     * serialization reads it.
     */
    public void setName(String name) {
        this.name = name;
    }
}
