/*
 * Holds one home-list entry as plain fields with getters and setters: an ItemType tag plus
 * separate payload fields for sign-in mall cards, ads, talk posts, talent shows, a special album,
 * recipes, a video recipe and a tag label. Setters store arrays and lists by reference, without
 * copying or checks. Every field except hasLine starts null or zero.
 */
package cn.belrivel.model;

import java.util.List;

public class HomeItem {
   /** item类型 */
   private ItemType itemType;

   /** 幸运签到商城的item使用 */
   private HomeSignMall[] signMalls;
   /** 广告url及图片 */
   private List<Ad> adList;
   /** 厨友圈item使用 */
   private List<HomeTalk> homeTalkList;
   /** 达人秀item使用 */
   private List<TalentShow> talentShowList;
   /** 食材专辑item使用 */
   private Special special;
   /** 显示的菜谱列表 */
   private Recipe[] recipes;
   /** 视频菜谱 */
   private Recipe videoRecipe;
   /** 标签名 */
   private String tagName;

   /** 显示是hasline ,default true */
   private boolean hasLine = true;

   /** 标签类型 */
   private int tagType;

   /**
    * The field comments tie each payload to an entry kind; nothing here checks that the filled
    * fields match itemType.
    */
   public ItemType getItemType() {
      return itemType;
   }

   public void setItemType(ItemType itemType) {
      this.itemType = itemType;
   }

   public HomeSignMall[] getSignMalls() {
      return signMalls;
   }

   public void setSignMalls(HomeSignMall[] signMalls) {
      this.signMalls = signMalls;
   }

   public List<Ad> getAdList() {
      return adList;
   }

   public void setAdList(List<Ad> adList) {
      this.adList = adList;
   }

   public List<HomeTalk> getHomeTalkList() {
      return homeTalkList;
   }

   public void setHomeTalkList(List<HomeTalk> homeTalkList) {
      this.homeTalkList = homeTalkList;
   }

   public List<TalentShow> getTalentShowList() {
      return talentShowList;
   }

   public void setTalentShowList(List<TalentShow> talentShowList) {
      this.talentShowList = talentShowList;
   }

   public Special getSpecial() {
      return special;
   }

   public void setSpecial(Special special) {
      this.special = special;
   }

   public Recipe[] getRecipes() {
      return recipes;
   }

   public void setRecipes(Recipe[] recipes) {
      this.recipes = recipes;
   }

   public String getTagName() {
      return tagName;
   }

   public void setTagName(String tagName) {
      this.tagName = tagName;
   }

   /**
    * True unless setHasLine(false) has been called.
    */
   public boolean isHasLine() {
      return hasLine;
   }

   public void setHasLine(boolean hasLine) {
      this.hasLine = hasLine;
   }

   /**
    * tagType is a plain int kept apart from itemType; this class gives its values no meaning.
    */
   public int getTagType() {
      return tagType;
   }

   public void setTagType(int tagType) {
      this.tagType = tagType;
   }

   public Recipe getVideoRecipe() {
      return videoRecipe;
   }

   public void setVideoRecipe(Recipe videoRecipe) {
      this.videoRecipe = videoRecipe;
   }

}
