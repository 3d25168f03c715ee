/*
 * Data holder for one private message: text, id and add time, the sender's and receiver's names,
 * pictures and user ids, a talk id, a type, the sender's signed value and type, and a total count.
 * Accessors only copy values, with no checks or conversion.
 */
package cn.belrivel.model;

public class PrivateMsg {
    private String message;
    private String id;
    private String sendPic;
    private String addtime;
    private String sendName;
    private String receivePic;
    private String senduid;
    private String receiveuid;
    private String receiveName;
    private String talkid;
    private String type;
    /**
     * total, like sendsigned, is an int that defaults to 0; the other fields default to null.
     */
    private int total;

    private int sendsigned;
    private String sendtype;

    public int getSendsigned() {
        return sendsigned;
    }

    public void setSendsigned(int sendsigned) {
        this.sendsigned = sendsigned;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSendPic(String sendPic) {
        this.sendPic = sendPic;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setReceivePic(String receivePic) {
        this.receivePic = receivePic;
    }

    public void setSenduid(String senduid) {
        this.senduid = senduid;
    }

    public void setReceiveuid(String receiveuid) {
        this.receiveuid = receiveuid;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public int getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getSendPic() {
        return sendPic;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSendName() {
        return sendName;
    }

    public String getReceivePic() {
        return receivePic;
    }

    public String getSenduid() {
        return senduid;
    }

    public String getReceiveuid() {
        return receiveuid;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getTalkid() {
        return talkid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
