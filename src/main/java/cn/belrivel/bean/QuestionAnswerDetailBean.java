package cn.belrivel.bean;

public class QuestionAnswerDetailBean {
}
