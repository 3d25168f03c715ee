/*
 * Shows the user's notification list with pull-to-refresh and load-more, and marks notifications
 * as read. initData sets up the list, starts an automatic refresh, posts two read-state requests,
 * stores a count of 0 and sends two broadcasts. Paging state lives in loadType and lastId: a
 * refresh clears lastId and replaces the list, while a load-more sends the last seen id and
 * appends. Tapping a row opens a screen chosen by the item's target type, and tapping the user
 * name opens that user's page.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BelriVelNotify;
import cn.belrivel.model.MeRelated;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.activities.KitchenStoryDetailActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.adapter.NotifyAdapter;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class NotifyFragment extends BaseFragment {

    private NotifyAdapter notifyAdapter;

    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Set by the listener before each request and read in the response callback when the response
     * arrives.
     */
    private int loadType;//加载类型 0：刷新 1:加载更多
    /**
     * Cursor sent as the "id" parameter. It is reset to empty on refresh and advanced only when a
     * page has items.
     */
    private String lastId;
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    @Override
    protected int contentView() {
        return R.layout.fragment_message_or_notify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadType = 1;
                getNotifyList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadType = 0;
                lastId = "";
                // Clears an earlier no-more-data state so that load-more works again after a
                // refresh.
                refreshLayout.setNoMoreData(false);
                getNotifyList();
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        notifyAdapter = new NotifyAdapter();
        // bindToRecyclerView comes first because setEmptyView with a layout id inflates that
        // layout against the bound RecyclerView.
        notifyAdapter.bindToRecyclerView(recyclerView);
        notifyAdapter.setEmptyView(R.layout.layout_default_empty);
        recyclerView.setAdapter(notifyAdapter);
        notifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                notifyItemClick(position);
            }
        });
        notifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the user-name child opens the user page. Clicks on other children are
                // ignored.
                if(R.id.tvUserName==view.getId()){
                    jump2UserCenter(position);
                }
            }
        });
        // autoRefresh fires onRefresh above, which resets loadType and lastId before the first
        // request.
        refreshLayout.autoRefresh();
        // The read-state requests run alongside the first list load and do not wait for it.
        setReadState("secret");
        sharedPreferencesUtil.saveAboutMe(0);
        activity.sendBroadcast(new Intent("red_doit"));
        activity.sendBroadcast(new Intent("update_talk"));

        setReadState("aboutme");
    }

    private void jump2UserCenter(int position) {
        MeRelated item = notifyAdapter.getItem(position);
        if (item==null){
            return;
        }
        MeHomePageActivity.UserJumpToMeHomeActivity(activity,item.getUserid());
    }

    /**
     * item点击
     * @param position 位置
     */
    private void notifyItemClick(int position) {
        // Null when the position is outside the current data. The click then does nothing.
        MeRelated item = notifyAdapter.getItem(position);
        if (item==null){
            return;
        }
        String targetType = item.getTarget_type();
        String targettid = item.getTargettid();
        String userid = item.getUserid();
        Intent intent = new Intent();
        // "talk" opens through its own start helper and returns early. "user", "recipe",
        // "collectionsort" and "article" each fill the shared intent with the extra key their
        // screen reads; "user" passes userid and the others pass targettid, which "article" first
        // converts to an int. Any other type opens nothing.
        if (TextUtils.equals(targetType,"talk")){
            TalkDetailActivity.start(activity, targettid);
            return;
        }else if (TextUtils.equals(targetType,"user")){
            intent.setClass(activity, MeHomePageActivity.class);
            intent.putExtra("id",userid);
        }else if (TextUtils.equals(targetType,"recipe")){
            intent.setClass(activity, NewRecipDetail.class);
            intent.putExtra("_id",targettid);
        }else if (TextUtils.equals(targetType,"collectionsort")){
            intent.setClass(activity, CollectionSpecialActivity.class);
            intent.putExtra("sid",targettid);
        }else if (TextUtils.equals(targetType,"article")){
            intent.setClass(activity, KitchenStoryDetailActivity.class);
            intent.putExtra("id", Integer.parseInt(targettid));
        }else {
            return;
        }
        startActivity(intent);
    }

    private void getNotifyList() {
        RequestParams requestParams = new RequestParams();
        // lastId is empty after a refresh, so the first page is requested with an empty id.
        requestParams.put("id", lastId);
        ApiUtil.post(this, "https://api.recipes.example/app/getAboutMe.shtml", requestParams, new ApiCallBack<BelriVelNotify>(BelriVelNotify.class) {
            @Override
            public void onSuccess(BelriVelNotify t) {
                List<MeRelated> list = t.getList();
                // loadType is read when the response arrives. A refresh replaces the data even
                // with a null list, while a load-more appends only a non-null list.
                if (loadType == 0) {
                    notifyAdapter.setNewData(list);
                }else {
                    if(list!=null) {
                        notifyAdapter.addData(list);
                    }
                }
                // lastId advances only on a non-empty page. For example, a page whose last item
                // has id "57" makes the next load-more send "57".
                if(list!=null&&!list.isEmpty()) {
                    lastId = list.get(list.size() - 1).getId();
                }
                // The last argument marks the end of the data when the page was null or empty.
                refreshLayout.finish(loadType, true, (list == null || list.size() <= 0));
            }

            @Override
            public void onFailed() {
                // On failure both flags are false, so the list is not marked as finished.
                refreshLayout.finish(loadType, false, false);
            }
        });
    }

    /**
     * Posts the given type with a null callback, so the result is not handled here. initData calls
     * this for two types.
     */
    private void setReadState(String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        ApiUtil.post(this, "https://api.recipes.example/app/haveRead.shtml", params, null);
    }
}
