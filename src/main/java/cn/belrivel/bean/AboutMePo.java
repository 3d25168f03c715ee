/*
 * One about-me entry with six String fields; each field has a getter and none has a setter.
 */
package cn.belrivel.bean;

public class AboutMePo {
    private String type;
    private String messageid;
    private String rmessageid;
    private String ruid;
    private String id;
    private String ttime;

    public String getType() {
        return type;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getRmessageid() {
        return rmessageid;
    }

    public String getRuid() {
        return ruid;
    }

    public String getId() {
        return id;
    }

    public String getTtime() {
        return ttime;
    }
}
