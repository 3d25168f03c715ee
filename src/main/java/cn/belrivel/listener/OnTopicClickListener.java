package cn.belrivel.listener;

public interface OnTopicClickListener {
}
