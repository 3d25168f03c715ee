package cn.belrivel.model;

public class MeSpecial {
}
