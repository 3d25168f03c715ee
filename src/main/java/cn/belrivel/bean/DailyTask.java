package cn.belrivel.bean;

public class DailyTask {
}
