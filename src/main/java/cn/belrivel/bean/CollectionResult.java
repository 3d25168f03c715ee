package cn.belrivel.bean;

public class CollectionResult {
}
