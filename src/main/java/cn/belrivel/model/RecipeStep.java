/*
 * Serializable holder for one recipe step: an image id, detail text and the hasData and hasDetail
 * flags. The two-argument constructor derives the flags from whether each string is empty, while
 * the setters never recompute them. The transient adjust flag and local image path are not
 * serialized.
 */
package cn.belrivel.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RecipeStep implements Serializable {
    private boolean hasData;
    private String imageid;
    private String details;
    private boolean hasDetail;
    /**
     * 仅为了记录是否调整过顺序添加
     */
    private transient boolean isAdjust;

    /**
     * Sets both strings to "" but leaves hasData and hasDetail false.
     */
    public RecipeStep() {
        setImageid("");
        setDetails("");
    }

    public RecipeStep(String imageid, String details) {
        this.setImageid(imageid);
        this.setDetails(details);
        // Example: ("", "Stir") gives hasData false and hasDetail true; later setImageid calls do
        // not update hasData.
        this.setHasData(!TextUtils.isEmpty(this.getImageid()));
        this.setHasDetail(!TextUtils.isEmpty(this.getDetails()));

    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public boolean isAdjust() {
        return isAdjust;
    }

    public void setIsAdjust(boolean isAdjust) {
        this.isAdjust = isAdjust;
    }


    /**
     * Being transient, this is not serialized and comes back null, not "", after deserialization,
     * since initializers do not run then.
     */
    private transient String path = "";


    public void setImagePath(String path) {
        this.path = path;
    }

    public String getImagePath() {
        return this.path;
    }

}
