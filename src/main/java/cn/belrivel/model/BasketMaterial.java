/*
 * Plain holder pairing an int type with a head Material and a content Material; nothing here ties
 * the type value to which Material is set.
 */
package cn.belrivel.model;

public class BasketMaterial {
    private int type;
    private Material materialHead;
    private Material materialContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Material getMaterialHead() {
        return materialHead;
    }

    public void setMaterialHead(Material materialHead) {
        this.materialHead = materialHead;
    }

    public Material getMaterialContent() {
        return materialContent;
    }

    public void setMaterialContent(Material materialContent) {
        this.materialContent = materialContent;
    }
}
