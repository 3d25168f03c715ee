/*
 * Reports the outcome of a course purchase check: bought with its state, or not bought with price
 * and product id.
 */
package cn.belrivel.callback;

import cn.belrivel.bean.OnlineTeachStateBean;

public interface CourseStatusCheckCallBack {
    //购买了
    void courseBought( OnlineTeachStateBean.OnlineTeachStatePro bean);

    //没购买,跳转商品详情
    void courseNoBought(String price, String productId);
}
