package cn.belrivel.model;

public class OnceTask {
}
