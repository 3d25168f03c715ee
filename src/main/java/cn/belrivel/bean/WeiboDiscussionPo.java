package cn.belrivel.bean;

public class WeiboDiscussionPo {
}
