package cn.belrivel.bean;

public class UsersPo {
}
