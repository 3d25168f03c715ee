/*
 * Keeps older method names for server calls and forwards each to a method inherited from Api;
 * fetchUserInfo and addBrowseRecord build their own request. The three push-device methods all end
 * in insertPushDevice and differ only in where the context comes from.
 */
package cn.belrivel.http;

import android.content.Context;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.UserPo;
import cn.belrivel.bean.UserWeiboPo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The server API under the names an older version used; each call goes through Api.
 */
public class CookFriendApi extends Api {

    public void submitPushToken(String device, Context context) {
        insertPushDevice(device, context);
    }

    public void uploadPushDevice(String device, Context context) {
        insertPushDevice(device, context);
    }

    /** Registers the device while no user is signed in. */
    public void saveLocalPushDevice(String device) {
        // Uses the application instance as the context, since the caller passes none.
        insertPushDevice(device, MyApplication.getInstance());
    }

    /**
     * The uid goes in a TreeMap, which keeps its keys sorted, and a TypeToken carries the
     * List<UserPo> type so fromJson gets the element type.
     */
    public List<UserPo> fetchUserInfo(String uid) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uid", uid);
        return fromJson(httpConnectWithOutActivity(map, BELRIVEL + "/public/fetchUserInfo.shtml"),
                new TypeToken<List<UserPo>>() {}.getType());
    }

    public void addBrowseRecord(String recipeId, Context context) {
        // Sends the recipe id under the key contentid.
        request(BELRIVEL + "/belrivel/addBrowseRecord.shtml", context, "contentid", recipeId);
    }

    public ArrayList<ContentBean> getRecipeList(String id, int index) {
        return getUserContentByUidPage(id, index);
    }

    public String getCollectionSortJson(Context context) {
        return getCollectionSortList(context);
    }

    public ArrayList<Object> search(String keyword, String start) {
        return getQueryContent(keyword, start);
    }

    public UserWeiboPo getUserWeibo(String id) {
        return selectUserWeibo(id);
    }

    public boolean isFriend(String id, Context context) {
        return checkUserIsFollow(id, context);
    }
}
