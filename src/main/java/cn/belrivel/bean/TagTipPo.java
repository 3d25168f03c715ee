package cn.belrivel.bean;

public class TagTipPo {
}
