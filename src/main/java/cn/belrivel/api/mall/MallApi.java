/*
 * Asks the mall service whether the current user has the mall internal-test qualification and
 * hands the string result to the caller's subscriber.
 */
package cn.belrivel.api.mall;

import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;

public class MallApi extends HttpHelper {

    /**
     * 查询是否具有商城内测权限
     */
    public static void getMallCheckQualification(BaseSubscriber<String> subscriber) {
        request(getService(MallService.class).getMallCheckQualification(), subscriber);
    }
}
