package cn.belrivel.bean;

public class CollectionSharePo {
}
