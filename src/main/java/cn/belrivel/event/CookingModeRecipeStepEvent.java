/*
 * Carries a single boolean, fixed at construction and read back through isUp.
 */
package cn.belrivel.event;

public class CookingModeRecipeStepEvent {
    private boolean up;

    public CookingModeRecipeStepEvent(boolean up) {
        this.up = up;
    }

    public boolean isUp() {
        return up;
    }
}
