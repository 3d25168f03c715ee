package cn.belrivel.event;

/**
 * Carries no fields; receivers react to the type alone.
 */
public class UserRefreshEvent {//用户刷新     的通知
	public UserRefreshEvent() {
	}
}
