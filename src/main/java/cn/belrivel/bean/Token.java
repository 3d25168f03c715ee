package cn.belrivel.bean;

public class Token {
}
