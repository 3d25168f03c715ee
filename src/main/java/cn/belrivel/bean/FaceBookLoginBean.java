package cn.belrivel.bean;

public class FaceBookLoginBean {
}
