package cn.belrivel.bean;

public class AnswersBean {
}
