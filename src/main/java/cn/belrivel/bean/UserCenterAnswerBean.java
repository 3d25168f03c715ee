package cn.belrivel.bean;

public class UserCenterAnswerBean {
}
