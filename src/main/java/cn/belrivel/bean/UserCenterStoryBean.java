package cn.belrivel.bean;

public class UserCenterStoryBean {
}
