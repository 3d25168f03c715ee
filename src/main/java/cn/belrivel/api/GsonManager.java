/*
 * Eagerly created singleton that holds a single default Gson, which ApiResponseHandler uses for
 * every response it parses.
 */
package cn.belrivel.api;

import com.google.gson.Gson;

public class GsonManager {

    private static final GsonManager gsonManager = new GsonManager();

    private Gson gson;

    private GsonManager() {
        gson = new Gson();
    }

    public static GsonManager instance() {
        return gsonManager;
    }

    public Gson getGson() {
        return gson;
    }
}
