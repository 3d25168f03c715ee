package cn.belrivel.bean;

public class QuestionDetailBean {
}
