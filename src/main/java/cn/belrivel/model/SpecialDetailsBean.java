package cn.belrivel.model;

public class SpecialDetailsBean {
}
