/*
 * Shows the user's private-message conversations with pull-to-refresh and load-more paging. Paging
 * sends the id of the last loaded item, where an empty id asks for the first page, and loadType
 * tells the shared response handler whether to replace or append. Tapping a row opens that
 * conversation; its delete button asks the server to remove the conversation and then drops the
 * row. Opening the screen also reports the "secret" type as read.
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
import cn.belrivel.bean.BaseResponse;
import cn.belrivel.bean.BelriVelMessage;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.PrivateMsg;
import cn.belrivel.ui.adapter.MessageAdapter;
import cn.belrivel.ui.user.PrivateMessage;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MiniSlideRightLayout;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MessageFragment extends BaseFragment {

    private MySmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    // 0 = refresh, 1 = load more
    private int loadType;
    /**
     * Paging cursor: empty for the first page, otherwise the id of the last item received so far.
     */
    private String lastId = "";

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
                // Keeps lastId, so the request continues after the last item already shown.
                loadType = 1;
                getMessageList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadType = 0;
                // Refresh resets the cursor and clears the no-more-data state, so load-more works
                // again after the list had reached its end.
                lastId = "";
                refreshLayout.setNoMoreData(false);
                getMessageList();
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        messageAdapter = new MessageAdapter();
        // Gives the adapter its RecyclerView before setEmptyView and the getViewByPosition calls
        // below, which use it.
        messageAdapter.bindToRecyclerView(recyclerView);
        messageAdapter.setEmptyView(R.layout.layout_default_empty);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvDelete:
                        // The row view exists only while it is on screen, so a null result just
                        // skips closing its slide menu.
                        MiniSlideRightLayout slideRightLayout = (MiniSlideRightLayout) messageAdapter.getViewByPosition(position, R.id.slideRightLayout);
                        if (slideRightLayout != null) {
                            slideRightLayout.smoothCloseSlide();
                        }
                        // Deletion runs whether or not the row view was found.
                        deleteMessage(position);
                        break;
                }
            }
        });
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MiniSlideRightLayout slideRightLayout = (MiniSlideRightLayout) messageAdapter.getViewByPosition(position, R.id.slideRightLayout);
                if (slideRightLayout != null) {
                    slideRightLayout.smoothCloseSlide();
                }
                jump2PrivateMessage(position);
            }
        });
        // Starts a refresh that goes through the onRefresh callback, so the first page loads with
        // loadType 0 and an empty cursor.
        refreshLayout.autoRefresh();
        // Reports messages of type "secret" as read; no callback is passed, so the result is
        // ignored.
        setReadState("secret");
    }

    private void jump2PrivateMessage(int position) {
        // A null item means the position is no longer in the adapter, and nothing opens.
        PrivateMsg privateMsg = messageAdapter.getItem(position);
        if (privateMsg == null) {
            return;
        }
        Intent intent = new Intent(activity, PrivateMessage.class);
        // Passes the sender's name and uid and the conversation's talk id to the conversation
        // screen.
        intent.putExtra("talkusername", privateMsg.getSendName());
        intent.putExtra("id", privateMsg.getTalkid());
        intent.putExtra("uid", privateMsg.getSenduid());
        startActivity(intent);
    }

    private void deleteMessage(int position) {
        final UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();
        final PrivateMsg privateMsg = messageAdapter.getItem(position);
        // Stops when there is no logged-in user or no item at that position; the user info is only
        // checked and never sent.
        if (usersPo == null || privateMsg == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("talkid", privateMsg.getTalkid());
        ApiUtil.post(this, "http://api.recipes.example/app/deletePrivateMessageByTalkid.shtml", requestParams, new ApiCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoading();
                if ("1".equals(response.getState())) {
                    // A state of "1" means success; the row is removed at the position captured
                    // when the button was clicked.
                    messageAdapter.remove(position);
                } else {
                    // Any other state shows the server message, or a default delete-failed text
                    // when that message is empty.
                    ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "删除消息失败" : response.getMessage());
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show("删除消息失败");
            }
        });

    }

    private void setReadState(String secret) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", secret);
        ApiUtil.post(this, "http://api.recipes.example/app/haveRead.shtml", requestParams, null);
    }

    private void getMessageList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", lastId);
        ApiUtil.post(this, "http://api.recipes.example/app/selectPrivateMessage.shtml", requestParams, new ApiCallBack<BelriVelMessage>(BelriVelMessage.class) {
            @Override
            public void onSuccess(BelriVelMessage response) {
                List<PrivateMsg> messageList = response.getList();
                // A refresh replaces the whole list; a load-more appends only a non-null page.
                if (loadType == 0) {
                    messageAdapter.setNewData(messageList);
                } else {
                    if (messageList != null) {
                        messageAdapter.addData(messageList);
                    }
                }
                if (messageList != null && !messageList.isEmpty()) {
                    // Only a non-empty page moves the cursor, so an empty page leaves the next
                    // request unchanged.
                    lastId = messageList.get(messageList.size() - 1).getId();
                }
                // Passes loadType, success, and a flag that is true when the page is null or has
                // no items; for example, a page of 0 items passes true.
                refreshLayout.finish(loadType, true, messageList == null || messageList.size() <= 0);
            }

            @Override
            public void onFailed() {
                // A failed request reports no success and does not set the no-more-data flag.
                refreshLayout.finish(loadType, false, false);
            }
        });
    }
}
