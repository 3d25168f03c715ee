package cn.belrivel.bean;

public class UserPo {
}
