package cn.belrivel.bean;

public class BaseResponse {
}
