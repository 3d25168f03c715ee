package cn.belrivel.bean;

public class RecipePrizeCollectionTitleBean {
}
