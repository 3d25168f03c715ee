package cn.belrivel.event;

public class ActivityMotionEvent {
}
