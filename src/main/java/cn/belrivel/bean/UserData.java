package cn.belrivel.bean;

public class UserData {
}
