package cn.belrivel.api;

public class ApiNew {
}
