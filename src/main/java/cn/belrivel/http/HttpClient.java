package cn.belrivel.http;

public class HttpClient {
}
