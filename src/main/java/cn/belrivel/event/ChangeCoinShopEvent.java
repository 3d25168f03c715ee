/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class ChangeCoinShopEvent{
	public ChangeCoinShopEvent() {
	}
	//切换到商城
}
