package cn.belrivel.event;

public class UserCenterRecipeEvent {
    private int type;

    public UserCenterRecipeEvent(int navType) {
    }

    public int getType() {
        return type;
    }
}
