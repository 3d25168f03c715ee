package cn.belrivel.model;

public class Material {
}
