package cn.belrivel.bean;

public class SearchScan {
}
