package com.belrivel.recipesearch;

import com.belrivel.recipesearch.callback.ReshCallback;

/**
 * What the host app gives the search SDK: the server's base URL (empty for the built-in one), its
 * hooks, and the mask: the result row (by index) that is covered by maskData's text until the
 * host removes it.
 */
public class RecipeSearchConfig {
    private String baseUrl;
    private ReshCallback reshCallBack;
    private int maskIndex = -1;
    private String maskData;

    private RecipeSearchConfig() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ReshCallback getReshCallBack() {
        return reshCallBack;
    }

    public int getMaskIndex() {
        return maskIndex;
    }

    public void setMaskIndex(int maskIndex) {
        this.maskIndex = maskIndex;
    }

    public String getMaskData() {
        return maskData;
    }

    public static class Builder {
        private final RecipeSearchConfig config = new RecipeSearchConfig();

        public Builder baseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public Builder reshCallBack(ReshCallback reshCallBack) {
            config.reshCallBack = reshCallBack;
            return this;
        }

        public Builder mask(int maskIndex, String maskData) {
            config.maskIndex = maskIndex;
            config.maskData = maskData;
            return this;
        }

        public RecipeSearchConfig build() {
            return config;
        }
    }
}
