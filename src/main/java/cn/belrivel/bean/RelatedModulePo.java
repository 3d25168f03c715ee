package cn.belrivel.bean;

public class RelatedModulePo {
}
