/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class NotificationStateEvent{
	public NotificationStateEvent() {
	}
	//获取通知开闭状态
}
