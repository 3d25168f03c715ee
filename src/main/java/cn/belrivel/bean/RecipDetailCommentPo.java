package cn.belrivel.bean;

public class RecipDetailCommentPo {
}
