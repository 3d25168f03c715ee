package cn.belrivel.bean;

public class CollectionSortBean {
}
