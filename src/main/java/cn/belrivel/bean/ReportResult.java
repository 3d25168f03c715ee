package cn.belrivel.bean;

public class ReportResult {
}
