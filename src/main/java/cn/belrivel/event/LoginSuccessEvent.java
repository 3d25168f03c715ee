/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class LoginSuccessEvent {//登录成功
	public LoginSuccessEvent() {
	}
}
