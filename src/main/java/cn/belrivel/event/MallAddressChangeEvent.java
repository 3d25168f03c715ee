/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class MallAddressChangeEvent {//改变了购物的收件地址
	public MallAddressChangeEvent() {
	}
}
