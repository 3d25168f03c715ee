package cn.belrivel.model;

public class TodayTask {
}
