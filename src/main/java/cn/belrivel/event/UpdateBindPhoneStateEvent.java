/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class UpdateBindPhoneStateEvent {//绑定手机状态更新
	public UpdateBindPhoneStateEvent() {
	}
}
