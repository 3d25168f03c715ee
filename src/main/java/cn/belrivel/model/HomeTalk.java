package cn.belrivel.model;

public class HomeTalk {
}
