package cn.belrivel.bean;

public class QuestionAnswerBean {
}
