/*
 * Shows one article's detail screen and its comment thread. initData reads the article id from the
 * intent, sets up the WebView and posts for the article details. On a response it rebuilds the
 * comment adapter, requests the first comment page with cursor "0", then parses the details into a
 * KitchenStoryDetailBean that setDetailView renders: header image or video, author, description,
 * the HTML body and the like count. Later comment pages load when the scroll view reaches the
 * bottom, guarded by the shared isLoading flag. The main send action, item replies and likes first
 * pass canCommentOrLike.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.KitchenStoryDetailBean;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.UserBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.Api;
import cn.belrivel.http.Constant;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.popwindow.TalkDeletePopWin;
import cn.belrivel.ui.PhotoViewActivity;
import cn.belrivel.ui.adapter.NewTypeCommentAdapter2;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetDeviceId;
import cn.belrivel.util.GetPackageName;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShareUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.SslErrorManager;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.video.supports.JZMediaExo;
import cn.belrivel.widget.BelriVelJzvdStd;
import cn.belrivel.widget.LinearListView;
import cn.belrivel.widget.ObservableScrollView;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【厨房故事】的详情
 */
public class KitchenStoryDetailActivity extends NewBaseActivity {
    /**
     * Shows the article HTML and, after the mine_Image tap, the mall page; onDestroy destroys it
     * and sets it to null.
     */
    private WebView webView;
    private Button refreshBtn;
    private LinearLayout no_network_layout;
    private RelativeLayout backLayout;
    private ImageView mWechatMomentIv, mWechatIv, starIv;
    private ObservableScrollView mScrollView;
    private TextView tvSend;
    private RelativeLayout mRlVideo;
    private BelriVelJzvdStd jzvdStd;
    private RelativeLayout imageLayout;
    private ImageView photo;
    private ImageView videostop;
    private TextView recipeName;
    private ImageView ivAnchorHead, typeImage;
    private TextView tvAnchorName;
    private TextView tvDesc;
    private TextView tvTeachFollow;
    private RelativeLayout mInfoRl;
    private TextView recipeInfo;
    private TextView likeTv, readTv;
    /**
     * Assigned only when mine_Image is tapped, from the user manager's current login.
     */
    private UsersPo po;
    /**
     * The default send action for top-level comments; doReviewEvent swaps in a one-shot reply
     * listener, which puts this one back after it sends.
     */
    private View.OnClickListener replyListener;
    private LinearListView mCommentLv;
    private LinearLayout noCommentLayout;
    private LinearLayout llFooter;
    /**
     * Created on first use in doDelCommentEvent and reused afterwards; its commentId is reassigned
     * on each show.
     */
    private TalkDeletePopWin delCommentPop;
    private TextView mNoMoreTv;
    private EditText etComment;
    private InputMethodManager imm;
    private NewTypeCommentAdapter2 commentAdapter;
    private ImageView mine_Image;
    private Context mContext;
    /*** 每次加载【下】更多的评论传递进去的lastId*/
    public String lastTalkId;
    public String url = "";
    private NetTool netTool = new NetTool();
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
    /**
     * Share payload filled in setDetailView; until the details arrive, the share buttons send
     * whatever a newly constructed CommodityPo holds.
     */
    public CommodityPo commodityPo = new CommodityPo();
    private DisplayTool displayTool = new DisplayTool();

    /*** 当前文章的id*/
    private int articleid;
    /**
     * True blocks scroll-triggered page loads. It is set before each request and cleared when a
     * page arrives, a request fails or a response can't be parsed. It stays true once an empty
     * page comes back, so paging stops.
     */
    private boolean isLoading = false;
    /*** 评论的List*/
	private List<NewTalkCommentBean> commentPoList = new ArrayList<>();
    private SslErrorManager mSslErrorManager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_kitchen_story_detail;
    }

    @Override
    protected void initView() {
        // mContext is used by initWebView and by the WebViewClient progress callbacks, so it must
        // be set before initData runs.
        mContext = this;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView = (WebView) findViewById(R.id.webview_goods);
        refreshBtn = (Button) findViewById(R.id.refreshBtn);
        no_network_layout = (LinearLayout) findViewById(R.id.no_network_layout);
        backLayout = (RelativeLayout) findViewById(R.id.backlayout_goods);
        mWechatMomentIv = (ImageView) findViewById(R.id.wechatMomentIv);
        mWechatIv = (ImageView) findViewById(R.id.wechatIv);
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mRlVideo = (RelativeLayout)findViewById(R.id.rl_video_recipe_detail);
        jzvdStd = (BelriVelJzvdStd) findViewById(R.id.jzvdStd);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        photo = (ImageView) findViewById(R.id.photo);
        videostop = (ImageView) findViewById(R.id.videostop);
        recipeName = (TextView) findViewById(R.id.intitle);
        ivAnchorHead = (ImageView) findViewById(R.id.iv_online_anchor_head);
        typeImage = (ImageView) findViewById(R.id.type_image);
        tvAnchorName = (TextView) findViewById(R.id.tv_online_anchor_name);
        tvDesc = (TextView) findViewById(R.id.user_desc_tv);
        starIv = (ImageView) findViewById(R.id.view_talk_item_star);
        tvTeachFollow = (TextView) findViewById(R.id.tv_teach_follow);
        mInfoRl = (RelativeLayout) findViewById(R.id.rl_info);
        recipeInfo = (TextView) findViewById(R.id.info);
        likeTv = (TextView) findViewById(R.id.tv_talk_item_like);
        readTv = (TextView) findViewById(R.id.tv_talk_item_read);
        mCommentLv = (LinearListView) findViewById(R.id.linear_lv_comment_detail);
        noCommentLayout = (LinearLayout) findViewById(R.id.layout_talk_detail_no_comment);
        llFooter = (LinearLayout) findViewById(R.id.i_ll_me_center_footer);
        mNoMoreTv = (TextView) findViewById(R.id.tv_me_center_bottom);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvSend = (TextView) findViewById(R.id.tv_send_comment);
        ImageView ivNoNEwtWork = (ImageView) findViewById(R.id.ivNoNEwtWork);
        ((RequestBuilder) Glide.with(this).load(Integer.valueOf(R.drawable.no_network_icon)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivNoNEwtWork);
        mine_Image = (ImageView) findViewById(R.id.mine_Image);
    }

    @Override
    protected void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // Back first steps through the WebView's history, for example from the mall page,
                // and closes the screen only when there is nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // Refresh reruns all of initData: it recreates the SslErrorManager, reconfigures
                // the WebView and requests the details again. The layouts are switched right away,
                // while the results arrive asynchronously.
                initData();
                no_network_layout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            }
        });
        mine_Image.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // The login is read on each tap. A logged-in user gets the mall page loaded into
                // the article WebView; otherwise the login flow starts.
                po = BelrivelUserManager.getInstance().getUserInfo();
                mine_Image.setVisibility(View.VISIBLE);
                if (po != null) {
                    webView.loadUrl("http://api.recipes.example/public/getMallMineUrl.shtml");
                } else {
                    LoginManager.startLogin(mContext);
                }
            }
        });
        mWechatIv.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // The two share buttons differ only in the leading boolean passed to ShareContent.
                ShareUtil.share(KitchenStoryDetailActivity.this, new ShareContent(true, commodityPo.getTitle(), commodityPo.getDescription(), commodityPo.getImageid(), commodityPo.getUrl()));
            }
        });
        mWechatMomentIv.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                ShareUtil.share(KitchenStoryDetailActivity.this, new ShareContent(false, commodityPo.getTitle(), commodityPo.getDescription(), commodityPo.getImageid(), commodityPo.getUrl()));
            }
        });

        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
			@Override
            public void onScrollBottomListener(boolean scrollBottom) {
                // isLoading is set before the request starts, so further bottom events during the
                // request are ignored.
                if (scrollBottom && !isLoading) {
                    isLoading = true;
                    llFooter.setVisibility(View.VISIBLE);
                    loadCommendData();
                }
            }
        });

        replyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the empty check, so input made only of whitespace is
                // rejected.
                String commentTxt = etComment.getEditableText().toString().trim();
                // toggleSoftInput flips the keyboard's state rather than always hiding it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (TextUtils.isEmpty(commentTxt)) {
                    Toast.makeText(KitchenStoryDetailActivity.this.getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The login check comes after the empty check, so an empty comment never opens
                    // the login screen. The field is cleared before the request is posted, so the
                    // typed text is gone even if posting fails.
                    if (!canCommentOrLike()) return;
                    RequestParams commentParams = new RequestParams();
                    commentParams.put("articleid", "" + articleid);
                    commentParams.put("text", commentTxt);
                    // An empty id sends a top-level comment; doReviewEvent puts the id of the
                    // comment being replied to here instead.
                    commentParams.put("id", "");
                    etComment.setText("");
                    postComment(imm, commentParams);
                }
            }
        };
        tvSend.setOnClickListener(replyListener);
    }

    @Override
    protected void initData() {
        // replyListener and doReviewEvent use imm, so sending only works after initData has run.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSslErrorManager = new SslErrorManager(this);

        url = getIntent().getStringExtra("goodsUrl");
        // Defaults to 0 when the intent has no "id" extra; this id is sent with every request for
        // details, comments, likes and posts.
        articleid = getIntent().getIntExtra("id", 0);
        initWebView();
        getKitchenStoryDetail();
    }

    private void getKitchenStoryDetail() {
        RequestParams params = new RequestParams();
        params.put("id", articleid + "");
        // Paging for comments starts inside onSuccess before the body is parsed. Comments
        // therefore load even when the state is not "200" or parsing fails, but not when the
        // request fails outright.
        HttpRequestUtils.post("http://api.recipes.example/public/getArticleDetails.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                setCommendAdapter();
                lastTalkId = "0";
                // Setting isLoading before the first-page request keeps a scroll event from firing
                // a second request for the same page.
                isLoading = true;
                loadCommendData();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The state is compared as the string "200". A missing "data" object, or a
                    // Gson failure, throws inside the try and is only printed, so no detail views
                    // are filled.
                    if (TextUtils.equals("200", jsonObject.optString("state"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<KitchenStoryDetailBean>() {}.getType();
                        KitchenStoryDetailBean bean = gson.fromJson(data.toString(), type);
                        setDetailView(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.show("网络异常");
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Setting the layer type to none drops any software or hardware layer on the WebView
        // itself; the window stays hardware-accelerated from initView.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.getSettings().setSupportMultipleWindows(true);

        String userAgent = webView.getSettings().getUserAgentString();
        String netType = netTool.getCurrentNetType(mContext);
        String deviceId = new GetDeviceId().getId();
        String versionName = new GetPackageName().getVersionName();
        // The app version, current network type and device id are appended as tokens to the
        // default user agent, so pages loaded here can read them from each request.
        userAgent += " MagicKitchen/" + versionName + " NetType/" + netType + " " +
                "DEVICE/" + deviceId;

        webView.getSettings().setUserAgentString(userAgent);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条一点多余的空间

        // The mixed-content setting and its constants exist only from API 21, so they are applied
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 重写此方法可以让webview处理https请求
                mSslErrorManager.process(handler);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Progress is shown on every page start and dismissed on finish. This covers both
                // the loaded HTML body and the mall page.
                showProgress(mContext);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgress();
                super.onPageFinished(view, url);
            }
        });
    }

    private void setCommendAdapter() {
        // Clearing the list before building a new adapter keeps a refresh from repeating comments
        // already shown.
        commentPoList.clear();
        commentAdapter = new NewTypeCommentAdapter2(KitchenStoryDetailActivity.this, commentPoList, true);
        mCommentLv.setAdapter(commentAdapter);

        // meUid is read once when the adapter is built, so a login that happens later isn't seen
        // by these listeners until details load again.
        final String meUid = sharedPreferencesUtil.getUserid(KitchenStoryDetailActivity.this);
        //ListItem点击
        commentAdapter.setOnItemClickListener(new NewTypeCommentAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NewTalkCommentBean commentBean) {
                if (!canCommentOrLike()) return;
                if (commentBean.getUser() != null) {
                    String uid = commentBean.getUser().getId();
                    String replyNickName = commentBean.getUser().getNickname();
                    String id = commentBean.getId();
                    // Tapping your own comment does nothing; any other author's comment starts a
                    // reply through doReviewEvent.
                    if (!TextUtils.equals(uid, meUid)) {
                        doReviewEvent(articleid + "", uid, replyNickName, id);
                    }
                }

            }
        });
        //ListItem长点击
        commentAdapter.setOnItemLongClickListener(new NewTypeCommentAdapter2.OnItemLongClickListener() {
            @Override
            public void onLongClick(View view, NewTalkCommentBean commentBean) {
                if (commentBean.getUser() != null) {
                    if (!TextUtils.equals(commentBean.getUser().getId(), meUid)) {
                        doDelCommentEvent(commentBean.getId(), true, false);
                    }
                }
            }
        });

    }

    public void doDelCommentEvent(String commentId, boolean isMeComment, boolean canReport) {
        if (delCommentPop == null) {
            delCommentPop = new TalkDeletePopWin(KitchenStoryDetailActivity.this);
        }
        //全部item为根布局
        int rootLayoutId = R.id.linear_lv_comment_detail;
        int flag = 2;
        delCommentPop.showPopWindow(findViewById(rootLayoutId), isMeComment, canReport, flag);
        // commentId is reassigned on the reused popup after each show, so it always refers to the
        // comment pressed last.
        delCommentPop.commentId = commentId;
    }

    /**
     * 在评论Item里面实现回复他人的方法
     *
     * @param articleid 文章id
     * @param uid
     * @param nickname
     * @param commentId 在哪条评论回复
     */
    public void doReviewEvent(final String articleid, String uid, String nickname, final String commentId) {
        // The tvSend listener is replaced with one that captures this article and comment id.
        // After one send, it restores the hint and replyListener. If the user never sends, the
        // next send still goes out as a reply to this comment.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        etComment.setHint("回复 " + nickname);
        etComment.setFocusable(true);
        etComment.setFocusableInTouchMode(true);
        etComment.requestFocus();

        View.OnClickListener sendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty check trims; the text is posted as typed.
                String sendTxt = etComment.getText().toString();
                if (TextUtils.isEmpty(sendTxt.trim())) {
                    Toast.makeText(KitchenStoryDetailActivity.this.getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestParams commentReturnParams = new RequestParams();
                commentReturnParams.put("articleid", articleid);
                commentReturnParams.put("text", sendTxt);
                commentReturnParams.put("id", commentId);
                // The input is cleared after the request is posted, whether or not the post later
                // succeeds.
                postComment(imm, commentReturnParams);

                etComment.setText("");
                etComment.setHint("输入想说的话");
                tvSend.setOnClickListener(replyListener);
            }
        };
        tvSend.setOnClickListener(sendListener);
    }

    private void postComment(final InputMethodManager imm, RequestParams params) {
        HttpRequestUtils.post("http://api.recipes.example/app/commentArticle.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map resMap = JsonTool.parseJson2Map(content);
                // Only a "200" state prepends the returned comment and shows its message. The list
                // is made visible and the empty-state layout hidden in case this is the first
                // comment. The keyboard is hidden on any successful HTTP response.
                if (resMap != null && resMap.size() > 0) {
                    if (TextUtils.equals(resMap.get("state").toString(), "200")) {
                        NewTalkCommentBean mCommentBean = JsonTool.jsonToNewTalkCommentBean(resMap.get("data").toString());
                        if (mCommentBean != null) {
                            mCommentLv.setVisibility(View.VISIBLE);
                            noCommentLayout.setVisibility(View.GONE);
                            commentPoList.add(0, mCommentBean);
                            commentAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.show(resMap.get("message").toString());
                    }
                }
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                etComment.setText("");
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            }
        });
    }

    private boolean canCommentOrLike() {
        //没有登录
        if (!BelrivelUserManager.getInstance().isLogin()) {
            LoginManager.startLogin(KitchenStoryDetailActivity.this);
            return false;
        }
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    private void hideSystemNavigationBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // This returns early only when the flags are exactly HIDE_NAVIGATION; any other
            // combination is overwritten.
            if (decorView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                return;
            }
            // Immersive sticky makes the hidden bars reappear only briefly after an edge swipe,
            // and they then hide again.
            int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOption);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void setDetailView(KitchenStoryDetailBean detailBean) {
        // The share URL comes from a stored template in which "{id}" is replaced by the article
        // id. For example, a template ending in "/{id}" with article 42 ends in "/42". An empty or
        // missing template is stored in commodityPo as-is.
        String url = sharedPreferencesUtil.getStringPreference(this, "articleUrl");
        if (!TextUtils.isEmpty(url) && url.contains("{id}")) url = url.replace("{id}", articleid + "");

        commodityPo.setId(articleid + "");
        commodityPo.setUrl(url);
        commodityPo.setDescription(detailBean.getDescription());
        commodityPo.setImageid(detailBean.getImageid());
        commodityPo.setTitle(detailBean.getTitle());

        if (!TextUtils.isEmpty(detailBean.getImageid())) {
            ViewGroup.LayoutParams linearParams = imageLayout.getLayoutParams(); //取控件imageLayout当前的布局参数
            linearParams.width = displayTool.getwScreen();
            // The height is kept at 516/750 of the screen width. For example, a width of 1080
            // gives 1080 * 516 / 750 = 743.04, which is cast down to 743 px.
            linearParams.height = (int) (linearParams.width * 516 / 750d);
            imageLayout.setLayoutParams(linearParams);
            ImageUtil.displayImage(KitchenStoryDetailActivity.this, Constant.RECIPEPIC + detailBean.getImageid() + ".jpg!m3", photo);
            // The play overlay is shown only when the article has a video URL.
            if (!TextUtils.isEmpty(detailBean.getVideourl())) {
                videostop.setVisibility(View.VISIBLE);
            } else {
                videostop.setVisibility(View.GONE);
            }
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a video, the image area is swapped for the player, which starts on the
                    // ExoPlayer backend; otherwise the image id is passed to PhotoViewActivity for
                    // a full view.
                    if (!TextUtils.isEmpty(detailBean.getVideourl())) {
                        imageLayout.setVisibility(View.GONE);
                        jzvdStd.setVisibility(View.VISIBLE);
                        jzvdStd.setUp(new JZDataSource(detailBean.getVideourl()), 0, JZMediaExo.class);
                        jzvdStd.startVideo();
                    } else {
                        Intent intent = new Intent(KitchenStoryDetailActivity.this, PhotoViewActivity.class);
                        intent.putExtra("_id", detailBean.getImageid());
                        startActivity(intent);
                    }
                }
            });
        } else {
            // Without an image id, the whole media area is hidden, even if a video URL is present.
            mRlVideo.setVisibility(View.GONE);
        }

        recipeName.setText(detailBean.getTitle());

        if (detailBean.getUser() != null) {
            UserBean user = detailBean.getUser();
            tvAnchorName.setText("" + user.getNickname());

            new Api().setVerifiedSign(user.getType(), typeImage, user.getSigned());

            // The avatar is requested at 40 dp, converted to pixels for this screen.
            ImageUtil.setWidgetNetImageWithSizeGlide(mContext, user.getImageid(), displayTool.dip2px(40.0), ivAnchorHead, true);
            tvDesc.setText(user.getProfile());
            ImageUtil.setStar(starIv, user.getStar());
            tvTeachFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following doesn't go through canCommentOrLike; the author id is taken from
                    // the bean captured when the view was filled.
                    follow(detailBean.getUser().getId());
                }
            });
            ivAnchorHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KitchenStoryDetailActivity.this, MeHomePageActivity.class);
                    intent.putExtra("id", detailBean.getUser().getId());
                    startActivity(intent);
                }
            });
        }
        // The description block is shown only when there is text to show.
        if (!TextUtils.isEmpty(detailBean.getDescription())) {
            mInfoRl.setVisibility(View.VISIBLE);
            recipeInfo.setText(detailBean.getDescription());
        } else {
            mInfoRl.setVisibility(View.GONE);
        }

        loadurl(webView, detailBean.getContentHtml());

        if (detailBean.getInfo() != null) {
            likeTv.setText("" + detailBean.getInfo().getLikeNum());
            readTv.setText(detailBean.getInfo().getPageView() + "");
            Drawable likeDrawable;
            // The icon follows the server's liked flag. setCompoundDrawables needs explicit
            // bounds, so each icon is set to a 20 dp square.
            if (detailBean.getInfo().isIsLiked()) {
                likeDrawable = getResources().getDrawable(R.mipmap.ic_liked);
            } else {
                likeDrawable = getResources().getDrawable(R.mipmap.ic_like);
            }
            likeDrawable.setBounds(0, 0, displayTool.dip2px(20.0), displayTool.dip2px(20.0));
            likeTv.setCompoundDrawables(likeDrawable, null, null, null);
            likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canCommentOrLike()) return;

                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("点赞", null);

                    // The count is parsed from the TextView, so the displayed number is the base.
                    // For example, 12 on an unliked article sends type "1" with 13; 12 on a liked
                    // one sends "0" with 11. The text and the liked flag change only on a "200"
                    // reply, so taps made before that reply send the same type again.
                    int likeNum = Integer.parseInt(likeTv.getText().toString());
                    if (detailBean.getInfo().isIsLiked()) {
                        --likeNum;
                        clickLike(detailBean.getInfo(), "0", likeNum);
                    } else {
                        ++likeNum;
                        clickLike(detailBean.getInfo(), "1", likeNum);
                    }
                }
            });
        }
    }


    private void follow(String frienduid) {
        RequestParams params = new RequestParams();
        params.put("frienduid", frienduid);
        HttpRequestUtils.post("http://api.recipes.example/app/addFollowUser.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> resMap = JsonTool.jsonStr2Map(content);
                if (resMap != null && resMap.size() > 0) {
                    // Follow success is signalled by state "1". The button is then disabled and
                    // greyed so it can't be tapped again; any other state leaves it unchanged.
                    if (TextUtils.equals(resMap.get("state"), "1")) {
                        tvTeachFollow.setText("已关注");
                        tvTeachFollow.setEnabled(false);
                        tvTeachFollow.setTextColor(ContextCompat.getColor(KitchenStoryDetailActivity.this,R.color.title_second));
                        ToastUtil.show( "关注成功");

                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * isLike is "1" to like and "0" to unlike. On a "200" state it updates the bean's liked flag,
     * the icon and the count; a toast appears only for likes, and failures change nothing.
     */
    private void clickLike(final KitchenStoryDetailBean.InfoBean infoBean, final String isLike, final int likeNum) {
        RequestParams params = new RequestParams();
        params.put("articleid", articleid + "");
        params.put("type", isLike);
        HttpRequestUtils.post("http://api.recipes.example/app/likeArticle.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> map = JsonTool.jsonStr2Map(content);
                if (map != null) {
                    if (TextUtils.equals(map.get("state"), "200")) {
                        Drawable likeDrawable;
                        if (TextUtils.equals(isLike, "1")) {
                            likeDrawable = getResources().getDrawable(R.mipmap.ic_liked);
                            infoBean.setIsLiked(true);
                            ToastUtil.show(map.get("message"));
                        } else {
                            likeDrawable = getResources().getDrawable(R.mipmap.ic_like);

                            infoBean.setIsLiked(false);
                        }
                        likeDrawable.setBounds(0, 0, displayTool.dip2px(20.0), displayTool.dip2px(20.0));
                        likeTv.setCompoundDrawables(likeDrawable, null, null, null);
                        likeTv.setText("" + likeNum);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

            }
        });
    }

    /**
     * 加载某一篇文章的评论数据
     */
    private void loadCommendData() {
        RequestParams params = new RequestParams();
        params.put("articleid", "" + articleid);
        // lastTalkId is sent as the cursor, and the server is expected to return the comments that
        // follow it.
        params.put("id", lastTalkId);
        HttpRequestUtils.post("http://api.recipes.example/public/getArticleCommentList.shtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // isLoading is cleared before parsing, so a missing "list" array or a bad body
                    // throws after this point and lets the next scroll try again with the same
                    // cursor.
                    isLoading = false;
                    llFooter.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray array = jsonObject.optJSONArray("list");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<NewTalkCommentBean>>() {
                    }.getType();
                    List<NewTalkCommentBean> beans = gson.fromJson(array.toString(), type);
                    if (beans != null && beans.size() > 0) {
                        // The last comment's id becomes the cursor for the next page, and the page
                        // is appended after the earlier ones.
                        lastTalkId = beans.get(beans.size() - 1).getId();
                        commentPoList.addAll(beans);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-comment layout; an empty later page
                        // shows the "no more" text. Both set isLoading so that scrolling stops
                        // requesting.
                        if (TextUtils.equals("0", lastTalkId)) {
                            isLoading = true;
                            noCommentLayout.setVisibility(View.VISIBLE);
                        } else {
                            isLoading = true;
                            llFooter.setVisibility(View.GONE);
                            mNoMoreTv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the footer is set to INVISIBLE, which keeps its space, and isLoading
                // is cleared so the next scroll retries with an unchanged cursor.
                llFooter.setVisibility(View.INVISIBLE);
                isLoading = false;
            }
        });
    }

    private void loadurl(final WebView view, final String Url) {
        // The string is loaded as HTML content in UTF-8, with no base URL and no history URL.
        view.loadDataWithBaseURL(null, Url, "text/html", "utf-8", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops the article video whenever the screen is left.
        JzvdStd.releaseAllVideos();
    }


    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // The WebView is detached from its parent, cleared and destroyed before super.onDestroy.
        // The field is then set to null so that no later code reaches a destroyed WebView.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

}
