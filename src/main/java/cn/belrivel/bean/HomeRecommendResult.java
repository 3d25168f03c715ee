package cn.belrivel.bean;

public class HomeRecommendResult {
    private HomeRecipeResult data;
    private String authorImage;
    private String collectionNumber;

    public HomeRecipeResult getData() {
        return data;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public String getCollectionNumber() {
        return collectionNumber;
    }
}
