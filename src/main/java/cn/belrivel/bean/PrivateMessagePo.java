package cn.belrivel.bean;

public class PrivateMessagePo {
}
