/*
 * A mutable draft of a recipe: its name, description, tips, tags, cover image id, steps,
 * materials, an exclusive flag and two video paths. Every field has a getter and a setter, and all
 * start as null or zero.
 */
package cn.belrivel.model;

import java.util.List;

public class CreateRecipe {
    private String videopath;
    /**
     * Set separately from videopath; nothing here keeps the two in step.
     */
    private String videoFilePath;
    /**
     * An int that stays 0 until set; the values that callers use are not defined here.
     */
    private int exclusive;
    private String imageid;
    /**
     * Stays null until setId is called.
     */
    private String id;
    /**
     * setSteps stores the list it is given without copying it, so any later change the caller
     * makes to that list also shows here. materials works the same way.
     */
    private List<RecipeStep> steps;
    private List<Material> materials;
    private String tips;
    /**
     * All tags held in one string; any separator is up to the caller.
     */
    private String tags;
    private String name;
    private String description;

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RecipeStep> getSteps() {
        return steps;
    }

    public void setSteps(List<RecipeStep> steps) {
        this.steps = steps;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
