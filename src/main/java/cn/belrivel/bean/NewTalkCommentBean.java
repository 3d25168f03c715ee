package cn.belrivel.bean;

public class NewTalkCommentBean {
}
