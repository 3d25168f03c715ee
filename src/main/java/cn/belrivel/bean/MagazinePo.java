/*
 * Holds an id, title, subhead, info and season, one ContentBean, a list of ContentBean, and a
 * nested ThirdPartyPoBean with a title and url, all read through getters.
 */
package cn.belrivel.bean;

import java.util.List;

public class MagazinePo {
    private String id;
    private ContentBean contentPo;
    private String title;
    private String subhead;
    private String info;
    /**
     * This list is independent of the single contentPo field, so do not assume that item also
     * appears in this list.
     */
    private List<ContentBean> contentPoList;
    private ThirdPartyPoBean thirdPartyPo;
    private String season;

    public String getId() {
        return id;
    }

    public ContentBean getContentPo() {
        return contentPo;
    }

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getInfo() {
        return info;
    }

    public List<ContentBean> getContentPoList() {
        return contentPoList;
    }

    public ThirdPartyPoBean getThirdPartyPo() {
        return thirdPartyPo;
    }

    public String getSeason() {
        return season;
    }

    public static class ThirdPartyPoBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
