package cn.belrivel.bean;

public class QuestionItem {
}
