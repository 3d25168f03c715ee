package cn.belrivel.bean;

public class PersonalInformationBean {
}
