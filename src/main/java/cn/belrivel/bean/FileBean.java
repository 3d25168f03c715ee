package cn.belrivel.bean;

public class FileBean {
}
