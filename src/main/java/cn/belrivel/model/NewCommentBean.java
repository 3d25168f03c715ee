package cn.belrivel.model;

public class NewCommentBean {
}
