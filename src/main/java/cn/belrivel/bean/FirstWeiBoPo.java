/*
 * Holds one weibo list entry: the ids id, mid, uid, picid, collectionid and bannerimageid, text
 * such as title, weibo and nickname, two add-time strings, and the disabled, list, type, enjoy and
 * comment strings. All seventeen fields are Strings with getters only, so nothing here changes
 * them once filled.
 */
package cn.belrivel.bean;

public class FirstWeiBoPo {
    private String id;
    private String title;
    private String weibo;
    private String picid;
    private String addtime;
    private String addtimeFull;
    private String bannerimageid;
    private String collectionid;
    /**
     * disabled is a String, not a boolean, so a check on it is a string comparison.
     */
    private String disabled;
    private String nickname;
    private String mid;
    private String pic;
    private String uid;
    /**
     * list is a single String, not a collection; any splitting is left to the caller.
     */
    private String list;
    private String type;
    private String enjoy;
    private String comment;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getPicid() {
        return picid;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAddtimeFull() {
        return addtimeFull;
    }

    public String getBannerimageid() {
        return bannerimageid;
    }

    public String getCollectionid() {
        return collectionid;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMid() {
        return mid;
    }

    public String getPic() {
        return pic;
    }

    public String getUid() {
        return uid;
    }

    public String getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public String getEnjoy() {
        return enjoy;
    }

    public String getComment() {
        return comment;
    }
}
