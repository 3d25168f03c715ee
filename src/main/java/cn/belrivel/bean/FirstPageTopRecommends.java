package cn.belrivel.bean;

public class FirstPageTopRecommends {
}
