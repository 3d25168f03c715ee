/*
 * Shared constants: a topic link scheme and the uid parameter name.
 */
package cn.belrivel.model;

/**
 * 常量定义类
 */
public class Defs {

   /** 跳转链接 */
   public static final String TRENDS_SCHEMA = "topic://talk_topic";

   public static final String PARAM_UID = "uid";
}
