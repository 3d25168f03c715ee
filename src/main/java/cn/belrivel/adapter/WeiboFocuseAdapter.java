package cn.belrivel.adapter;

import android.content.Context;

import java.util.List;

import cn.belrivel.bean.WeiboFocusePo;

/**
 * The linked weibo friends of WeiboLinkActivity: the rows of WeiBoLinkAdapter.
 */
public class WeiboFocuseAdapter extends WeiBoLinkAdapter {

    public WeiboFocuseAdapter(Context context, List<WeiboFocusePo> objects) {
        super(context, objects);
    }
}
