package cn.belrivel.bean;

public class DiscussionPo {
}
