package cn.belrivel.model;

public class SpecialRecipePo {
}
