package cn.belrivel.bean;

public class PersonalRecipeBean {
}
