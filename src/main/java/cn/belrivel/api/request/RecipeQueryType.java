package cn.belrivel.api.request;

/**
 * 菜谱列表的查询方式：最新或最热。getData() is the value sent to the server, getTitle() the name shown.
 */
public enum RecipeQueryType {
    NEWEST("newest", "最新"),
    HOTTEST("hottest", "最热"),
    ;

    private final String data;
    private final String title;

    RecipeQueryType(String data, String title) {
        this.data = data;
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
