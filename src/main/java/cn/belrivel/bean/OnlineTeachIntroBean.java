package cn.belrivel.bean;

public class OnlineTeachIntroBean {
}
