package cn.belrivel.event;

public class UserCenterRecipeEvent {
}
