/*
 * Names a group and holds its list of SecondClassPo. Both fields have setters, and setList stores
 * the list reference it is given.
 */
package cn.belrivel.bean;

import java.util.List;

public class MenuSecondClass {
    private String name;
    private List<SecondClassPo> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SecondClassPo> getList() {
        return list;
    }

    public void setList(List<SecondClassPo> list) {
        this.list = list;
    }
}
