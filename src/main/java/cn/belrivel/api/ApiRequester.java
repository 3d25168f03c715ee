package cn.belrivel.api;

public class ApiRequester {
}
