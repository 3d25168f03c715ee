package cn.belrivel.http;

public class ApiUrls {
}
