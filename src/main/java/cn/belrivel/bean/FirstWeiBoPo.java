package cn.belrivel.bean;

public class FirstWeiBoPo {
}
