package cn.belrivel.bean;

public class TalkCommentBean {
}
