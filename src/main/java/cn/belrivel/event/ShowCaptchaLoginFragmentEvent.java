/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class ShowCaptchaLoginFragmentEvent {//显示一个验证码登录 fragment
	public ShowCaptchaLoginFragmentEvent() {
	}
}
