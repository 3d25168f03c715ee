package cn.belrivel.bean;

public class SpecialityData {
}
