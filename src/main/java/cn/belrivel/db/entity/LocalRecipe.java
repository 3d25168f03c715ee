/*
 * Plain recipe record with public fields; the constructor stamps time with the current wall-clock
 * milliseconds.
 */
package cn.belrivel.db.entity;

public class LocalRecipe {

    public final static String TABLE_NAME = "LocalRecipe";

    public String recipeId;
    public String name;
    public String imageId;
    public String nickname;
    public long time;

    public LocalRecipe(String recipeId, String name, String imageId, String nickname) {
        this.recipeId = recipeId;
        this.name = name;
        this.imageId = imageId;
        this.nickname = nickname;
        this.time = System.currentTimeMillis();
    }
}
