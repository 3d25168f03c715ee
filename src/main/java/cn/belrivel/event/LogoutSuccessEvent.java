/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class LogoutSuccessEvent {//注销登录成功
	public LogoutSuccessEvent() {

	}
}
