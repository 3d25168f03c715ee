package cn.belrivel.bean;

public class SantaClausPo {
}
