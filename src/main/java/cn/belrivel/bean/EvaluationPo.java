package cn.belrivel.bean;

public class EvaluationPo {
}
