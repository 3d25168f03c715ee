package cn.belrivel.api;

public class BelrivelHttpClient {
}
