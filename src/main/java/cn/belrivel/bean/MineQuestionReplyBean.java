package cn.belrivel.bean;

public class MineQuestionReplyBean {
}
