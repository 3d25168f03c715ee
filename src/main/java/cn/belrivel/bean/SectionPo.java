package cn.belrivel.bean;

public class SectionPo {
}
