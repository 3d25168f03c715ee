package cn.belrivel.video.bean;

public class OssStsToken {
}
