package com.belrivel.recipesearch.api.request;

/**
 * What the keyword names: a recipe, an ingredient, or an ingredient with a cooking way; getType is
 * the value the server takes.
 */
public enum SearchType {
    RECIPE_NAME("2"), MATERIAL("3"), MATERIAL_COOKING_WAY("4");

    private final String type;

    SearchType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
