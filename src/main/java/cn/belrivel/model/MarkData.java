package cn.belrivel.model;

public class MarkData {
}
