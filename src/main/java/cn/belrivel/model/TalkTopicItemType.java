/*
 * Row kinds for a topic page: a description header or a talk post.
 */
package cn.belrivel.model;

public enum TalkTopicItemType {
   /** 描述和分享按钮 */
   ITEM_TYPE_DESCRIPTION,
   /** 话题 */
   ITEM_TYPE_TALK;
}
