package cn.belrivel.event;

public class UpdateRecipeCollectionListEvent {
}
