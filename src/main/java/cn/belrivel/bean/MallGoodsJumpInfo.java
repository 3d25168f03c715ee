package cn.belrivel.bean;

public class MallGoodsJumpInfo {
}
