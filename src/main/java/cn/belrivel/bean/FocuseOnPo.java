package cn.belrivel.bean;

public class FocuseOnPo {
}
