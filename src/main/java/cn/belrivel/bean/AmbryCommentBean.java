package cn.belrivel.bean;

public class AmbryCommentBean {
}
