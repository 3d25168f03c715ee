/*
 * Holds a shop's picid, title, id, description, service and speed strings, plus four int fields.
 * Every value is read-only here.
 */
package cn.belrivel.bean;

public class ShopPo {
    private String picid;
    private String title;
    /**
     * These four ints default to 0 when never filled, so an absent value cannot be told apart from
     * 0.
     */
    private int credit;
    private int consumerprotection;
    private int sevendaysrefund;
    private int genuine;
    private String description;
    /**
     * description, service and speed are Strings, so they are shown or parsed rather than used
     * directly as numbers.
     */
    private String service;
    private String speed;
    private String id;

    public String getPicid() {
        return picid;
    }

    public String getTitle() {
        return title;
    }

    public int getCredit() {
        return credit;
    }

    public int getConsumerprotection() {
        return consumerprotection;
    }

    public int getSevendaysrefund() {
        return sevendaysrefund;
    }

    public int getGenuine() {
        return genuine;
    }

    public String getDescription() {
        return description;
    }

    public String getService() {
        return service;
    }

    public String getSpeed() {
        return speed;
    }

    public String getId() {
        return id;
    }
}
