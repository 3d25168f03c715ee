/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class UpdateSignStateEvent {
	public UpdateSignStateEvent() {
	}
	//签到状态更新
}
