/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class WindowFocusChangedEvent {//窗口焦点改变
	public WindowFocusChangedEvent() {
	}
}
