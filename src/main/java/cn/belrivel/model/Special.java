/*
 * Plain holder for a home-page ingredient album: id, name, description, type, image id, three
 * counts and the ids of its recipes. All of these are stored as strings with getters and setters,
 * and none is parsed or checked.
 */
package cn.belrivel.model;

/**
 * 首页食材专辑
 */
public class Special {
   private String id;
   private String recipeCount;
   private String likeCount;
   private String name;
   private String description;
   private String commentCount;
   private String type;
   private String imageid;
   private String recipeIds;

   public void setId(String id) {
      this.id = id;
   }

   public void setRecipeCount(String recipeCount) {
      this.recipeCount = recipeCount;
   }

   public void setLikeCount(String likeCount) {
      this.likeCount = likeCount;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setCommentCount(String commentCount) {
      this.commentCount = commentCount;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void setImageid(String imageid) {
      this.imageid = imageid;
   }

   public void setRecipeIds(String recipeIds) {
      this.recipeIds = recipeIds;
   }

   public String getId() {
      return id;
   }

   /**
    * The counts are strings, so a caller must parse them before any arithmetic; a non-numeric
    * value is stored and returned as it is.
    */
   public String getRecipeCount() {
      return recipeCount;
   }

   public String getLikeCount() {
      return likeCount;
   }

   public String getDescription() {
      return description;
   }

   public String getName() {
      return name;
   }

   public String getCommentCount() {
      return commentCount;
   }

   public String getType() {
      return type;
   }

   public String getImageid() {
      return imageid;
   }

   /**
    * All recipe ids come back as one string; this class never splits them.
    */
   public String getRecipeIds() {
      return recipeIds;
   }

}
