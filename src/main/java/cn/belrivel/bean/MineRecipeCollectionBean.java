package cn.belrivel.bean;

public class MineRecipeCollectionBean {
}
