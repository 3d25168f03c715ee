package cn.belrivel.bean;

public class RelatedBasePo {
}
