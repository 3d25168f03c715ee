package cn.belrivel.event;

public class CookingModeRecipeStepEvent {
    private boolean up;

    public CookingModeRecipeStepEvent(boolean arg0) {
    }

    public boolean isUp() {
        return up;
    }
}
