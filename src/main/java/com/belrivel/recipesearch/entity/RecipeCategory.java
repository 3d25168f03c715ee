package com.belrivel.recipesearch.entity;

/**
 * A recipe category the server recommends for a search.
 */
public class RecipeCategory {
    private String categoryName;
    private String description;

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }
}
