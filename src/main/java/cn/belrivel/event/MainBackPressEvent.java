/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class MainBackPressEvent {//被按了返回键
	public MainBackPressEvent() {

	}
}
