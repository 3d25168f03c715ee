package cn.belrivel.model;

public class MineSortBean {
}
