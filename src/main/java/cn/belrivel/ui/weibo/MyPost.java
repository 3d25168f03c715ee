/*
 * Shows one user's weibo posts and recipes, fetched through Api for the user id passed as the "id"
 * extra, in two lists switched by two tab buttons. onCreate builds a "more" footer for each list,
 * passes it with an item click listener to an EcookerListBean or a RecipeListBean, and starts the
 * first weibo load. Each load shows a cancelable progress dialog, queries on a new thread, appends
 * the results to the bean's list through runOnUiThread and notifies its adapter. Weibo pages
 * continue from the last loaded post's id, recipe pages from the counter start in steps of ten,
 * and problems reach the user as text sent to messagehandler.
 */
package cn.belrivel.ui.weibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主要负责显示用户的微薄列表和菜谱列表
 */
public class MyPost extends BelrivelActivity
{
    private ProgressDialog progressDialog = null;
    private HashMap<String, ContentBean> hashMap;
    private HashMap<String, WeiboPo> weiboMap;
    /**
     * The three maps are handed to EcookerListBean in onCreate and filled by
     * WeiboTool.dealWeiboRecipe for each weibo page, so the list bean and this class share them.
     */
    private HashMap<String, CollectionSharePo> collectionMap;
    private ArrayList<ContentBean> contentList = null;
    private EcookerListBean myCommunityListBean;
    private ListView listView = null;
    private ListView recpiceList = null;
    private RecipeListBean recipeListBean;
    private Button recipeBtn;
    private Button topicBtn;
    private String id;
    private View weiboAddMoreView;
    private NetTool netTool;
    private ShowToast sts;
    /**
     * Recipe page counter used by doSearchMyRecipe; it only grows when a page returns items, so an
     * empty page leaves the next request at the same offset.
     */
    private int start = 0;
    private View recipeAddMoreView;
    //设置是否菜谱已经获取
    private boolean hadGetDis = false;
    private MessageHandler messagehandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypostlist);

        // 实例化3个HashMap
        hashMap = new HashMap<String, ContentBean>();
        weiboMap = new HashMap<String, WeiboPo>();
        collectionMap = new HashMap<String, CollectionSharePo>();

        // 获取用户的ID
        Intent i = getIntent();
        Bundle b = i.getExtras();
        // The user id whose posts and recipes are loaded; every Api call in this class passes it.
        id = (String) b.get("id");

        // 初始化网络和提示
        netTool = new NetTool();
        sts = new ShowToast(MyPost.this);
        messagehandler = new MessageHandler(sts);

        // 获取微薄列表和菜谱列表;
        listView = (ListView) findViewById(R.id.topicList);
        recpiceList = (ListView) findViewById(R.id.recpiceList);

        // 添加微薄和菜谱的更多按键
        initRecipeAddMoreView();
        recipeListBean = new RecipeListBean(MyPost.this, recpiceList,
                recipeAddMoreView, recpiceListener);
        initWeiboAddMoreView();
        myCommunityListBean = new EcookerListBean(MyPost.this,
                (ListView) findViewById(R.id.topicList), weiboAddMoreView,
                listListener, hashMap, weiboMap, collectionMap);
        // 微薄按键的监听
        topicBtn = (Button) findViewById(R.id.topicBtn);
        topicBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Switching to the weibo tab only changes button styles and visibility; nothing is
                // reloaded.
                reSetButtonStyle();
                topicBtn.setBackgroundResource(R.drawable.chose_active);
                listView.setVisibility(View.VISIBLE);
                recpiceList.setVisibility(View.GONE);
            }
        });

        // 菜谱按键的监听
        recipeBtn = (Button) findViewById(R.id.recipeBtn);
        recipeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                reSetButtonStyle();
                recipeBtn.setBackgroundResource(R.drawable.chose_active);
                listView.setVisibility(View.GONE);
                recpiceList.setVisibility(View.VISIBLE);
                // The first opening of the recipe tab loads page 0; later pages are requested only
                // through the recipe footer.
                if (!hadGetDis)
                {
                    hadGetDis = true;
                    doSearchMyRecipe();
                }

            }
        });
        // Only weibo posts are loaded at start; the recipe list stays empty until its tab is
        // chosen.
        doSearch();
    }

    // 微薄列表的监听器
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            Intent i = new Intent(MyPost.this, WeiboContent.class);
            // Position indexes into the bean's list, whose items are WeiboPo.
            i.putExtra("mid", myCommunityListBean.getList().get(position)
                    .getId());
            startActivity(i);

        }
    };
    // 菜谱列表的监听器
    private AdapterView.OnItemClickListener recpiceListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long itemId)
        {
            Intent i = new Intent(MyPost.this, RecipeDetail.class);
            // Position indexes the list that PrepareMyRecipeData appends to; the recipe id goes to
            // RecipeDetail as "_id".
            i.putExtra("_id", recipeListBean.getList().get(position).getId());
            startActivity(i);
        }

    };

    /**
     * 简单的进行搜索
     */
    private void doSearch()
    {
        progressDialog = ProgressDialog.show(MyPost.this, "请稍等...",
                "获取查询内容...", true);
        progressDialog.setCancelable(true);
        new Thread() {
            public void run()
            {
                try
                {
                    PrepareData();
                    // PrepareData catches its own exceptions, so this empty message 0 reaches the
                    // list bean's adapter handler even when the fetch failed.
                    myCommunityListBean.getAdapterHander().sendEmptyMessage(0);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Dismissed on the worker thread once the work ends, whether or not it threw.
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * 获得微薄的查询内容
     */
    private void PrepareData()
    {
        Api api = new Api();
        try
        {
            // Fetches the user's latest posts, which form the first page of the weibo list.
            final ArrayList<WeiboPo> data = api.selectLastWeiboByUid(id);
            // 进行微薄菜谱的管理
            WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap, collectionMap,
                    this);
            // WeiboTool fills the three maps first; the results are then appended on the main
            // thread, as the added pages are.
            runOnUiThread(new Runnable() {
                public void run()
                {
                    myCommunityListBean.getList().addAll(data);
                    // notifyDataSetChanged runs after addAll on the main thread, so the adapter
                    // sees the new size.
                    myCommunityListBean.getAdapter().notifyDataSetChanged();
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 微薄更多按键添加设置
     */
    private void initWeiboAddMoreView()
    {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        weiboAddMoreView = mLayoutInflater.inflate(R.layout.addmore, null);
        weiboAddMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                doWeiboAddMore();
            }
        });
    }

    /**
     * 菜谱更多按键添加设置
     */
    private void initRecipeAddMoreView()
    {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recipeAddMoreView = mLayoutInflater.inflate(R.layout.addmore, null);
        recipeAddMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                doSearchMyRecipe();
            }
        });
    }

    /**
     * 当点击微薄更多按键后的搜索
     */
    private void doWeiboAddMore()
    {
        progressDialog = ProgressDialog.show(MyPost.this, "请稍等...",
                "获取查询内容...", true);
        progressDialog.setCancelable(true);
        new Thread() {
            public void run()
            {
                ArrayList<WeiboPo> wList = new ArrayList<WeiboPo>();
                Api api = new Api();
                try
                {
                    // The last loaded post's id marks where the next page starts; on an empty list
                    // size() - 1 is -1, get throws, and the catch only prints it before the dialog
                    // is dismissed.
                    WeiboPo wpo = myCommunityListBean.getList().get(
                            myCommunityListBean.getList().size() - 1);
                    // No request is made without a network connection; the user is told through
                    // messagehandler instead.
                    if (netTool.networkAvaliable(MyPost.this))
                    {
                        wList = api.selectNextPageWeiboByUidMid(id, wpo.getId());
                        // A null or empty page means there are no older posts, so nothing is
                        // appended and an end-of-list message is sent.
                        if (wList != null && wList.size() > 0)
                        {
                            WeiboTool.dealWeiboRecipe(wList, hashMap, weiboMap, collectionMap,
                                    MyPost.this);
                            // Copied into a final local so the UI runnable can capture it.
                            final ArrayList<WeiboPo> more = wList;
                            runOnUiThread(new Runnable() {
                                public void run()
                                {
                                    myCommunityListBean.getList().addAll(more);
                                    myCommunityListBean.getAdapter().notifyDataSetChanged();
                                }
                            });
                        } else
                        {
                            Message msg = new Message();
                            msg.obj = "已经到底了！";
                            messagehandler.sendMessage(msg);
                        }

                    } else
                    {
                        Message msg = new Message();
                        msg.obj = "无法连接网络";
                        messagehandler.sendMessage(msg);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }.start();
    }
    /**
     * 菜谱的更多按键搜索实现
     */
    private void doSearchMyRecipe()
    {
        progressDialog = ProgressDialog.show(MyPost.this, "请稍等...",
                "获取查询内容...", true);
        progressDialog.setCancelable(true);
        new Thread() {
            public void run()
            {
                try
                {

                    // start is read here and incremented inside PrepareMyRecipeData after a
                    // non-empty page, so repeated taps ask for offsets 0, 10, 20 and so on.
                    PrepareMyRecipeData(start * 10);
                    recipeListBean.getAdapterHander().sendEmptyMessage(0);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }.start();
    }
    /**
     * 获得所有的菜谱内容.需要uid
     */
    private void PrepareMyRecipeData(int num)
    {
        Api api = new Api();
        try
        {
            contentList = api.getUserContentByUidPage(id, num);
            // If the Api returns null, size() throws, the catch prints it and start is not
            // advanced.
            if (contentList.size() > 0)
            {
                final ArrayList<ContentBean> more = contentList;
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        recipeListBean.getList().addAll(more);
                        recipeListBean.getAdapter().notifyDataSetChanged();
                    }
                });
                start++;
            } else
            {
                Message msg = new Message();
                msg.obj = "已经到底了";
                messagehandler.sendMessage(msg);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
/**
 * 重新设置按键style
 */
    private void reSetButtonStyle()
    {
        // Both buttons are reset to inactive first, so only the button the caller styles
        // afterwards appears active.
        recipeBtn.setBackgroundResource(R.drawable.chose_disactive);
        topicBtn.setBackgroundResource(R.drawable.chose_disactive);
    }
}
