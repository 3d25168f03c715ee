/*
 * Like state of a talk post: the total like count and the liked flag, both as strings, plus the
 * list of liking users.
 */
package cn.belrivel.model;

import java.util.ArrayList;

public class TalkItemLikeState {

   /**
    * 赞总数
    */
   private String likenum;
   /**
    * 是否赞过
    */
   private String isLike;

   /**
    * The setter stores the ArrayList by reference.
    */
   private ArrayList<LikePo> userList;

   public void setLikenum(String likenum) {
      this.likenum = likenum;
   }

   public void setIsLike(String isLike) {
      this.isLike = isLike;
   }

   public String getLikenum() {
      return likenum;
   }

   public String getIsLike() {
      return isLike;
   }

   public ArrayList<LikePo> getUserList() {
      return userList;
   }

   public void setUserList(ArrayList<LikePo> userList) {
      this.userList = userList;
   }

}
