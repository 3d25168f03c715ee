package cn.belrivel.listener;

public interface CommentActionListener {
}
