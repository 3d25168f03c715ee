package cn.belrivel.bean;

public class ListPo {
}
