package cn.belrivel.listener;

public interface SpanClickListener {
}
