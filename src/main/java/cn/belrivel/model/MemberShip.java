package cn.belrivel.model;

public class MemberShip {
}
