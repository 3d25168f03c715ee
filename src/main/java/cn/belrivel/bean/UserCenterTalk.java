package cn.belrivel.bean;

public class UserCenterTalk {
}
