package cn.belrivel.bean;

public class GetMallUrlPo {
}
