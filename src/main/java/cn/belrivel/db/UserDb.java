package cn.belrivel.db;

public class UserDb {
}
