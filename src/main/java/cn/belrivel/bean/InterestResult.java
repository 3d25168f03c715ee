package cn.belrivel.bean;

public class InterestResult {
}
