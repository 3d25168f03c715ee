package cn.belrivel.event;

public class CookingModeRecipeStepEvent {
}
