package cn.belrivel.model;

public class MineCollectionRecipePo {
}
