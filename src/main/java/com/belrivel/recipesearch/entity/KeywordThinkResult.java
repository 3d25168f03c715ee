package com.belrivel.recipesearch.entity;

import java.util.List;

/**
 * Suggestions for a typed keyword, and whether the keyword names an ingredient.
 */
public class KeywordThinkResult {
    private boolean isIngredient;
    private List<String> recipeTipsSearchList;

    public boolean isIsIngredient() {
        return isIngredient;
    }

    public List<String> getRecipeTipsSearchList() {
        return recipeTipsSearchList;
    }
}
