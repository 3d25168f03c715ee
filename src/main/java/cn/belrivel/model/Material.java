/*
 * Holds one ingredient: its name and dosage, an isBuy int, the name of the recipe it belongs to,
 * and an isAdjust flag. The four constructors fill different subsets of these, and any field a
 * constructor leaves out stays null, 0 or false.
 */
package cn.belrivel.model;

public class Material {
    private boolean isAdjust;
    private String name;
    private String dosage;
    /**
     * An int, not a boolean. It is set only by the constructors, since it has no setter.
     */
    private int isBuy;
    private String recipeName;

    /**
     * Leaves every field empty. Setters can then fill name, dosage and isAdjust, but isBuy and
     * recipeName can only be set through the other constructors.
     */
    public Material() {
    }

    public Material(String name, String dosage) {
        this.name = name;
        this.dosage = dosage;
    }

    public Material(String name, int isBuy) {
        this.name = name;
        this.isBuy = isBuy;
    }

    public Material(String name, int isBuy, String recipeName, String dosage) {
        this.name = name;
        this.isBuy = isBuy;
        this.recipeName = recipeName;
        this.dosage = dosage;
    }

    public boolean isAdjust() {
        return isAdjust;
    }

    public void setIsAdjust(boolean isAdjust) {
        this.isAdjust = isAdjust;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public String getRecipeName() {
        return recipeName;
    }
}
