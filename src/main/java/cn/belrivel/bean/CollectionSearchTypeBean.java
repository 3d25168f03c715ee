package cn.belrivel.bean;

public class CollectionSearchTypeBean {
}
