package cn.belrivel.bean;

public class MallAreaInfoBean {
}
