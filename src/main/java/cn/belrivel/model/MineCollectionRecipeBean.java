package cn.belrivel.model;

public class MineCollectionRecipeBean {
}
