package cn.belrivel.bean;

public class SeasonBean {
}
