/*
 * HTTP config for the search SDK that only narrows types: its Builder hands the parent builder a
 * new HttpConfig and returns this subclass from baseUrl and build.
 */
package com.belrivel.recipesearch.http;

/**
 * The search SDK's HTTP settings: the same as the operating module's.
 */
public class HttpConfig extends com.dalletia.operating.http.HttpConfig {

    public static class Builder extends com.dalletia.operating.http.HttpConfig.Builder {

        public Builder() {
            super(new HttpConfig());
        }

        @Override
        public Builder baseUrl(String baseUrl) {
            // Overridden only to return this subclass type, so chained calls keep the narrower
            // builder.
            super.baseUrl(baseUrl);
            return this;
        }

        @Override
        public HttpConfig build() {
            // The cast relies on the parent's build returning the HttpConfig passed to super in
            // the constructor.
            return (HttpConfig) super.build();
        }
    }
}
