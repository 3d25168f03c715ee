package cn.belrivel.bean;

public class WalletBillListBean {
}
