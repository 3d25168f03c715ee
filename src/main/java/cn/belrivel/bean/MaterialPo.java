package cn.belrivel.bean;

public class MaterialPo {
}
