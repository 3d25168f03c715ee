package cn.belrivel.model;

public class NewCommentPo {
}
