/*
 * One row of a talk list. The int type selects the row kind, while the header, talk item, banners,
 * description and recommended-user list hold the row's data. All are plain fields with getters and
 * setters, and nothing checks that the filled fields fit the type.
 */
package cn.belrivel.model;

import java.util.List;

/**
 * ListView项.
 */
public class TalkListItem {
   private TalkHeader talkHeader;
   private TalkItem talkItem;
   private List<TalkBanner> talkBannerList;
   private String description;
   private List<RecUserPo> recUserPoList;

   /**
    * 项类型
    */
   private int type;

   /**
    * The type is a plain int that stays 0 until setType runs.
    */
   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public TalkHeader getTalkHeader() {
      return talkHeader;
   }

   public void setTalkHeader(TalkHeader talkHeader) {
      this.talkHeader = talkHeader;
   }

   public TalkItem getTalkItem() {
      return talkItem;
   }

   public void setTalkItem(TalkItem talkItem) {
      this.talkItem = talkItem;
   }

   public List<TalkBanner> getTalkBannerList() {
      return talkBannerList;
   }

   public void setTalkBannerList(List<TalkBanner> talkBannerList) {
      this.talkBannerList = talkBannerList;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public List<RecUserPo> getRecUserPoList() {
      return recUserPoList;
   }

   public void setRecUserPoList(List<RecUserPo> recUserPoList) {
      this.recUserPoList = recUserPoList;
   }
}
