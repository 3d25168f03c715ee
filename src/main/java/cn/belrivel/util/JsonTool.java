/*
 * Turns reply text into maps and beans. jsonStr2Map walks the top-level keys of an org.json object
 * itself, while the other methods hand the text on to JsonParser or GsonUtil together with the
 * target class.
 */
package cn.belrivel.util;

import org.json.JSONObject;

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
                // A JSON null becomes a Java null rather than the text "null". Nested objects and
                // arrays keep their JSON text, so {"a":{"b":1}} maps a to {"b":1}, which can be
                // read again with jsonStr2Map.
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
            return map;
        } catch (Exception e) {
            // Any failure returns null rather than a partial map, including text that is a JSON
            // array rather than an object.
            return null;
        }
    }

    public static AtPersonBean jsonToAtPersonBean(String json) {
        return GsonUtil.jsonToBean(json, AtPersonBean.class);
    }

    public static NewTalkCommentBean jsonToNewTalkCommentBean(String json) {
        return GsonUtil.jsonToBean(json, NewTalkCommentBean.class);
    }

    public static RewardsConfigBean jsonToRewardsConfigBean(String json) {
        return GsonUtil.jsonToBean(json, RewardsConfigBean.class);
    }

    public static List<AtUser> jsonToAtUserList(String json) {
        return GsonUtil.jsonToBeanList(json, AtUser.class);
    }

    /**
     * Gives the contact entries nested in AtPersonBean as a list of their own, for text that holds
     * only those entries.
     */
    public static List<AtPersonBean.ContactListBean> jsonToUserBeanList(String json) {
        return GsonUtil.jsonToBeanList(json, AtPersonBean.ContactListBean.class);
    }
}
