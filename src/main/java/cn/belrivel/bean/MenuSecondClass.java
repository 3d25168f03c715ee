package cn.belrivel.bean;

public class MenuSecondClass {
}
