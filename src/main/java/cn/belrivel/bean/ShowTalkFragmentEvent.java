/*
 * Has no fields or methods, so its class alone is its content.
 */
package cn.belrivel.bean;

public class ShowTalkFragmentEvent {
}
