package cn.belrivel.bean;

public class TopicPo {
}
