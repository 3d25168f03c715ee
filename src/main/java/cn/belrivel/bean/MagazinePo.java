package cn.belrivel.bean;

import java.util.ArrayList;
import java.util.List;

public class MagazinePo {
    private String id;
    private ContentPoBean contentPo;
    private String title;
    private String subhead;
    private String info;
    private List<ContentBean> contentPoList;
    private ThirdPartyPoBean thirdPartyPo;
    private String season;

    public String getId() {
        return id;
    }

    public ContentPoBean getContentPo() {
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

    public static class ContentPoBean {
        private String id;
        private String name;
        private String imageid;
        private ArrayList<StepPo> stepList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageid() {
            return imageid;
        }

        public ArrayList<StepPo> getStepList() {
            return stepList;
        }
    }

    public static class ContentPoListBean {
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
