package cn.belrivel.bean;

public class CollectionSubItem {
}
