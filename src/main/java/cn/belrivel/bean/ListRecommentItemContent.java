package cn.belrivel.bean;

public class ListRecommentItemContent {
}
