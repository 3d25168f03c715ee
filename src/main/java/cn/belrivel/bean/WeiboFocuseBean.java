/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package cn.belrivel.bean;

public class WeiboFocuseBean {
}
