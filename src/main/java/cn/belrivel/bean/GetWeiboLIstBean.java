package cn.belrivel.bean;

public class GetWeiboLIstBean {
}
