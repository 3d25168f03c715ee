package cn.belrivel.model;

/**
 * 列表ITEM类型
 */
public enum TalkItemType {
   /** 推荐 */
   ITEM_TYPE_REC,
   /** 广告 */
   ITEM_TYPE_AD,
   /** 头部分享区域 */
   ITEM_TYPE_HEADER,
   /** 话题 */
   ITEM_TYPE_TALK,
   /** 菜谱项 */
   ITEM_TYPE_RECIPE,
   /** 收藏项 */
   ITEM_TYPE_COLLECTION;
}
