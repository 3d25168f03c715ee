package cn.belrivel.bean;

public class BelrivelMallOrderListBean {
}
