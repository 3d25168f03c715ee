package cn.belrivel.model;

public class TalentShow {
}
