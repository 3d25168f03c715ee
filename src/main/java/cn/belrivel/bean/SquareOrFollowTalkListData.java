package cn.belrivel.bean;

public class SquareOrFollowTalkListData {
}
