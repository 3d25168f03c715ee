package cn.belrivel.bean;

public class WalletPageBean {
}
