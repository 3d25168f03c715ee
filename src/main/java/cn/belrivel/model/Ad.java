package cn.belrivel.model;

public class Ad {
}
