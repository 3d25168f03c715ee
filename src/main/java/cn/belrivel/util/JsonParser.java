/*
 * Turns the home page's JSON into maps or model objects. parseMap and parseMapList walk org.json
 * objects key by key into HashMaps, the section readers pass the text to GsonUtil's bean and list
 * readers, and parseAd binds one already-split entry through Gson's tree model. Each path swallows
 * parse errors and returns null, so callers must check.
 */
package cn.belrivel.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.belrivel.model.Ad;
import cn.belrivel.model.Banner;
import cn.belrivel.model.HomeSignMall;
import cn.belrivel.model.HomeTalk;
import cn.belrivel.model.MeRelated;
import cn.belrivel.model.PrivateMsg;
import cn.belrivel.model.Recipe;
import cn.belrivel.model.Special;
import cn.belrivel.model.TalentShow;

/**
 * The home page's JSON: objects as maps whose nested objects and arrays keep their JSON text
 * (toString), and the sections' lists as model objects. Text that can't be read gives null.
 */
public class JsonParser {

    /**
     * Used only by parseAd; the section readers rely on GsonUtil's own instance.
     */
    private static final Gson GSON = new Gson();

    public static Map<String, Object> parseMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A HashMap, so the JSON's key order is not kept.
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values stay as org.json returns them: nested objects and arrays as JSONObject or
                // JSONArray instances, and a JSON null as JSONObject.NULL, not a Java null.
                map.put(key, object.get(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, Object> parseToMap(String json) {
        return parseMap(json);
    }

    /** An array of objects as maps of their values' text. */
    public static List<Map<String, String>> parseMapList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element isn't an object, so one such element turns
                // the whole result into null.
                JSONObject object = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A JSON null becomes a Java null; other values become text, e.g. 3 becomes
                    // "3", true becomes "true", and a nested object its JSON text.
                    map.put(key, object.isNull(key) ? null : object.get(key).toString());
                }
                list.add(map);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null or unreadable text gives null rather than an empty list, as for every list reader
     * here.
     */
    public static List<Banner> parseBanners(String json) {
        return GsonUtil.jsonToBeanList(json, Banner.class);
    }

    public static HomeSignMall parseSignMall(String json) {
        return GsonUtil.jsonToBean(json, HomeSignMall.class);
    }

    public static List<Special> parseSpecials(String json) {
        return GsonUtil.jsonToBeanList(json, Special.class);
    }

    public static List<Recipe> parseRecipes(String json) {
        return GsonUtil.jsonToBeanList(json, Recipe.class);
    }

    public static List<HomeTalk> parseHomeTalks(String json) {
        return GsonUtil.jsonToBeanList(json, HomeTalk.class);
    }

    public static List<TalentShow> parseTalentShows(String json) {
        return GsonUtil.jsonToBeanList(json, TalentShow.class);
    }

    public static List<PrivateMsg> parseList(String json) {
        return GsonUtil.jsonToBeanList(json, PrivateMsg.class);
    }

    public static List<MeRelated> parseMeRelatedList(String json) {
        return GsonUtil.jsonToBeanList(json, MeRelated.class);
    }

    /** One entry of the ad list (a map of its values) as an Ad. */
    public static Ad parseAd(Map<String, String> map) {
        try {
            // toJsonTree turns the map into a JsonObject of string values that Gson binds to Ad's
            // fields by name, so any numeric field is read from its text, e.g. "5" as 5.
            return GSON.fromJson(GSON.toJsonTree(map), Ad.class);
        } catch (Exception e) {
            return null;
        }
    }
}
