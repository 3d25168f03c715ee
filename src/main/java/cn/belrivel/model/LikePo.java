/*
 * Has no fields or methods; it only names a type.
 */
package cn.belrivel.model;

public class LikePo {
}
