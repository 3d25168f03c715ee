/*
 * Shows the user's private-message conversations in a pull-to-refresh list that pages by message
 * id. loadTalkPrivateMsg posts the last seen id, "" for the first page. On state "200" it replaces
 * privateMsgList (empty id) or appends to it (non-empty id), and the adapter renders that list.
 * Refresh resets the id, load-more waits two seconds and sends the last item's id, and tapping an
 * item opens PrivateMessage with the conversation's sender name, talk id and sender uid. Page
 * start and end are reported to analytics in onResume and onPause.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.PrivateMsg;
import cn.belrivel.ui.adapter.OnPrivateMsgClickListener;
import cn.belrivel.ui.adapter.PrivateMsgAdapter;
import cn.belrivel.ui.user.PrivateMessage;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UserLoader;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**私信列表*/
public class PrivateMsgFragment extends Fragment {
    private View view;
    PullLoadMoreRecyclerView mRecyclerView;
    TextView tvEmpty;
    /**
     * The only list of messages; the adapter gets this same instance, so in-place changes show
     * after notifyDataSetChanged.
     */
    List<PrivateMsg> privateMsgList=new ArrayList<>();
    PrivateMsgAdapter mAdapter;
    /**
     * Paging cursor; an empty value asks for the first page and makes the response replace the
     * list.
     */
    String lastId="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_private_msg,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);

        // The spinner is shown before the first request. setPullLoadMoreCompleted clears it in
        // both the success and failure callbacks.
        mRecyclerView.setRefreshing(true);
        //1.加载私信列表
        loadTalkPrivateMsg("");
        //2.设置适配器
        mAdapter = new PrivateMsgAdapter(getActivity(), privateMsgList);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setAdapter(mAdapter);
        //3.设置事件监听
        mAdapter.setOnPrivateMsgClickListener(new OnPrivateMsgClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Ignores a click whose position is outside the current list.
                if (pos < privateMsgList.size()) {
                    PrivateMsg privateMsg = privateMsgList.get(pos);
                    new UserLoader(getActivity()).loadUser().getId();

                    Intent mIntent = new Intent(getActivity(), PrivateMessage.class);
                    mIntent.putExtra("talkusername", privateMsg.getSendName());
                    mIntent.putExtra("id", privateMsg.getTalkid());
                    mIntent.putExtra("uid", privateMsg.getSenduid());
                    startActivity(mIntent);
                }
            }
        });
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response clear the list before adding, so refresh
                // replaces rather than appends.
                lastId = "";
                loadTalkPrivateMsg(lastId);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no items there is no last id, so loading ends without a request.
                        if (privateMsgList != null && privateMsgList.size() > 0) {
                            int size = privateMsgList.size();
                            // For example, with 20 items loaded, the id of item 19 is sent as the
                            // cursor.
                            lastId = privateMsgList.get(size - 1).getId();
                            loadTalkPrivateMsg(lastId);
                        } else {
                            mRecyclerView.setPullLoadMoreCompleted();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * The handler reads the final lastId parameter, not the field, so each response decides
     * whether to clear by the cursor of its own request.
     */
    final void loadTalkPrivateMsg(final String lastId){
        RequestParams params = new RequestParams();
        params.put("id", lastId);
        AsyncHttpResponseHandler httpHandler=new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, Object> data = JsonParser.parseMap(content);
                if (data != null && data.size() > 0) {
                    String state = data.get("state").toString();
                    if (TextUtils.equals(state, "200")) {
                        // A first-page response empties the list before adding, so old
                        // conversations don't stay above the new ones.
                        if (TextUtils.isEmpty(lastId)) {
                            privateMsgList.clear();
                        }
                        List<PrivateMsg> msgList = JsonParser.parseList(data.get("list").toString());
                        if (msgList != null && msgList.size() > 0) {
                            privateMsgList.addAll(msgList);
                            mAdapter.notifyDataSetChanged();
                            tvEmpty.setVisibility(View.GONE);
                        }else{
                            mAdapter.notifyDataSetChanged();
                            tvEmpty.setVisibility(privateMsgList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        // A state other than 200 shows that state in a toast and leaves the list
                        // unchanged.
                        ToastUtil.show("网络异常(" + state + ")");
                    }
                }
                // Ends the spinner on every success path, including an unparsable or empty
                // response.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtil.show("网络异常");
            }
        };
        HttpClient.post(ApiUrls.TALK_PRIVATE_MSG,params,httpHandler);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records how long this page is visible.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
