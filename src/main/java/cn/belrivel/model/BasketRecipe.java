/*
 * A list entry that pairs a type code with a Recipe and a Material, all set through setters.
 * Nothing here ties the type to which of the two is filled.
 */
package cn.belrivel.model;

public class BasketRecipe {
    private int type;
    private Recipe recipe;
    private Material material;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
