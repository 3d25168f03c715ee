/*
 * Holds one record with text in weibo, a title, several ids, user fields, times, counters and
 * images. It implements Serializable, and every field is a String or an int, so the whole object
 * can be written out and read back as one. Fifteen fields have setters; region, comment, forward,
 * terminal and updatetime have getters only, and no method in the class changes them. The int
 * fields comment, forward, terminal and enjoy read 0 when never set.
 */
package cn.belrivel.bean;

import java.io.Serializable;

public class WeiboPo implements Serializable {
    private String weibo;
    private String disabled;
    private String title;
    private String picid;
    /**
     * Despite its name, list is a single string, not a collection.
     */
    private String list;
    private String mid;
    private String collectionid;
    private String id;
    private String nickname;
    private String uid;
    /**
     * addtime and addtimefull are separate strings with their own setters, so updating one leaves
     * the other as it was.
     */
    private String addtime;
    private String region;
    private int comment;
    private int forward;
    private int terminal;
    private String addtimefull;
    private String bannerimageid;
    /**
     * enjoy is settable while comment and forward are not, so only enjoy can be bumped in place;
     * for example, setEnjoy(getEnjoy() + 1) turns 4 into 5.
     */
    private int enjoy;
    private String pic;
    private String updatetime;

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCollectionid() {
        return collectionid;
    }

    public void setCollectionid(String collectionid) {
        this.collectionid = collectionid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRegion() {
        return region;
    }

    public int getComment() {
        return comment;
    }

    public int getForward() {
        return forward;
    }

    public int getTerminal() {
        return terminal;
    }

    public String getAddtimefull() {
        return addtimefull;
    }

    public void setAddtimefull(String addtimefull) {
        this.addtimefull = addtimefull;
    }

    public String getBannerimageid() {
        return bannerimageid;
    }

    public void setBannerimageid(String bannerimageid) {
        this.bannerimageid = bannerimageid;
    }

    public int getEnjoy() {
        return enjoy;
    }

    public void setEnjoy(int enjoy) {
        this.enjoy = enjoy;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
