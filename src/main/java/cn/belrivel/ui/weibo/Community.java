/*
 * An Android screen lists community posts in three tabs (latest reply, new posts, elite), each
 * held by an EcookerListBean. All three beans share one footer view, the same content maps and the
 * p_rMap mode flag. onCreate reads the "type", "topicid" and "text" extras, picks recommendtype,
 * may load cached recommendations, and starts the first load. doSearch runs PrepareData on a
 * worker thread, which fetches an id list and cuts it into pages of ten; refreshLisView then
 * appends the page on the UI thread. Switching tabs or pausing stashes each list into its temp
 * list with moveData2Temp, and showing a tab or resuming restores it with moveTemp2Data.
 */
package cn.belrivel.ui.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.RecommendPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.data.IndexDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboTool;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微博社区列表界面
 */
@SuppressLint("ResourceAsColor")
public class Community extends BelrivelActivity {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: ECOOKER is sent when
     * the friend view needs a login, WEIBOLOGIN when writing needs one, and WRITEWEIBO when the
     * write screen opens.
     */
    public static int WEIBO = 2;
    public static int ECOOKER = 3; // 登录请求码
    public static int MORE = 4;
    public static int WRITEWEIBO = 1; // 写微博请求码
    public static int WEIBOLOGIN = 5;
    /**
     * Clicks on the three tab buttons all go to btnListener, which switches lists by view id.
     */
    private Button lastreplyButton, // 最后回复按钮
            new_postsButton, elite_postButton; // 最新发布及精华帖按钮
    /**
     * This tab bar is hidden for the friend, brilliance and newtopic views and after a login for
     * the friend view, so those views show only one list.
     */
    private LinearLayout last_new;

    /**
     * The underline images are painted by setColor: the active tab's line turns orange and 3
     * pixels high, the others grey and 1 pixel high.
     */
    private ImageView writeTopic, // 写微薄按钮
            lastreply_line, new_post_line, elite_post_line;

    private LayoutInflater lf;

    /**
     * Recommended posts loaded from the local cache for the "hodgepodge" type, with expired ones
     * dropped; PrepareData puts them in front of a list's first page.
     */
    private ArrayList<RecommendPo> rePo; // 存储推荐微薄

    /**
     * The Handler is created during field initialisation, which runs on the thread that builds the
     * activity; refreshLisView posts to it so that worker-thread results reach the adapters on
     * that thread.
     */
    private Handler handler = new Handler();

    private TextView back, titleLayout;

    private Api api;

    private NetTool netTool = new NetTool();

    /**
     * The local cache database, read only by getRecommend, which opens and closes it around one
     * lookup.
     */
    private IndexDbAdapter indb; // 本地缓存

    /**
     * Shows a toast for each Message whose obj is the text; the worker thread in doSearch and the
     * catch in checkPostOrReply send to it.
     */
    private MessageHandler messageHandler = null;

    /**
     * One footer view is shared by all three lists; addOrRemoveFooterView attaches it only to the
     * list that is visible at the time.
     */
    private View footerView; // 底部提示
    private ProgressBar loadingBar; // 滚动条
    private TextView loadingText; // 滚动条的提示信息

    private ShowToast st;

    /**
     * Filled by WeiboTool.dealWeiboRecipe for each page and passed to all three list beans, so
     * every tab sees the same details.
     */
    private HashMap<String, ContentBean> hashMap; // 存储和Ecooker微薄相关的内容

    /**
     * Filled together with hashMap by WeiboTool.dealWeiboRecipe and shared with all three beans.
     */
    private HashMap<String, WeiboPo> weiboMap; // 存储Ecooker的微薄内容

    // 收藏表
    private HashMap<String, CollectionSharePo> collectionMap;

    /**
     * color_g is the grey of inactive tabs and color_o the orange of the active tab; both are read
     * in onCreate before initView uses them.
     */
    private int color_g, color_o; // 颜色

    /**
     * The full id list from the last fetch, shared by all tabs; PrepareData slices pages of ten
     * out of it until page passes 10 or is reset to 0.
     */
    private ArrayList<WeiboPo> data = null;

    /**
     * The 1-based index of the next ten-item slice of data; 0 means the next PrepareData call
     * fetches a new list, and each tab switch sets it back to 0.
     */
    private int page = 0; // 请求的页数
    /**
     * Copies of the "type", "topicid" and "text" extras from the starting intent; they are reused
     * when the screen restarts itself or opens the write screen.
     */
    private String gettype, gettopicid = "", gettext; // 接受转存的数据

    private EcookerListBean ecookerListBeanNew, ecookerListBeanReply,
            ecookerListBeanElite;

    /**
     * Key under which the recommendation JSON is cached in IndexDbAdapter.
     */
    private String recommendWeibo = "recommendWeibo";
    /**
     * Starts null, because field initialisers run before onCreate assigns gettype; onCreate and
     * each tab click give it a real value before they search.
     */
    private String type = gettype;
    /**
     * A single-entry map whose key "pr" holds "reply" or "post". It is handed to the list beans by
     * reference, so each update here is seen by them without being passed again.
     */
    private HashMap<String, String> p_rMap;
    /**
     * List type sent for the elite tab and for the first load of the brilliance and newtopic
     * views; set in onCreate from gettype.
     */
    private String recommendtype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call in this method or in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community);
        lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleLayout = ((TextView) findViewById(R.id.titleLayout));
        hashMap = new HashMap<String, ContentBean>();
        weiboMap = new HashMap<String, WeiboPo>();
        collectionMap = new HashMap<String, CollectionSharePo>();
        p_rMap = new HashMap<String, String>();
        // Starts in "reply" mode to match the latest-reply tab, which initView highlights by
        // default.
        p_rMap.put("pr", "reply");
        Intent intent = this.getIntent();
        gettype = intent.getStringExtra("type");
        gettopicid = intent.getStringExtra("topicid");
        gettext = intent.getStringExtra("text");
        rePo = new ArrayList<RecommendPo>();
        indb = new IndexDbAdapter(this);
        // Only the "hodgepodge" type loads cached recommendations; every other type leaves rePo as
        // the empty list created above.
        if (gettype.equals("hodgepodge")) {
            recommendtype = "all_recommend";
            rePo = getRecommend();
            DateSet dateSet = new DateSet();
            // The loop runs backwards so that remove(i) only shifts entries already checked. With
            // three entries where index 1 has expired, it visits 2, then 1 (removed, old 2 moves
            // to 1), then 0, and skips nothing.
            for (int i = rePo.size() - 1; i >= 0; i--) {

                String systemTime = dateSet.getDate();
                String deadtime = rePo.get(i).getDeadtime();
                // An entry is dropped when compare_date, given the current date and the entry's
                // deadline, returns 1.
                if (dateSet.compare_date(systemTime, deadtime) == 1) {
                    rePo.remove(i);
                }

            }
        } else if (gettype.equals("topic")) {
            // The mapping is: topic to "topic_recommend", brilliance to "all_recommend", newtopic
            // to "hodgepodge"; any other type leaves recommendtype null.
            recommendtype = "topic_recommend";
        } else if (gettype.equals("brilliance")) {
            recommendtype = "all_recommend";
        } else if (gettype.equals("newtopic")) {
            recommendtype = "hodgepodge";
        }
        titleLayout.setText(gettext);
        color_g = getResources().getColor(R.color.f888888);
        color_o = getResources().getColor(R.color.fff7600);
        // initView must run before the listeners below are attached, because back, writeTopic and
        // the tab buttons are null until it finds them.
        initView();

        // The footer is inflated once and shared; its loading bar and text are changed in place by
        // addOrRemoveFooterView.
        footerView = lf.inflate(R.layout.loading_view, null);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.loadingbar);
        loadingText = (TextView) footerView.findViewById(R.id.loadingtext);

        // All three beans receive the same footer, listeners, maps and p_rMap. The new and reply
        // beans also get rePo; the elite bean is built without it.
        ecookerListBeanNew = new EcookerListBean(this, footerView,
                (ListView) findViewById(R.id.communityList), sListener,
                listListener, hashMap, weiboMap, collectionMap, rePo,
                p_rMap);

        ecookerListBeanReply = new EcookerListBean(this, footerView,
                (ListView) findViewById(R.id.replyEcookerList), sListener,
                listListener, hashMap, weiboMap, collectionMap, rePo,
                p_rMap);

        ecookerListBeanElite = new EcookerListBean(this, footerView,
                (ListView) findViewById(R.id.eliteEcookerList), sListener,
                listListener, hashMap, weiboMap, collectionMap, p_rMap);

        api = new Api();
        st = new ShowToast(this);
        // MessageHandler shows its toasts through st, so st must exist before messageHandler is
        // built.
        messageHandler = new MessageHandler(st);

        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 写微薄

        writeTopic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writing needs the network and a stored user. Without a user the login screen
                // opens with WEIBOLOGIN, and onActivityResult then opens the write screen after a
                // successful login.
                if (netTool.networkAvaliable(Community.this)) {
                    GetUser gu = new GetUser(Community.this);
                    UsersPo po = gu.selectUserFromPhone();
                    if (po != null) {
                        Intent intent = new Intent(Community.this,
                                WriteWeibo.class);
                        intent.putExtra("tid", gettopicid);
                        intent.putExtra("text", gettext);
                        startActivityForResult(intent, WRITEWEIBO);
                    } else {
                        Intent i = new Intent(Community.this, LoginActivity.class);
                        startActivityForResult(i, WEIBOLOGIN);
                    }
                } else {
                    showNetToast();
                }

            }
        });

        // 给顶部的部分按钮添加监听

        lastreplyButton.setOnClickListener(btnListener);
        new_postsButton.setOnClickListener(btnListener);
        elite_postButton.setOnClickListener(btnListener);
        // The first load depends on gettype. Friend, brilliance and newtopic hide the write button
        // and tab bar and load in "post" mode; any other type loads latest replies.
        if (netTool.networkAvaliable(this)) {

            if (gettype.equals("friend")) {
                writeTopic.setVisibility(View.GONE);
                GetUser gu = new GetUser(Community.this);
                UsersPo po = gu.selectUserFromPhone();
                if (po != null) {
                    // If the reply bean already holds stashed items, they are restored instead of
                    // fetched again.
                    if (ecookerListBeanReply.getListTemp().size() == 0) {
                        last_new.setVisibility(View.GONE);
                        type = gettype;
                        if (p_rMap.size() > 0) {
                            p_rMap.remove("pr");
                        }
                        p_rMap.put("pr", "post");
                        doSearch(ecookerListBeanReply, type, gettopicid);
                    } else {
                        moveTemp2Data(ecookerListBeanReply);
                    }
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    // Without a stored user the friend list is not loaded here; onActivityResult
                    // loads it when the login returns RESULT_OK with ECOOKER.
                    startActivityForResult(i, ECOOKER);

                }
            } else if (gettype.equals("brilliance")) {
                writeTopic.setVisibility(View.GONE);
                if (ecookerListBeanElite.getListTemp().size() == 0) {
                    last_new.setVisibility(View.GONE);
                    type = gettype;
                    if (p_rMap.size() > 0) {
                        p_rMap.remove("pr");
                    }
                    p_rMap.put("pr", "post");

                    // The brilliance and newtopic views load into the reply bean with
                    // recommendtype, so their content appears in the reply list, which is the one
                    // setVisAndGone has not hidden.
                    doSearch(ecookerListBeanReply, recommendtype, gettopicid);
                } else {
                    moveTemp2Data(ecookerListBeanReply);
                }
            } else if (gettype.equals("newtopic")) {
                writeTopic.setVisibility(View.GONE);
                if (ecookerListBeanNew.getListTemp().size() == 0) {
                    last_new.setVisibility(View.GONE);
                    type = gettype;
                    if (p_rMap.size() > 0) {
                        p_rMap.remove("pr");
                    }
                    p_rMap.put("pr", "post");

                    doSearch(ecookerListBeanReply, recommendtype, gettopicid);
                } else {
                    moveTemp2Data(ecookerListBeanReply);
                }
            } else {
                // For example, a "topic" screen searches "topic_reply"; the same suffix is used
                // when the latest-reply tab is clicked.
                type = gettype + "_reply";
                doSearch(ecookerListBeanReply, type, gettopicid);
            }
		} else {
			// This toast uses its own text; doSearch uses showNetToast for the same case.
			showNoNetToast("无法连接网络");
		}

    }

    /**
     * 监听按钮
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        // The clicked view's id selects the tab in checkPostOrReply.
        public void onClick(View v) {
            checkPostOrReply(v.getId());
        }
    };

    /**
     * It first stashes every list into its temp list, shows only the chosen list, recolours the
     * tabs, and sets page to 0 so the next PrepareData fetches a fresh id list. The tab is then
     * filled again from its temp list, or searched when that is empty. An
     * IndexOutOfBoundsException becomes a toast.
     */
    private void checkPostOrReply(int id) {
        try {
            int viewId = id;
            moveData2Temp();
            setVisAndGone(viewId);
            if (viewId == R.id.new_posts) {
                setColor("new_post");
                page = 0;
                // New posts search with the plain type, while latest replies add "_reply" and
                // elite uses recommendtype.
                type = gettype;
                if (p_rMap.size() > 0) {
                    p_rMap.remove("pr");
                }
                p_rMap.put("pr", "post");
                if (ecookerListBeanNew.getListTemp().size() == 0) {
                    doSearch(ecookerListBeanNew, type, gettopicid);
                } else {
                    moveTemp2Data(ecookerListBeanNew);
                    ecookerListBeanNew.getAdapter().notifyDataSetChanged();
                }

            } else if (viewId == R.id.lastreply) {
                setColor("lastreply");
                page = 0;
                type = gettype + "_reply";
                if (p_rMap.size() > 0) {
                    p_rMap.remove("pr");
                }
                p_rMap.put("pr", "reply");
                if (ecookerListBeanReply.getListTemp().size() == 0) {
                    doSearch(ecookerListBeanReply, type, gettopicid);
                } else {
                    moveTemp2Data(ecookerListBeanReply);
                }
            } else if (viewId == R.id.elite_post) {
                setColor("elite_post");
                page = 0;
                type = gettype;
                if (p_rMap.size() > 0) {
                    p_rMap.remove("pr");
                }
                p_rMap.put("pr", "post");
                if (ecookerListBeanElite.getListTemp().size() == 0) {

                    // Elite searches with recommendtype, the same type the scroll listener uses
                    // for this list.
                    doSearch(ecookerListBeanElite, recommendtype, gettopicid);

                } else {
                    moveTemp2Data(ecookerListBeanElite);

                    ecookerListBeanElite.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Message msg = new Message();
            msg.obj = "内容异常，请稍候再试！";
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * It hides all three lists and refreshes their adapters, then shows the one matching viewId;
     * an id that matches no tab leaves all three hidden.
     */
    private void setVisAndGone(int viewId) {
        ecookerListBeanNew.getListView().setVisibility(View.GONE);
        ecookerListBeanReply.getListView().setVisibility(View.GONE);
        ecookerListBeanElite.getListView().setVisibility(View.GONE);
        ecookerListBeanNew.getAdapter().notifyDataSetChanged();
        ecookerListBeanReply.getAdapter().notifyDataSetChanged();
        ecookerListBeanElite.getAdapter().notifyDataSetChanged();
        if (viewId == R.id.new_posts) {
            ecookerListBeanNew.getListView().setVisibility(View.VISIBLE);
        } else if (viewId == R.id.lastreply) {
            ecookerListBeanReply.getListView().setVisibility(View.VISIBLE);
        } else if (viewId == R.id.elite_post) {
            ecookerListBeanElite.getListView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are resumed here and paused in onPause.
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
        if (ecookerListBeanNew != null || ecookerListBeanReply != null
                || ecookerListBeanElite != null) {
            // It restores whichever list is visible from the temp list that onPause filled.
            checkListVis();
        }
    }

    /**
     * 获得推荐
     */
    private ArrayList<RecommendPo> getRecommend() {
        // It returns the recommendations parsed from the cached JSON string. A missing or empty
        // string gives an empty list, and an exception is printed and returns whatever list was
        // built so far.
        ArrayList<RecommendPo> list = new ArrayList<RecommendPo>();
        try {
            indb.open();
            String line = indb.getContent(recommendWeibo);
            if (line != null && line.length() > 0) {
                list = JsonToObject.stringToRecommendPoList(line);
            }
            indb.closeclose();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The views found here are used by the listeners and setColor, so this must run after
        // setContentView.
        writeTopic = (ImageView) findViewById(R.id.writetopic);
        last_new = (LinearLayout) findViewById(R.id.lastandnew);
        back = (TextView) findViewById(R.id.back);
        lastreplyButton = (Button) findViewById(R.id.lastreply);
        new_postsButton = (Button) findViewById(R.id.new_posts);
        elite_postButton = (Button) findViewById(R.id.elite_post);
        lastreply_line = (ImageView) findViewById(R.id.lastreply_line);
        new_post_line = (ImageView) findViewById(R.id.new_posts_line);
        elite_post_line = (ImageView) findViewById(R.id.elite_post_line);

        // Latest reply is the tab highlighted at start, matching the "reply" value in p_rMap.
        setColor("lastreply");

    }

    /**
     * initButtonView resets all tabs to grey first, so exactly one tab ends up highlighted; a
     * string other than the three names changes nothing.
     */
    private void setColor(String type) {
        if (type.equals("lastreply")) {
            initButtonView();
            lastreply_line.setBackgroundColor(color_o);
            lastreplyButton.setTextColor(color_o);
            lastreply_line.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 3, 1));
        } else if (type.equals("new_post")) {
            initButtonView();
            new_postsButton.setTextColor(color_o);
            new_post_line.setBackgroundColor(color_o);
            new_post_line.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 3, 1));
        } else if (type.equals("elite_post")) {
            initButtonView();
            elite_postButton.setTextColor(color_o);
            elite_post_line.setBackgroundColor(color_o);
            elite_post_line.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 3, 1));
        }
    }

    private void initButtonView() {
        new_postsButton.setTextColor(color_g);
        new_post_line.setBackgroundColor(color_g);
        // Each line gets weight 1 and height 1; setColor raises the chosen one to 3.
        new_post_line.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 1, 1));
        lastreply_line.setBackgroundColor(color_g);
        lastreplyButton.setTextColor(color_g);
        lastreply_line.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 1, 1));
        elite_post_line.setBackgroundColor(color_g);
        elite_postButton.setTextColor(color_g);
        elite_post_line.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 1, 1));

    }

    // 暂停
    @Override
    public void onPause() {
        // Moving the lists into their temp lists here lets onResume restore them, together with
        // the saved scroll position.
        super.onPause();
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
        moveData2Temp();
    }

    private void checkListVis() {

        // For each visible list, it appends the stashed items, refreshes the adapter and scrolls
        // back to the position that setSelecter recorded in moveData2Temp.
        if (ecookerListBeanNew.getListView().getVisibility() == View.VISIBLE) {
            moveTemp2Data(ecookerListBeanNew);

            ecookerListBeanNew.getAdapter().notifyDataSetChanged();
            ecookerListBeanNew.getListView().setSelection(
                            ecookerListBeanNew.getSelecter());
        }
        if (ecookerListBeanReply.getListView().getVisibility() == View.VISIBLE) {
            moveTemp2Data(ecookerListBeanReply);

            ecookerListBeanReply.getAdapter().notifyDataSetChanged();
            ecookerListBeanReply.getListView().setSelection(
                            ecookerListBeanReply.getSelecter());

        }
        if (ecookerListBeanElite.getListView().getVisibility() == View.VISIBLE) {
            moveTemp2Data(ecookerListBeanElite);

            ecookerListBeanElite.getAdapter().notifyDataSetChanged();
            ecookerListBeanElite.getListView().setSelection(
                            ecookerListBeanElite.getSelecter());
        }

    }

    /** 显示提示 */
    protected void showNoNetToast(String message) {

		// The toast uses the custom R.layout.toast view with the message placed in its content
		// TextView, and stays up for LENGTH_LONG.
		View view = this.inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled; a cancelled login or write screen leaves this screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == WEIBO) {
                GetUser gu = new GetUser(this);
                UsersPo po = gu.selectUserFromPhone();
                if (po != null) {

                    last_new.setVisibility(View.GONE);
                    Intent i = new Intent(this, WriteWeibo.class);
                    startActivity(i);
                }

            }
            if (requestCode == WRITEWEIBO) {
                // After a post is written, the screen finishes and starts a fresh copy of itself
                // with the same three extras, so the lists reload from page 0.
                Intent intent2 = new Intent(this, Community.class);
                intent2.putExtra("type", gettype);
                intent2.putExtra("topicid", gettopicid);
                intent2.putExtra("text", gettext);
                finish();
                startActivity(intent2);

            }
            if (requestCode == WEIBOLOGIN) {
                // After a login that was started from the write button, the write screen opens
                // with the same topic id and text.
                Intent intent3 = new Intent(this, WriteWeibo.class);
                intent3.putExtra("tid", gettopicid);
                intent3.putExtra("text", gettext);
                startActivityForResult(intent3, WRITEWEIBO);
            }
            // After a login for the friend view, it performs the first load that onCreate skipped,
            // in "post" mode and with gettype as the list type.
            if (requestCode == ECOOKER) {
                if (p_rMap.size() > 0) {
                    p_rMap.remove("pr");
                }
                p_rMap.put("pr", "post");
                last_new.setVisibility(View.GONE);
                if (ecookerListBeanReply.getListTemp().size() == 0) {
                    doSearch(ecookerListBeanReply, gettype, gettopicid);
                } else {
                    moveTemp2Data(ecookerListBeanReply);

                }
            }

        }
    }

    /**
     * 添加Footerview
     */
    private void addOrRemoveFooterView(String type,
            EcookerListBean ecookerListBean) {

        // "addload" shows the spinner and loading text and attaches the footer; "remove" detaches
        // it; "addcomplete" switches to the completion text. The spinner and text change even when
        // the list is hidden, but attaching and detaching happen only on the visible list.
        if (type.equals("addload")) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.loading_text);
            if (ecookerListBean.getListView().getVisibility() == View.VISIBLE) {
                ecookerListBean.getListView().addFooterView(footerView);
            }

        } else if (type.equals("remove")) {
            if (ecookerListBean.getListView().getVisibility() == View.VISIBLE) {
                ecookerListBean.getListView().removeFooterView(footerView);
            }

        } else if (type.equals("addcomplete")) {
            if (ecookerListBean.getListView().getVisibility() == View.VISIBLE) {
                // Removing before adding keeps the shared footer from being attached twice when
                // "addcomplete" follows an "addload".
                ecookerListBean.getListView().removeFooterView(footerView);
                loadingBar.setVisibility(View.GONE);
                loadingText.setText(R.string.loading_complete);
                ecookerListBean.getListView().addFooterView(footerView);
            }
        }
    }

    /**
     * 列表滚动监听
     */
    private AbsListView.OnScrollListener sListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scrolling stops at the bottom when the last visible position equals the adapter's
            // last index. For example, with 20 items, position 19 triggers a search for the next
            // page of the visible list.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (ecookerListBeanReply.getListView().getVisibility() == View.VISIBLE
                        && view.getLastVisiblePosition() == ecookerListBeanReply
                                .getAdapter().getCount() - 1) {

                    doSearch(ecookerListBeanReply, type, gettopicid);

                }
                if (ecookerListBeanNew.getListView().getVisibility() == View.VISIBLE
                        && view.getLastVisiblePosition() == ecookerListBeanNew
                                .getAdapter().getCount() - 1) {

                    doSearch(ecookerListBeanNew, type, gettopicid);

                }
                if (ecookerListBeanElite.getListView().getVisibility() == View.VISIBLE
                        && view.getLastVisiblePosition() == ecookerListBeanElite
                                .getAdapter().getCount() - 1) {

                    // The elite list pages with recommendtype; the other two lists use the current
                    // type field.
                    doSearch(ecookerListBeanElite, recommendtype,
                            gettopicid);

                }
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 列表OnItemClick监听
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        // The bean is chosen from the clicked ListView's id. The size check skips positions past
        // the bean's list, such as the footer row, so nothing opens for them.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            int viewId = parent.getId(); // 返回点击的ListView id

            WeiboPo weiboPo = null;
            Intent i = new Intent(Community.this, WeiboContent.class);
            if (viewId == R.id.communityList) {
                if (ecookerListBeanNew.getList().size() > position) {
                    weiboPo = ecookerListBeanNew.getList().get(position);
                }
            } else if (viewId == R.id.replyEcookerList) {
                if (ecookerListBeanReply.getList().size() > position) {
                    weiboPo = ecookerListBeanReply.getList().get(position);
                }
            } else if (viewId == R.id.eliteEcookerList) {
                if (ecookerListBeanElite.getList().size() > position) {
                    weiboPo = ecookerListBeanElite.getList().get(position);
                }
            }

            if (weiboPo != null) {
                // The detail screen gets the topic id and the clicked post's id.
                i.putExtra("topictypeid", gettopicid);
                i.putExtra("mid", weiboPo.getId());
                startActivity(i);
            }
        }
    };

    public void doSearch(final EcookerListBean ecookerListBean,
            final String type, final String topicid) {
        NetTool netTool = new NetTool();
        if (netTool.networkAvaliable(this)) {
            // Removing the footer first keeps the shared view from being attached twice before the
            // loading state is added.
            addOrRemoveFooterView("remove", ecookerListBean);
            addOrRemoveFooterView("addload", ecookerListBean);
            // PrepareData does network calls, so it runs on a new thread. refreshLisView then
            // moves the result back to the UI thread, and any exception becomes a toast through
            // messageHandler.
            new Thread() {
                @Override
                public void run() {
                    try {
                        ArrayList<WeiboPo> list = PrepareData(ecookerListBean,
                                type, topicid);
                        refreshLisView(ecookerListBean, list);

                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.obj = "网络异常，请重试";
                        messageHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }.start();
		} else {
			showNetToast(Toast.LENGTH_SHORT);
		}
    }

    /** 显示提示 */
    protected void showNetToast(int type) {
        // The text is fixed; the parameter is only the toast duration, such as Toast.LENGTH_SHORT.
        View view = this.inflateView(R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText("无法连接网络");

        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(type);

        toast.show();
    }

    // 准备数据
    private synchronized ArrayList<WeiboPo> PrepareData(EcookerListBean ecookerListBean,
            String type, String topicid) {
        ArrayList<WeiboPo> reList = new ArrayList<WeiboPo>();
        try {
            ArrayList<WeiboPo> wo = new ArrayList<WeiboPo>();
            ArrayList<WeiboPo> daArrayList = new ArrayList<WeiboPo>();
            // 首次请求或本地数据已翻完10页时重新请求列表
            if (page > 10 || page == 0) {

                if (type.equals("friend")) {

                    // When the list already has items, the id of its last item is passed as the
                    // position to continue from; otherwise the list is fetched from the start.
                    if (ecookerListBean.getList().size() > 0) {
                        WeiboPo wpo = ecookerListBean.getList().get(
                                ecookerListBean.getList().size() - 1);
                        data = api.selectWeiboIdListeBelrivel(type, "", wpo
                                .getId(), Community.this);

                    } else {

                        // On a first load, recommended posts are fetched one by one by id and
                        // later placed in front of the page.
                        for (int i = 0; i < rePo.size(); i++) {
                            wo.add(api.selectWeiboById(rePo.get(i).getWid()));
                        }
                        data = api.selectWeiboIdListeBelrivel(type, "", "",
                                Community.this);
                    }
                } else {
                    if (ecookerListBean.getList().size() > 0) {
                        WeiboPo wpo = ecookerListBean.getList().get(
                                ecookerListBean.getList().size() - 1);
                        data = api.selectWeiboIdList(type, topicid, wpo
                                .getId());

                    } else {
                        // The elite list never gets the recommended posts in front of its first
                        // page.
                        if (ecookerListBeanElite.getListView().getVisibility() != View.VISIBLE) {
                            for (int i = 0; i < rePo.size(); i++) {
                                wo.add(api.selectWeiboById(rePo.get(i)
                                        .getWid()));
                            }
                        }
                        data = api.selectWeiboIdList(type, topicid, "");

                    }

                }

                page = 1;
            }

            // Page n covers indices (n-1)*10 through n*10-1: page 1 reads 0 to 9 and page 3 reads
            // 20 to 29. Indices past data.size() are skipped, and only entries whose disabled flag
            // is "0" are kept.
            for (int i = (page - 1) * 10; i < page * 10; i++) {
                if (i < data.size()) {
                    if (data.get(i).getDisabled().equals("0")) {
                        daArrayList.add(data.get(i));
                    }

                }
            }
            if (wo.size() > 0) {

                reList.addAll(wo);
            }
            if (daArrayList.size() > 0) {

                reList.addAll(daArrayList);

                // page advances only when the slice kept at least one entry. If every entry was
                // disabled or past the end, the next call reads the same slice again.
                page++;
                // 带出具体内容
                WeiboTool.dealWeiboRecipe(daArrayList, hashMap, weiboMap,
                        collectionMap, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reList;
    }

    /**
     * For each list that has items, it records the scroll position, replaces the temp list's
     * contents with the list, and empties the list. Lists that are already empty keep their
     * earlier temp contents.
     */
    private void moveData2Temp() {
        if (ecookerListBeanNew.getList().size() > 0) {
            ecookerListBeanNew.setSelecter();
            ecookerListBeanNew.getListTemp().removeAll(
                    ecookerListBeanNew.getListTemp());
            ecookerListBeanNew.getListTemp().addAll(
                    ecookerListBeanNew.getList());
            ecookerListBeanNew.getList().removeAll(ecookerListBeanNew.getList());
            ecookerListBeanNew.getAdapter().notifyDataSetChanged();
        }

        if (ecookerListBeanReply.getList().size() > 0) {
            ecookerListBeanReply.setSelecter();

            ecookerListBeanReply.getListTemp().removeAll(
                    ecookerListBeanReply.getListTemp());
            ecookerListBeanReply.getListTemp().addAll(
                    ecookerListBeanReply.getList());
            ecookerListBeanReply.getList().removeAll(
                    ecookerListBeanReply.getList());
            ecookerListBeanReply.getAdapter().notifyDataSetChanged();
        }

        if (ecookerListBeanElite.getList().size() > 0) {

            ecookerListBeanElite.setSelecter();
            ecookerListBeanElite.getListTemp().removeAll(
                    ecookerListBeanElite.getListTemp());
            ecookerListBeanElite.getListTemp().addAll(
                    ecookerListBeanElite.getList());

            ecookerListBeanElite.getList().removeAll(
                    ecookerListBeanElite.getList());
            ecookerListBeanElite.getAdapter().notifyDataSetChanged();

        }

    }

    /**
     * It appends the temp items to the visible list without clearing temp, so temp keeps its copy
     * until the next moveData2Temp overwrites it.
     */
    private void moveTemp2Data(EcookerListBean ecookerListBean) {
        ecookerListBean.getList().addAll(ecookerListBean.getListTemp());
    }

    /** 刷新列表 */
    private void refreshLisView(final EcookerListBean ecookerListBean,
            final ArrayList<WeiboPo> reList) {

        // Posting to the UI-thread handler is needed because the list adapters and footer may only
        // be changed on that thread. A non-empty page removes the footer, and an empty page shows
        // the completion footer before the items are appended.
        handler.post(new Runnable() {
            public void run() {
                if (reList.size() > 0) {

                    addOrRemoveFooterView("remove", ecookerListBean);

                } else {
                    addOrRemoveFooterView("addcomplete", ecookerListBean);
                }
                ecookerListBean.getList().addAll(reList);
                ecookerListBean.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
