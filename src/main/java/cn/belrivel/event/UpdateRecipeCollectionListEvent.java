package cn.belrivel.event;

/**
 * Posted when a recipe collection list changed; fromClass, when given, names the screen that
 * changed it.
 */
public class UpdateRecipeCollectionListEvent {
    private Class<?> fromClass;

    public UpdateRecipeCollectionListEvent() {
    }

    public UpdateRecipeCollectionListEvent(Class<?> fromClass) {
        this.fromClass = fromClass;
    }

    public Class<?> getFromClass() {
        return fromClass;
    }
}
