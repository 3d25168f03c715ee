package cn.belrivel.bean;

public class NewDraftListBean {
}
