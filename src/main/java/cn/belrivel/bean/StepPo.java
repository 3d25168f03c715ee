package cn.belrivel.bean;

public class StepPo {
}
