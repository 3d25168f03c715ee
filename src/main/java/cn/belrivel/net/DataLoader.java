/*
 * Has no fields or methods; it only names a type.
 */
package cn.belrivel.net;

public class DataLoader {
}
