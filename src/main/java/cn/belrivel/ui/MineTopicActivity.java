/*
 * Shows two lists for the user id passed in the intent: that user's latest weibo posts, and a list
 * fetched by selectWeiboIdList for the intent's type and the stored user id. Each list has its own
 * EcookerListBean, "load more" footer, click listener and set of three lookup maps, which
 * WeiboTool.dealWeiboRecipe fills. The two buttons switch which ListView is visible, and the
 * second list loads only the first time its button is pressed. Loads run on plain threads and pass
 * list changes to the UI thread through runOnUiThread or the bean's handler. Status texts go
 * through MessageHandler.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的主题的界面
 */
public class MineTopicActivity extends BelrivelActivity {

    private ArrayList<ContentBean> contentList = null;
    private ListView listView = null;
    private ListView recpiceList = null;
    private int start = 0;
    /**
     * Set on the first press of the second button so later presses only switch views; further
     * pages come from the footer.
     */
    private boolean hadGetDis = false;
    private MessageHandler messagehandler = null;
    /**
     * Page of 10 within the cached data: 0 means nothing fetched yet; a fetch resets it to 1, and
     * it grows by one after each non-empty slice is shown.
     */
    private int page = 0;
    private String id;
    private String type1;
    private EcookerListBean ecookerListBeanLike;
    private Api api = new Api();
    /**
     * Full result of the last selectWeiboIdList call, handed out in slices of 10 by
     * PrepareEnjoyData.
     */
    private ArrayList<WeiboPo> data = null;
    /**
     * Lookup maps for the second list; PrepareEnjoyData always fills these, whichever bean it is
     * given.
     */
    private HashMap<String, ContentBean> hashMaps;
    private HashMap<String, WeiboPo> weiboMaps;
    private HashMap<String, CollectionSharePo> collectionMaps;
    private String userid;
    private Button topicBtn;
    private Button enjoyBtn;
    private RelativeLayout backlayout;
    /**
     * Lookup maps for the first list, filled by PrepareData and doWeiboAddMore.
     */
    private HashMap<String, ContentBean> hashMap;
    private HashMap<String, WeiboPo> weiboMap;
    private HashMap<String, CollectionSharePo> collectionMap;
    private ShowToast sts;
    private NetTool netTool;
    private EcookerListBean myCommunityListBean;
    private View weiboAddMoreView;
    private View recipeAddMoreView;// 点击加载更多
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytopiclist);
        backlayout = (RelativeLayout) findViewById(R.id.backlayout);
        backlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hashMap = new HashMap<String, ContentBean>();
        weiboMap = new HashMap<String, WeiboPo>();
        collectionMap = new HashMap<String, CollectionSharePo>();
        hashMaps = new HashMap<String, ContentBean>();
        weiboMaps = new HashMap<String, WeiboPo>();
        collectionMaps = new HashMap<String, CollectionSharePo>();
        // The "id" extra must be a String or absent; with no extras at all this line throws.
        id = (String) getIntent().getExtras().get("id");
        type1 = getIntent().getStringExtra("type");
        netTool = new NetTool();
        sts = new ShowToast(MineTopicActivity.this);
        messagehandler = new MessageHandler(sts);
        // Used only by the second list's request.
        userid = sharedPreferencesUtil.getUserid(MineTopicActivity.this);
        listView = (ListView) findViewById(R.id.topicList);
        recpiceList = (ListView) findViewById(R.id.recpiceList);
        // Each footer view is inflated before its EcookerListBean is built because the bean takes
        // the view as a constructor argument.
        initRecipeAddMoreView();
        ecookerListBeanLike = new EcookerListBean(MineTopicActivity.this, ((ListView) findViewById(R.id.recpiceList)),
                this.recipeAddMoreView, recpiceListener, hashMaps, weiboMaps, collectionMaps);
        initWeiboAddMoreView();
        myCommunityListBean = new EcookerListBean(MineTopicActivity.this, ((ListView) findViewById(R.id.topicList)),
                this.weiboAddMoreView, listListener, hashMap, weiboMap, collectionMap);
        topicBtn = (Button) findViewById(R.id.topicBtn);
        topicBtn.setOnClickListener(new View.OnClickListener() {// 小忙动态和兴趣话题
                    public void onClick(View v) {
                        reSetButtonStyle();
                        enjoyBtn.setTextColor(getResources().getColor(R.color.f333333));
                        topicBtn.setTextColor(getResources().getColor(R.color.title));
                        topicBtn.setBackgroundResource(R.drawable.corners_all_round_messageleftpressed);
                        enjoyBtn.setBackgroundResource(R.drawable.corners_all_round_messageright);
                        listView.setVisibility(View.VISIBLE);
                        recpiceList.setVisibility(View.GONE);
                    }
                });

        enjoyBtn = (Button) findViewById(R.id.recipeBtn);// 喜欢的菜谱
        enjoyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reSetButtonStyle();
                topicBtn.setTextColor(getResources().getColor(R.color.f333333));
                enjoyBtn.setTextColor(getResources().getColor(R.color.title));
                enjoyBtn.setBackgroundResource(R.drawable.corners_all_round_messagerightpressed);
                topicBtn.setBackgroundResource(R.drawable.corners_all_round_messageleftnormal);
                listView.setVisibility(View.GONE);
                recpiceList.setVisibility(View.VISIBLE);
                // The first press triggers the first load of the second list.
                if (!hadGetDis) {
                    hadGetDis = true;
                    doSearchEnjoy(ecookerListBeanLike);
                }
            }
        });
        // Only the first list loads on entry.
        doSearch();
    }

    private void doSearch() {
        showProgress(MineTopicActivity.this);// 进入和加载更多数据时显示
        new Thread() {
            @Override
            public void run() {
                try {
                    PrepareData();
                    // Message 0 goes to the bean's handler instead of the adapter being touched
                    // from this worker thread.
                    myCommunityListBean.getAdapterHander().sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not loading threw, so the progress dialog is closed in every
                // case.
                dismissProgress();
            }
        }.start();
    }

    private void PrepareData() {
        Api api = new Api();
        try {
            // Errors are caught inside PrepareData itself, so doSearch still sends the handler
            // message even when nothing was added.
            ArrayList<WeiboPo> data = api.selectLastWeiboByUid(id);
            WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap, collectionMap, MineTopicActivity.this);
            myCommunityListBean.getList().addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWeiboAddMoreView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        weiboAddMoreView = inflater.inflate(R.layout.addmore, null);
        weiboAddMoreView.setOnClickListener(new View.OnClickListener() {// 点击加载更多
                    public void onClick(View v) {
                        doWeiboAddMore();
                    }
                });
    }

    private void initRecipeAddMoreView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recipeAddMoreView = inflater.inflate(R.layout.addmore, null);
        recipeAddMoreView.setOnClickListener(new View.OnClickListener() {// 点击加载更多
                    public void onClick(View v) {
                        doSearchEnjoy(ecookerListBeanLike);
                    }
                });
    }

    private void doWeiboAddMore() {
        showProgress(MineTopicActivity.this);// 进入和加载更多数据时显示
        new Thread() {
            @Override
            public void run() {
                ArrayList<WeiboPo> wList = new ArrayList<WeiboPo>();
                Api api = new Api();
                try {
                    // The last post's id is the cursor for the next page; if the list is empty,
                    // get(-1) throws, the catch below swallows it, and only the progress dialog is
                    // closed.
                    WeiboPo wpo = myCommunityListBean.getList().get(
                            myCommunityListBean.getList().size() - 1);
                    if (netTool.networkAvaliable(MineTopicActivity.this)) {
                        wList = api.selectNextPageWeiboByUidMid(id, wpo.getId());
                        // A null or empty page shows "已经到底了！" and leaves the list unchanged.
                        if (wList != null && wList.size() > 0) {
                            WeiboTool.dealWeiboRecipe(wList, hashMap, weiboMap, collectionMap, MineTopicActivity.this);
                            // A final copy is made so the Runnable can capture the page.
                            final ArrayList<WeiboPo> more = wList;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    myCommunityListBean.getList().addAll(more);
                                    myCommunityListBean.getAdapter().notifyDataSetChanged();
                                }
                            });
                        } else {
                            Message msg = new Message();
                            msg.obj = "已经到底了！";
                            messagehandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.obj = "无法连接网络";
                        messagehandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgress();// 关闭动画
            }
        }.start();
    }

    /**
     * Both callers pass ecookerListBeanLike; on failure the error text is shown and no handler
     * message is sent.
     */
    public void doSearchEnjoy(final EcookerListBean ecookerListBean) {
        showProgress(MineTopicActivity.this);// 进入和加载更多数据时显示
        new Thread() {
            @Override
            public void run() {
                try {
                    PrepareEnjoyData(ecookerListBean);
                    ecookerListBean.getAdapterHander().sendEmptyMessage(0);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.obj = "网络异常，请重试..";
                    messagehandler.sendMessage(msg);
                    e.printStackTrace();
                }
                dismissProgress();
            }
        }.start();
    }

    private void PrepareEnjoyData(EcookerListBean ecookerListBean) {
        try {
            ArrayList<WeiboPo> daArrayList = new ArrayList<WeiboPo>();
            // Fetches happen when page is 0 or after ten slices. Trace: page 0 fetches, resets to
            // 1, shows items 0..9, and moves to 2. Pages 2..10 show items 10..99. At page 11 the
            // next call fetches again from the last item's id, so each fetch serves up to 100
            // items.
            if (page > 10 || page == 0) {
                if (ecookerListBean.getList().size() > 0) {
                    WeiboPo wpo = ecookerListBean.getList().get(ecookerListBean.getList().size() - 1);
                    data = api.selectWeiboIdList(type1, userid, wpo.getId());
                } else {
                    data = api.selectWeiboIdList(type1, userid, "");
                }
                page = 1;
            }
            // For page 3, i runs 20..29; indexes at or past data.size() are skipped, so the last
            // slice can be short. A null data throws here and comes back to doSearchEnjoy as a
            // RuntimeException.
            for (int i = (page - 1) * 10; i < page * 10; i++) {
                if (i < data.size()) {
                    daArrayList.add(data.get(i));
                }
            }
            // An empty slice does not advance page, so while page is 1..10 the next call repeats
            // the same slice without fetching.
            if (daArrayList.size() > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ecookerListBean.getList().addAll(daArrayList);
                        ecookerListBean.getAdapter().notifyDataSetChanged();
                    }
                });
                page++;
                // The whole cached data is passed each time, not just the slice just shown.
                WeiboTool.dealWeiboRecipe(data, hashMaps, weiboMaps, collectionMaps, MineTopicActivity.this);
            } else {
                Message msg = new Message();
                msg.obj = "已经到底了";
                messagehandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so doSearchEnjoy shows its network-error text rather than sending the
            // refresh message.
            throw new RuntimeException(e);
        }
    }

    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(MineTopicActivity.this, WeiboContent.class);
            // The row position indexes the bean's list directly.
            i.putExtra("mid", myCommunityListBean.getList().get(position).getId());
            startActivity(i);
        }
    };

    private AdapterView.OnItemClickListener recpiceListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(MineTopicActivity.this, WeiboContent.class);
            i.putExtra("mid", ecookerListBeanLike.getList().get(position).getId());
            startActivity(i);
        }
    };

    /**
     * Both buttons get the inactive background before the caller sets each button's final style.
     */
    private void reSetButtonStyle() {
        enjoyBtn.setBackgroundResource(R.drawable.chose_disactive);
        topicBtn.setBackgroundResource(R.drawable.chose_disactive);
    }
}
