/*
 * Declares no fields or methods; instances carry only their type.
 */
package cn.belrivel.bean;

public class FirstPageListRecommends {
}
