package cn.belrivel.bean;

public class ZhileEmployeeInfoBean {
}
