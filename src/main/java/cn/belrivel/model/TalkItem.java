/*
 * Plain holder for one talk post in a list: author fields, timestamps, post text, image ids,
 * mentioned users, like state, an attached content reference and its comments. Each field is set
 * only through its setter and returned unchanged by its getter. Lists and the like-state object
 * are kept by reference, so changes made through a getter's result show in this item.
 */
package cn.belrivel.model;

import java.util.List;

/**
 * 话题item.
 */
public class TalkItem {
   private String id;
   private String username;
   private String userid;
   /**
    * addtime and displaytime are separate strings; setting one never changes the other.
    */
   private String addtime;
   private String displaytime;
   private String userimageid;
   /** 回复数 */
   private String commentnum;
   /** 说说 */
   private String text;
   /** 排除 @以外的文字 */
   private String splitText;
   /** 图片id */
   private String imageids;
   /**
    * atuserids is a single string, while atUserList holds AtUser objects; nothing keeps the two in
    * step, so setting one leaves the other as it was.
    */
   private String atuserids;
   private List<AtUser> atUserList;

   /** 赞 */
   private TalkItemLikeState talkLikeWebPo;

   /**
    * contentType, contentId and contentName, together with contentText, describe one attached
    * content item; nothing here checks that they belong together.
    */
   private String contentType;

   private String contentId;

   private String contentName;

   /** 内容文字 */
   private String contentText;
   /** 评论列表 */
   private List<CommentPo> commentPoList;

   public List<AtUser> getAtUserList() {
      return atUserList;
   }

   public void setAtUserList(List<AtUser> atUserList) {
      this.atUserList = atUserList;
   }

   public String getDisplaytime() {
      return displaytime;
   }

   public void setDisplaytime(String displaytime) {
      this.displaytime = displaytime;
   }

   public void setAtuserids(String atuserids) {
      this.atuserids = atuserids;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setSplitText(String splitText) {
      this.splitText = splitText;
   }

   public void setImageids(String imageids) {
      this.imageids = imageids;
   }

   public void setTalkLikeWebPo(TalkItemLikeState talkLikeWebPo) {
      this.talkLikeWebPo = talkLikeWebPo;
   }

   public void setUserid(String userid) {
      this.userid = userid;
   }

   public void setUserimageid(String userimageid) {
      this.userimageid = userimageid;
   }

   public void setContentType(String contentType) {
      this.contentType = contentType;
   }

   public void setContentId(String contentId) {
      this.contentId = contentId;
   }

   public void setContentText(String contentText) {
      this.contentText = contentText;
   }

   public void setCommentPoList(List<CommentPo> commentPoList) {
      this.commentPoList = commentPoList;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setCommentnum(String commentnum) {
      this.commentnum = commentnum;
   }

   public void setUsername(String username) {
      this.username = username;
   }

   public void setAddtime(String addtime) {
      this.addtime = addtime;
   }

   public String getAtuserids() {
      return atuserids;
   }

   public String getText() {
      return text;
   }

   public String getSplitText() {
      return splitText;
   }

   public String getImageids() {
      return imageids;
   }

   /**
    * Returns null until setTalkLikeWebPo has been called.
    */
   public TalkItemLikeState getTalkLikeWebPo() {
      return talkLikeWebPo;
   }

   public String getUserid() {
      return userid;
   }

   public String getUserimageid() {
      return userimageid;
   }

   public String getContentType() {
      return contentType;
   }

   public String getContentId() {
      return contentId;
   }

   public String getContentText() {
      return contentText;
   }

   /**
    * Returns the same list object that was set, or null if none was set.
    */
   public List<CommentPo> getCommentPoList() {
      return commentPoList;
   }

   public String getId() {
      return id;
   }

   public String getCommentnum() {
      return commentnum;
   }

   public String getUsername() {
      return username;
   }

   public String getAddtime() {
      return addtime;
   }

   /**
    * contentName has no constructor default, so it stays null until set.
    */
   public String getContentName() {
      return contentName;
   }

   public void setContentName(String contentName) {
      this.contentName = contentName;
   }
}
