/*
 * Carries one content item: identity and author fields, plain and HTML content, material, step and
 * tips lists, like and collection counts, a state and a local dbId. It is Serializable, so it can
 * be written whole through Java serialization, but the two Spanned fields are transient: a copy
 * that went through serialization comes back with both null, so anything that reads them must set
 * them again or handle null. Lists are handed over by reference, since setters store the caller's
 * ArrayList and getters return that same object, so a change on either side shows in both.
 */
package cn.belrivel.bean;

import java.io.Serializable;

import android.text.Spanned;
import java.util.ArrayList;

public class ContentBean implements Serializable {
    private String url;
    private String editname;
    private String imageid;
    private String content;
    private String id;
    private String name;
    private String type;
    /**
     * hasVideo is a primitive boolean, so it reads false until set.
     */
    private boolean hasVideo;
    /**
     * The three lists start null, and getters return null rather than an empty list until a setter
     * runs; for serialization to succeed every element in them must itself be Serializable, or
     * writing the bean throws NotSerializableException.
     */
    private ArrayList<MaterialPo> materialList;
    private ArrayList<StepPo> stepList;
    private ArrayList<TipsPo> tipsList;
    private String introduction;
    private String editid;
    private String author;
    private String contenthtml;
    private String gettime;
    /**
     * dbId is a boxed Long, so null stays distinct from any stored id, 0 included.
     */
    private Long dbId;
    /**
     * Marking these transient keeps serialization from failing on a Spanned object that does not
     * implement Serializable.
     */
    private transient Spanned nameSpanned;
    private transient Spanned contentSpanned;
    /**
     * shareContent and atUserIds are set by callers as given; this class does not build them from
     * other fields.
     */
    private String shareContent;
    private String atUserIds;
    /**
     * The counts are Strings holding the text as given, so they need parsing before any
     * arithmetic.
     */
    private String likeCount;
    private String collectionCount;
    private String authorname;
    private String state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEditname() {
        return editname;
    }

    public void setEditname(String editname) {
        this.editname = editname;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public ArrayList<MaterialPo> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(ArrayList<MaterialPo> materialList) {
        this.materialList = materialList;
    }

    public ArrayList<StepPo> getStepList() {
        return stepList;
    }

    public void setStepList(ArrayList<StepPo> stepList) {
        this.stepList = stepList;
    }

    public ArrayList<TipsPo> getTipsList() {
        return tipsList;
    }

    public void setTipsList(ArrayList<TipsPo> tipsList) {
        this.tipsList = tipsList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getEditid() {
        return editid;
    }

    public void setEditid(String editid) {
        this.editid = editid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * contenthtml, gettime and state have getters only, so nothing in this class changes them
     * after they are filled.
     */
    public String getContenthtml() {
        return contenthtml;
    }

    public String getGettime() {
        return gettime;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public Spanned getNameSpanned() {
        return nameSpanned;
    }

    public void setNameSpanned(Spanned nameSpanned) {
        this.nameSpanned = nameSpanned;
    }

    public Spanned getContentSpanned() {
        return contentSpanned;
    }

    public void setContentSpanned(Spanned contentSpanned) {
        this.contentSpanned = contentSpanned;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getState() {
        return state;
    }
}
