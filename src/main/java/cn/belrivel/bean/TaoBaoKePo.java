package cn.belrivel.bean;

public class TaoBaoKePo {
}
