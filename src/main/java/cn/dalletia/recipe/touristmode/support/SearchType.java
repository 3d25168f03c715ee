/*
 * Integer codes for search modes, held as constants on an annotation type.
 */
package cn.dalletia.recipe.touristmode.support;

public @interface SearchType {
    int RECIPE_NAME = 2;
    int MATERIAL = 3;
}
