/*
 * Holds one message record with sender and receiver ids, sendName, sendPic, talkid, addtime,
 * message, audioid, alength, type, isLink and uri, all read only.
 */
package cn.belrivel.bean;

public class PrivateMessagePo {
    private String id;
    private String senduid;
    private String sendName;
    private String receiveuid;
    private String talkid;
    private String addtime;
    private String sendPic;
    private String message;
    private String audioid;
    /**
     * alength is a String like most fields here, so it needs parsing before it can be used as a
     * number.
     */
    private String alength;
    private String type;
    /**
     * isLink is the only int, so any value can be held here, not just 0 and 1.
     */
    private int isLink;
    private String uri;

    public String getId() {
        return id;
    }

    public String getSenduid() {
        return senduid;
    }

    public String getSendName() {
        return sendName;
    }

    public String getReceiveuid() {
        return receiveuid;
    }

    public String getTalkid() {
        return talkid;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSendPic() {
        return sendPic;
    }

    public String getMessage() {
        return message;
    }

    public String getAudioid() {
        return audioid;
    }

    public String getAlength() {
        return alength;
    }

    public String getType() {
        return type;
    }

    public int getIsLink() {
        return isLink;
    }

    public String getUri() {
        return uri;
    }
}
