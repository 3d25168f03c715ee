/*
 * Wraps a HomeRecipeResult as data, together with an authorImage and an int collectionNumber that
 * reads 0 when unset.
 */
package cn.belrivel.bean;

public class HomeRecommendResult {
    private HomeRecipeResult data;
    private String authorImage;
    private int collectionNumber;

    public HomeRecipeResult getData() {
        return data;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public int getCollectionNumber() {
        return collectionNumber;
    }
}
