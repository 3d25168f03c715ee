package cn.belrivel.model;

public class UserVipDetail {
}
