package cn.belrivel.bean;

public class ShareItem {
}
