package cn.belrivel.bean;

public class KitchenStoryDetailBean {
}
