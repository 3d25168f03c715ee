/*
 * Plain holder for a talk list header: an avatar image id and a count, both kept as strings.
 */
package cn.belrivel.model;

/**
 * 分享按钮和头信息
 */
public class TalkHeader {

   /**
    * 用户头像id
    */
   private String avatarId;
   /**
    * 数量
    */
   private String num;

   public String getAvatarId() {
      return avatarId;
   }

   public void setAvatarId(String avatarId) {
      this.avatarId = avatarId;
   }

   public String getNum() {
      return num;
   }

   public void setNum(String num) {
      this.num = num;
   }
}
