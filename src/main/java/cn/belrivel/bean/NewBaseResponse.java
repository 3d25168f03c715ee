package cn.belrivel.bean;

public class NewBaseResponse {
}
