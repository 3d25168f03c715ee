/*
 * Discussion rows whose layout and binding all come from WeiboContentAdapter; this subclass only
 * passes its data through.
 */
package cn.belrivel.adapter;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;

/**
 * The discussion rows in NewSelectList's header: the floors of WeiboContentAdapter.
 */
public class HeaderPoAdapter extends WeiboContentAdapter {

    /**
     * The list and the three String-keyed maps reach WeiboContentAdapter unchanged, and nothing is
     * added here.
     */
    public HeaderPoAdapter(Activity activity, List<WeiboDiscussionPo> objects, Map<String, ContentBean> caipudata,
                           Map<String, WeiboPo> topicdata, Map<String, WeiboPo> wpoo) {
        super(activity, objects, caipudata, topicdata, wpoo);
    }
}
