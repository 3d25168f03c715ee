package cn.belrivel.model;

public class NewMaterial {
}
