package cn.belrivel.http;

public class BelrivelHttpUtil {
}
