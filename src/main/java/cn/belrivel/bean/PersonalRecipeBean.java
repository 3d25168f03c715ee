/*
 * Holds one recipe entry: ids, author name, a state string, image id, name, content and the
 * material and step lists, all read only.
 */
package cn.belrivel.bean;

import java.util.List;

public class PersonalRecipeBean {
    private String id;
    private String authorid;
    private String state;
    private String imageid;
    private String name;
    private String authorname;
    /**
     * Uses the same MaterialPo and StepPo types as NewRecipeDetailPo, but this class has no tip
     * list.
     */
    private List<MaterialPo> materialList;
    private List<StepPo> stepList;
    private String content;

    public String getId() {
        return id;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getState() {
        return state;
    }

    public String getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }

    public String getAuthorname() {
        return authorname;
    }

    public List<MaterialPo> getMaterialList() {
        return materialList;
    }

    public List<StepPo> getStepList() {
        return stepList;
    }

    public String getContent() {
        return content;
    }
}
