package cn.belrivel.bean;

public class CollectionSortPo {
}
