/*
 * Holds one share-link string for each of talktopic, recipe, onlineteach, teachalbum, talk,
 * talkhomework, collectionsort and article, plus the flag noRemoteShareUrl. Values are only stored
 * and returned, and which one to use is left to callers.
 */
package cn.belrivel.bean;

public class ShareUrl {
    private String talktopic;
    private String recipe;
    private String onlineteach;
    private String teachalbum;
    private String talk;
    private String collectionsort;
    private String article;

    public boolean isNoRemoteShareUrl() {
        return noRemoteShareUrl;
    }

    public void setNoRemoteShareUrl(boolean noRemoteShareUrl) {
        this.noRemoteShareUrl = noRemoteShareUrl;
    }

    /**
     * Defaults to false. It is a separate field and is not derived from whether the URL strings
     * are null.
     */
    private boolean noRemoteShareUrl;

    public String getTalktopic() {
        return talktopic;
    }

    public void setTalktopic(String talktopic) {
        this.talktopic = talktopic;
    }



    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    public String getOnlineteach() {
        return onlineteach;
    }

    public void setOnlineteach(String onlineteach) {
        this.onlineteach = onlineteach;
    }

    public String getTeachalbum() {
        return teachalbum;
    }

    public void setTeachalbum(String teachalbum) {
        this.teachalbum = teachalbum;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getCollectionsort() {
        return collectionsort;
    }

    public void setCollectionsort(String collectionsort) {
        this.collectionsort = collectionsort;
    }

    public String getTalkhomework() {
        return talkhomework;
    }

    public void setTalkhomework(String talkhomework) {
        this.talkhomework = talkhomework;
    }

    /**
     * Declared below its accessors, but it is an ordinary field like the others and stays null
     * until setTalkhomework is called.
     */
    private String talkhomework;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

}
