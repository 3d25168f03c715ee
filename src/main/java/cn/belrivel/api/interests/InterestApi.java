/*
 * Retrofit calls for loading all interests, loading a user's interests, and submitting the chosen
 * interests. Both submit overloads join interest names into a single comma-separated string that
 * InterestService sends as one query parameter.
 */
package cn.belrivel.api.interests;

import android.text.TextUtils;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.bean.InterestResult;
import cn.belrivel.bean.MyChannel;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;

import com.trs.channellib.channel.channel.ChannelEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InterestApi extends HttpHelper {


    public static void getAllInterests(BaseSubscriber<List<InterestResult>> baseSubscriber) {
        request(getService(InterestService.class).getAllInterests(), baseSubscriber);
    }

    public static void getUserInterests(BaseSubscriber<List<String>> baseSubscriber) {
        request(getService(InterestService.class).getUserInterests(), baseSubscriber);
    }


    /**
     * Channels whose type MyChannel marks as default are skipped. For items A (default), B and C,
     * the builder holds "B,C," and the trailing comma is cut, giving "B,C". A null or empty list,
     * or one with only default channels, submits an empty string.
     */
    public static void submitInterest(List<ChannelEntity> mSelectItems, BaseSubscriber<Object> baseSubscriber) {
        String interest = "";
        if (mSelectItems != null && mSelectItems.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ChannelEntity channelEntity : mSelectItems){
                if (MyChannel.isDefaultChannel(channelEntity.getChannelType())) {
                    continue;
                }
                stringBuilder.append(channelEntity.getName());
                stringBuilder.append(",");
            }
            if (!TextUtils.isEmpty(stringBuilder.toString()) && stringBuilder.toString().contains(",")) {
                interest = stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "").toString();
            }
        }
        request(getService(InterestService.class).submitInterest(interest), baseSubscriber);
    }

    /**
     * A null or empty map submits the fixed default list of five names. One or two entries call
     * onFailed with code -1 and send no request.
     */
    public static void submitInterest(Map<Integer, String> interest, BaseSubscriber<Object> baseSubscriber) {
        String interestStr = "";
        if (interest != null && !interest.isEmpty()) {
            if (interest.size() < 3) {
                if (baseSubscriber != null) {
                    baseSubscriber.onFailed(-1, MyApplication.getInstance().getString(R.string.toast_at_least_select_three_interested));
                }
                return;
            }
            // Names are joined in the map's entry order, so {1:"X", 2:"Y", 3:"Z"} gives "X,Y,Z"
            // for a map that iterates by key. The last character is then removed; it is always a
            // comma here, because the map has at least three entries.
            Iterator<Map.Entry<Integer, String>> iterator = interest.entrySet().iterator();

            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();

                stringBuilder.append(entry.getValue());
                stringBuilder.append(",");
            }
             interestStr = stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "").toString();
        } else {
            //默认选中
            interestStr = "家常菜,烘焙,宝宝辅食,早餐,食疗养生";
        }


        request(getService(InterestService.class).submitInterest(interestStr), baseSubscriber);
    }

}
