// Stand-in for an app-store SDK that can't be had here (com.ciba.common): it offers no extension.
package com.ciba.common;

public class CommonClient {
    private static final CommonClient INSTANCE = new CommonClient();

    private CommonClient() {
    }

    public static CommonClient getInstance() {
        return INSTANCE;
    }

    /** No extension is installed here. */
    public Object getExtFunction() {
        return null;
    }
}
