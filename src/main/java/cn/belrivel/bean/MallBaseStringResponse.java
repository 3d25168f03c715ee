package cn.belrivel.bean;

public class MallBaseStringResponse {
}
