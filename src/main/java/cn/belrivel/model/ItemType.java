/*
 * Home-list entry kinds, each carrying a fixed int code from 0 to 7 in declaration order.
 */
package cn.belrivel.model;

public enum ItemType {
   SIGN_MALL(0), TAG(1), SPECIAL(2), AD(3), RECIPE(4), CHEF_TALK(5), TALENT_SHOW(
         6), VIDEO_RECIPE(7);

   private int value;

   private ItemType(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

}
