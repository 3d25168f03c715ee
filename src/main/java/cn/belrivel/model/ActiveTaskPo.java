package cn.belrivel.model;

public class ActiveTaskPo {
}
