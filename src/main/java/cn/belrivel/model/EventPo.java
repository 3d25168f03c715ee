package cn.belrivel.model;

public class EventPo {
}
