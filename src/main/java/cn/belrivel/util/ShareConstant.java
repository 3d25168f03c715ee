/*
 * Preference key names for shopping list recipe ids, added materials, bought state and material
 * hiding.
 */
package cn.belrivel.util;

public class ShareConstant {
	
	public static String SHOPPINGLISTRECIPEIDLIST = "shoppingListRecipeIdList";
	
	public static String ADDMATERIALLIST = "addMaterialList";
	
	public static String HADBUY = "hadBuy";
	
	public static String ISHIDEMATERIAL = "ishideMaterial";

}
