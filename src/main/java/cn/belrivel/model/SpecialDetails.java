package cn.belrivel.model;

public class SpecialDetails {
}
