package cn.belrivel.http;

public class CookFriendApi {
}
