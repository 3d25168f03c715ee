package cn.belrivel.bean;

public class JsonMessagePo {
}
