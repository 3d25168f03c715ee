package cn.belrivel.model;

public class RecipDetailWorkPo {
}
