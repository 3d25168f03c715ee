package cn.belrivel.bean;

public class TeacherBean {
}
