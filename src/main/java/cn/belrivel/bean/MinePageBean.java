package cn.belrivel.bean;

public class MinePageBean {
}
