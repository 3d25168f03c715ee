package cn.belrivel.bean;

public class PreferentialModule {
}
