package cn.belrivel.bean;

public class VideoStepPo {
}
