package cn.belrivel.bean;

public class RecipeLevyTypeBean {
}
