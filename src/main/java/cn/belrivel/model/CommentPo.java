package cn.belrivel.model;

public class CommentPo {
}
