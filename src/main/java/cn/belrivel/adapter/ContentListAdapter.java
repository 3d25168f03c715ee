package cn.belrivel.adapter;

import android.app.Activity;

import java.util.List;

import cn.belrivel.bean.ContentBean;

/**
 * The recipe list rows of RecipeListBean: the same rows as SearchAdapter; the flag shows each
 * recipe's review state.
 */
public class ContentListAdapter extends SearchAdapter {

    public ContentListAdapter(Activity activity, List<ContentBean> list) {
        super(activity, list);
    }

    public ContentListAdapter(Activity activity, List<ContentBean> list, boolean isShowState) {
        super(activity, list, isShowState);
    }
}
