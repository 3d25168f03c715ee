/*
 * Declares no fields or methods, so instances carry no data.
 */
package cn.belrivel.bean;

public class InterestsCommonPro {
}
