package cn.belrivel.model;

public class AtUser {
}
