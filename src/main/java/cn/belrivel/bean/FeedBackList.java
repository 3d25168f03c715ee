package cn.belrivel.bean;

public class FeedBackList {
}
