package cn.belrivel.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.RewardsConfigBean;
import cn.belrivel.model.AtUser;

/**
 * Replies as maps (values as their JSON text, so nested objects can be read again) and the
 * talk and user beans read with Gson. Text that can't be read gives null.
 */
public class JsonTool {

    private static final Gson GSON = new Gson();

    public static Map<String, Object> parseJson2Map(String json) {
        return JsonParser.parseMap(json);
    }

    public static Map<String, String> jsonStr2Map(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> T bean(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> List<T> list(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static AtPersonBean jsonToAtPersonBean(String json) {
        return bean(json, AtPersonBean.class);
    }

    public static NewTalkCommentBean jsonToNewTalkCommentBean(String json) {
        return bean(json, NewTalkCommentBean.class);
    }

    public static RewardsConfigBean jsonToRewardsConfigBean(String json) {
        return bean(json, RewardsConfigBean.class);
    }

    public static List<AtUser> jsonToAtUserList(String json) {
        return list(json, AtUser.class);
    }

    public static List<AtPersonBean.ContactListBean> jsonToUserBeanList(String json) {
        return list(json, AtPersonBean.ContactListBean.class);
    }
}
