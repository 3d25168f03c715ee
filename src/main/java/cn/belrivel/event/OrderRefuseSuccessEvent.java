/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class OrderRefuseSuccessEvent {
	public OrderRefuseSuccessEvent() {
	}
	//拒单成功
}
