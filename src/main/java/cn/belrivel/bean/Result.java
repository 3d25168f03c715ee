package cn.belrivel.bean;

public class Result {
}
