package cn.belrivel.bean;

public class QQToken {
}
