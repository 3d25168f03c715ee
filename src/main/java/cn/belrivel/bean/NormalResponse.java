package cn.belrivel.bean;

public class NormalResponse {
}
