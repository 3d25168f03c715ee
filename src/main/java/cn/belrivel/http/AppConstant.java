/*
 * Holds the two snackbar texts for adding and removing a like.
 */
package cn.belrivel.http;

public class AppConstant {

    //添加或者取消点赞
    public static final String SNACKBAR_LIKE = "已点赞";
    public static final String SNACKBAR_CACHE_LIKE = "取消点赞";

}
