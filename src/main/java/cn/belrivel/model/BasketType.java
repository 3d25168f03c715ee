/*
 * Enum that tells the two row kinds apart.
 */
package cn.belrivel.model;

public enum BasketType {
    //分类标题(类似索引)或者分类中的内容
    ITEM_HEAD, ITEM_CONTENT
}
