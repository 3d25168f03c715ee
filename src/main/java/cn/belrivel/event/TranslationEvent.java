/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class TranslationEvent{//翻译显示事件
	public TranslationEvent() {
	}

}
