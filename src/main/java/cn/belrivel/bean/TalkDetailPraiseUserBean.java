package cn.belrivel.bean;

public class TalkDetailPraiseUserBean {
}
