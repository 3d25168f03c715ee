package cn.belrivel.model;

public class TalkTopicListItem {
}
