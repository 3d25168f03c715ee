/*
 * Carries the data for a recipe share poster and can be passed between Android components as a
 * Parcelable. It holds the recipe id, cover image id, name, author and description, a materials
 * list, whether the recipe is the user's own, and the sharer's image id and name. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. A field added to one must be added at the same position in the
 * other.
 */
package cn.belrivel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecipePosterShareBean implements Parcelable {
    private String recipeId;
    private String recipeCoverImgId;
    private boolean isMineRecipe;
    private String recipeName;
    private String recipeAuthor;
    private String recipeDescription;
    private List<String> materials;
    private String shareAuthorImgId;
    private String shareAuthorName;

    public RecipePosterShareBean() {}

    /**
     * Reads must follow the exact order of writeToParcel, since a Parcel carries no field names.
     * Swapping two reads would silently put one string into another field.
     */
    protected RecipePosterShareBean(Parcel in) {
        recipeId = in.readString();
        recipeCoverImgId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isMineRecipe = in.readByte() != 0;
        recipeName = in.readString();
        recipeAuthor = in.readString();
        recipeDescription = in.readString();
        // Pairs with writeStringList, so a null list written there comes back as null here.
        materials = in.createStringArrayList();
        shareAuthorImgId = in.readString();
        shareAuthorName = in.readString();
    }

    /**
     * Used by the framework to rebuild instances from a Parcel and to create arrays of them.
     */
    public static final Creator<RecipePosterShareBean> CREATOR = new Creator<RecipePosterShareBean>() {
        @Override
        public RecipePosterShareBean createFromParcel(Parcel in) {
            return new RecipePosterShareBean(in);
        }

        @Override
        public RecipePosterShareBean[] newArray(int size) {
            return new RecipePosterShareBean[size];
        }
    };

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getRecipeCoverImgId() {
        return recipeCoverImgId;
    }

    public void setRecipeCoverImgId(String recipeCoverImgId) {
        this.recipeCoverImgId = recipeCoverImgId;
    }

    public boolean isMineRecipe() {
        return isMineRecipe;
    }

    public void setMineRecipe(boolean mineRecipe) {
        isMineRecipe = mineRecipe;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getRecipeAuthor() {
        return recipeAuthor;
    }

    public void setRecipeAuthor(String recipeAuthor) {
        this.recipeAuthor = recipeAuthor;
    }

    public String getRecipeDescription() {
        return recipeDescription;
    }

    public void setRecipeDescription(String recipeDescription) {
        this.recipeDescription = recipeDescription;
    }

    public List<String> getMaterials() {
        return materials;
    }

    public void setMaterials(List<String> materials) {
        this.materials = materials;
    }

    public String getShareAuthorImgId() {
        return shareAuthorImgId;
    }

    public void setShareAuthorImgId(String shareAuthorImgId) {
        this.shareAuthorImgId = shareAuthorImgId;
    }

    public String getShareAuthorName() {
        return shareAuthorName;
    }

    public void setShareAuthorName(String shareAuthorName) {
        this.shareAuthorName = shareAuthorName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipeId);
        dest.writeString(recipeCoverImgId);
        dest.writeByte((byte) (isMineRecipe ? 1 : 0));
        dest.writeString(recipeName);
        dest.writeString(recipeAuthor);
        dest.writeString(recipeDescription);
        dest.writeStringList(materials);
        dest.writeString(shareAuthorImgId);
        dest.writeString(shareAuthorName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
