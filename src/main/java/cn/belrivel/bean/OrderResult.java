/*
 * Declares an empty class with no fields and no methods.
 */
package cn.belrivel.bean;

public class OrderResult {
}
