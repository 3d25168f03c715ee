package cn.belrivel.bean;

public class TalkPicMultiItemEntity {
}
