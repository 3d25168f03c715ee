/*
 * Holds a description, an image id and an ImageSize.
 */
package cn.belrivel.bean;

public class PreferentialModule {
    private String description;
    private String imageid;
    /**
     * description and imageSize can be replaced, while imageid can only be read.
     */
    private ImageSize imageSize;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageid() {
        return imageid;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }
}
