package cn.belrivel.helper;

/**
 * The field type an older user recipe screen declares; that screen reads its user through
 * UserLoader.
 */
public class RecipeHelper {
}
