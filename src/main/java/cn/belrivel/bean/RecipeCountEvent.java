package cn.belrivel.bean;

/**
 * Posted when the count of a user's recipes of one type (normal or video) is known.
 */
public class RecipeCountEvent {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIDEO = 1;
    private int type;
    private int count;

    public RecipeCountEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
