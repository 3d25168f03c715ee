/*
 * Holds one recipe's detail: its materials, steps and tips as lists, plus name, image id,
 * description, url, author fields and two flags. There are only getters. Each list getter hands
 * back the reference this object holds, so a change made through it changes this object.
 */
package cn.belrivel.bean;

import java.util.List;

public class NewRecipeDetailPo {
    private List<MaterialPo> materialList;
    private String name;
    private List<StepPo> stepList;
    private List<TipsPo> tipList;
    private String id;
    private String imageid;
    private String description;
    private String url;
    /**
     * An int here, while the entries in NewUserCenterListBean keep exclusive as a boolean.
     */
    private int exclusive;
    private String authorid;
    private boolean hasVideo;
    private String authorname;
    private String authorimageid;

    public List<MaterialPo> getMaterialList() {
        return materialList;
    }

    public String getName() {
        return name;
    }

    public List<StepPo> getStepList() {
        return stepList;
    }

    public List<TipsPo> getTipList() {
        return tipList;
    }

    public String getId() {
        return id;
    }

    public String getImageid() {
        return imageid;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getExclusive() {
        return exclusive;
    }

    public String getAuthorid() {
        return authorid;
    }

    /**
     * Named getHasVideo rather than isHasVideo, unlike the same flag in
     * NewTalkBean.AttachmentMapBean.
     */
    public boolean getHasVideo() {
        return hasVideo;
    }

    public String getAuthorname() {
        return authorname;
    }

    public String getAuthorimageid() {
        return authorimageid;
    }
}
