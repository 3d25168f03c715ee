package cn.belrivel.bean;

public class UserCenterQuestionBean {
}
