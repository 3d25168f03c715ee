package cn.belrivel.bean;

public class UserMessagePo {
}
