/*
 * Carries a single int type, fixed at construction and read through getType.
 */
package cn.belrivel.event;

public class UserCenterRecipeEvent {
    private int type;

    public UserCenterRecipeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
