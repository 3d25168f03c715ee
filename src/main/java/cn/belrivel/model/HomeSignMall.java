/*
 * Plain holder for a home-page sign-in mall card: title, description, a login flag, an image id
 * and a page url, each with a getter and a setter and no checks.
 */
package cn.belrivel.model;

/**
 * 首页幸运签到商城
 */
public class HomeSignMall {
   private String title;
   private String description;
   /** 是否登录用户专享 */
   private String need_login;
   /** 图片ID */
   private String imageid;
   /** 签到页面url */
   private String url;

   public void setTitle(String title) {
      this.title = title;
   }

   public void setNeed_login(String need_login) {
      this.need_login = need_login;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setImageid(String imageid) {
      this.imageid = imageid;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public String getTitle() {
      return title;
   }

   /**
    * The login flag is kept as text, not a boolean, so whatever string the source supplies is
    * returned unchanged.
    */
   public String getNeed_login() {
      return need_login;
   }

   public String getDescription() {
      return description;
   }

   public String getImageid() {
      return imageid;
   }

   public String getUrl() {
      return url;
   }
}
