package cn.belrivel.bean;

public class SaveLoginPo {
}
