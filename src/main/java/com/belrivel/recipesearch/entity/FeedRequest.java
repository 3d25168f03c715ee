package com.belrivel.recipesearch.entity;

/**
 * Body of a search feedback: the keyword and what was wrong with its results.
 */
public class FeedRequest {
    private final String keyword;
    private final String errorPart;

    public FeedRequest(String keyword, String errorPart) {
        this.keyword = keyword;
        this.errorPart = errorPart;
    }
}
