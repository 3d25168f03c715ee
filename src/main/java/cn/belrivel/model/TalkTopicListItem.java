/*
 * Holds one row of a mixed list, keyed by an int type: description text, an image id, a topic
 * name, a short desc, an image, a recipe id and an optional TalkItem. Fields are set one at a time
 * through setters and start as null or zero.
 */
package cn.belrivel.model;

public class TalkTopicListItem {
    /**
     * No type values are defined here; it stays 0 until setType is called.
     */
    private int type;
    private String description;
    private String imageId;
    private String topicName;
    /**
     * Separate from description, with its own setter; this class does not link the two.
     */
    private String desc;
    private String image;
    private String recipeId;
    /**
     * TalkItem comes from this same package. The field stays null until setTalkItem is called, so
     * rows without one return null from getTalkItem.
     */
    private TalkItem talkItem;

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public void setTalkItem(TalkItem talkItem) {
        this.talkItem = talkItem;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImageId() {
        return imageId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public TalkItem getTalkItem() {
        return talkItem;
    }
}
