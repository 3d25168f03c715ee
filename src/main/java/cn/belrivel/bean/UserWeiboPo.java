package cn.belrivel.bean;

public class UserWeiboPo {
}
