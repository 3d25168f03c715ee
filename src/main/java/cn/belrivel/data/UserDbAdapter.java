package cn.belrivel.data;

public class UserDbAdapter {
}
