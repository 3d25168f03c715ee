/*
 * Shows one topic with its text, image, quoted topic, recipes, likers and replies, and lets the
 * user reply, like, share, report, edit or delete it. onCreate binds the views and calls doSearch,
 * which loads everything on a worker thread through PrepareData and then builds the screen in
 * setView on the main thread. Replies are split into two groups. The topic author's leading
 * replies are drawn in the header. The rest go into three switchable lists: all ascending,
 * author-only, and newest first. Each list is backed by an EcookerDetailListBean, and the three
 * share one header view, one floor-label list and the same recipe and topic maps. Paging state
 * lives in selectpage, disdata, sort and isHasMoreHead, which getWeiboDis, preparHeadData, DisList
 * and notifyListView read and change in turn.
 */
package cn.belrivel.ui.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerDetailListBean;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.UserPo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.popwindow.DeleteComment;
import cn.belrivel.popwindow.MessageUrlDialog;
import cn.belrivel.popwindow.ReportView;
import cn.belrivel.popwindow.ShareTopic;
import cn.belrivel.tool.ViewCollectionItem;
import cn.belrivel.ui.CollectionList;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.AudioAsyncTask;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.TopicAndCaipu;
import cn.belrivel.view.EmojiTextView;
import cn.belrivel.view.TopWindowButton;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboContent extends BelrivelActivity {
	private TextView username;
	private TextView timeString;
	private TextView terminal;
	private TextView back;
	private EmojiTextView weibo;
	private ImageView photo;
	private ImageView likeImg;
	private RelativeLayout enjoy;
	private RelativeLayout more;
	private RelativeLayout forward;

	private RelativeLayout weibodisbutton;// 点击回复按钮
	private RelativeLayout urlBtnLayout;// 外部链接
	public LinearLayout recipeList;// 菜谱
	public LinearLayout disList;
	private LinearLayout quoteList;// 引用
	private LinearLayout headItemList;// 楼主回复
	private View titleLine;
	private TextView titleTextView;

	private EcookerDetailListBean allBean;
	private EcookerDetailListBean mainBean;
	private EcookerDetailListBean newBean;
	private WeiboPo wpo;
	private UserWeiboPo po;
	private WeiboPo forwardPo;
	private String mid;
	private String userid;
	public View footerView;
	private ProgressBar loadingBar;
	private TextView loadingText;
	private Api api;
	private PopupWindow mPopupWindow;
	private LayoutInflater lf;
	private TopWindowButton topwindowButton;
	/**
	 * Request code for the reply screen; onActivityResult reloads the visible reply list when a
	 * result with this code reports that a reply was sent.
	 */
	private int DISCUSSION = 5;
	private ImageView baImageView;
	/**
	 * Request code for the edit screen; a successful result restarts this activity so the edited
	 * topic is loaded again.
	 */
	private int UPDATEWEIBO = 4;
	private ShowToast st;
	private MessageHandler messageHandler = null;
	private ArrayList<ContentBean> collectionrecipeList;
	private ImageSize imageSize;
	private CollectionSharePo cpo;
	private ImageView duser;
	private TextView newUserTitle;
	private LinearLayout photolayout;
	private AudioAsyncTask aat;
	/**
	 * Page at which replies other than the author's leading ones begin; preparHeadData sets it,
	 * and the all and author-only lists restart from it.
	 */
	private int disFirstPage = 1;
	/**
	 * True while the pages read so far may still hold more of the author's leading replies;
	 * PrepareData keeps fetching pages while it is set, and the scroll listener also loads while
	 * it is set.
	 */
	private Boolean isHasMoreHead = true;
	/**
	 * Set once any leading author reply has been moved to the header; getWeiboDis adds no floor
	 * labels after that.
	 */
	private Boolean isHasHead = false;
	/**
	 * Sort order sent with each reply request: "asc" for the all and author-only lists, "desc" for
	 * the newest list.
	 */
	private String sort = "asc";
	private Boolean isActivity;
	/**
	 * Set when a reply was just sent, so the next notifyListView jumps to the last row and then
	 * clears it.
	 */
	private boolean isdiscussonReturn = false;
	/**
	 * Next reply page to request. getWeiboDis reads it, notifyListView advances it after a
	 * non-empty page, and moveData2Temp and moveTemp2Data save and restore it per list.
	 */
	private int selectpage = 1;
	private int disWidth;
	/**
	 * Pixel width for header post images: the screen width in dip minus 20, converted to pixels.
	 */
	private int commentWidth;
	private RelativeLayout userRelativeLayout;
	private RelativeLayout triangleView;
	private ImageView triangle;
	private LinearLayout menu_title_layout;
	private TextView menutitleView;
	private DisplayTool dt;
	/**
	 * Tells ReportView that the whole topic, not a reply, is being reported.
	 */
	private String weiboOrComment = "";
	/**
	 * Raw JSON of the last reply page fetched; setView checks it for null before drawing the
	 * header posts.
	 */
	public String weiboDiscussionJson = "";
	int page = 1;
	public ArrayList<ContentBean> data = new ArrayList<ContentBean>(); // 主题引用菜谱
	/**
	 * Styled ranges found by checkWeiboStyle, each a map with start, end and the full opening tag
	 * as type.
	 */
	ArrayList<Map<String, String>> stringMaps = new ArrayList<Map<String, String>>();
	/**
	 * Mention ranges found by checkWeibiAt, keyed strat and end.
	 */
	ArrayList<Map<String, Integer>> aTMapsList = new ArrayList<Map<String, Integer>>();
	/**
	 * Replies from the last page fetch not yet handed to a list; notifyListView appends them and
	 * uses their count to decide whether the page had rows.
	 */
	private List<WeiboDiscussionPo> disdata = new ArrayList<WeiboDiscussionPo>();
	/**
	 * Author's leading replies shown in the header; the map below holds the same posts by id so
	 * getWeiboDis can skip them when their pages come back.
	 */
	private List<WeiboDiscussionPo> headdisdata = new ArrayList<WeiboDiscussionPo>();
	private Map<String, WeiboDiscussionPo> headdisMap = new HashMap<String, WeiboDiscussionPo>();

	/**
	 * Holds the loaded topic under the single key "wpo", shared with the list beans and the reply
	 * helpers.
	 */
	private Map<String, WeiboPo> wp = new HashMap<String, WeiboPo>();
	private Map<String, ContentBean> caipudata1;// 引用的菜谱map
	private Map<String, WeiboPo> topicdata1;// 评论中的引用
	private List<UsersPo> enjoyUserList;// 点喜欢的用户列表
	private String enjoyUserListLine;// 点喜欢的用户的数据形式
	private ImageView enjoybelowline;
	private boolean isEnjoy;
	/**
	 * Created with the activity on the main thread, so posts to it run on the UI thread; worker
	 * threads use it to touch views.
	 */
	private Handler handler = new Handler();
	
	private TopicAndCaipu topicAndCaipu ;
	private String topictypeid ="";
	NetTool netTool = new NetTool();
	/**
	 * Binds every view and listener before doSearch starts loading, because setView, run later on
	 * the main thread, reads these fields. The mid extra names the topic, topictypeid is passed on
	 * to sharing and restarts, and isActivity shows the photo-reply bar and opens on the
	 * newest-first list.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibocontentlist);
		View headerView = this.getLayoutInflater().inflate(R.layout.weibocontenthead,null);
		topwindowButton = new TopWindowButton(this);
		floor = new ArrayList<String>();
		// An empty listener makes the shared header clickable, so a tap on it runs no action.
		headerView.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
			}
			
		});
		caipudata1 = new HashMap<String, ContentBean>();
		topicdata1 = new HashMap<String, WeiboPo>();
		// 初始化
		allBean = new EcookerDetailListBean(WeiboContent.this, headerView,
				(ListView) findViewById(R.id.alllist), sListener, caipudata1,
				topicdata1,wp,floor);
		mainBean = new EcookerDetailListBean(WeiboContent.this, headerView,
				(ListView) findViewById(R.id.mainlist), sListener, caipudata1,
				topicdata1,wp,floor);
		newBean = new EcookerDetailListBean(WeiboContent.this, headerView,
				(ListView) findViewById(R.id.newlist), sListener, caipudata1,
				topicdata1,wp,floor);

		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		userid = sharedPreferencesUtil.getUserid(WeiboContent.this);

		collectionrecipeList = new ArrayList<ContentBean>();

		lf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = lf.inflate(R.layout.loading_view, null);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loadingbar);
		loadingText = (TextView) footerView.findViewById(R.id.loadingtext);

		username = (TextView) findViewById(R.id.username);
		dt = new DisplayTool(this);
		disWidth = dt.getwDip();
		commentWidth = dt.dip2px(disWidth - 20);

		api = new Api();
		aat = new AudioAsyncTask();
		st = new ShowToast(WeiboContent.this);
		topicAndCaipu = new TopicAndCaipu(lf, this, getDisplayImageOptions());
		messageHandler = new MessageHandler(st);
		enjoyUserList = new ArrayList<UsersPo>();
		mid = getIntent().getStringExtra("mid");// 获取mid
		topictypeid = getIntent().getStringExtra("topictypeid");
		isActivity = getIntent().getBooleanExtra("isActivity", false);

		likeImg = (ImageView) findViewById(R.id.like_img);
		duser = (ImageView) findViewById(R.id.userimage);
		triangle = (ImageView) findViewById(R.id.triangle);

		menu_title_layout = (LinearLayout) findViewById(R.id.menutitleLayout);
		menutitleView = (TextView) findViewById(R.id.menu_title);

		userRelativeLayout = (RelativeLayout) findViewById(R.id.user_relativeLayout);
		triangleView = (RelativeLayout) findViewById(R.id.relativeLayout2);
		titleTextView = (TextView) findViewById(R.id.titleText);
		titleLine = findViewById(R.id.titleLine);
		newUserTitle = (TextView) findViewById(R.id.newUserTitle);
		// Both the author line in the header and the user row open the author's profile; only this
		// one checks the network first.
		newUserTitle.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
				if (netTool.networkAvaliable(WeiboContent.this)) {
					Intent i = new Intent(WeiboContent.this, User.class);
					i.putExtra("id", wpo.getUid());
					i.putExtra("nickname", wpo.getNickname());
					startActivity(i);
				}else {
					showNetToast();
				}
			}
		});
		// Opens the drop-down for switching between the three reply lists.
		triangleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showChoiceWindow();
			}
		});
		userRelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(WeiboContent.this, User.class);
				i.putExtra("id", wpo.getUid());
				i.putExtra("nickname", wpo.getNickname());
				startActivity(i);
			}
		});

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		baImageView = (ImageView) findViewById(R.id.backbut);
		baImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		weibo = (EmojiTextView) findViewById(R.id.weibo);
		timeString = (TextView) findViewById(R.id.timestring);
		terminal = (TextView) findViewById(R.id.terminal);
		
		// The photo-reply bar appears only for activity topics; it needs a logged-in user,
		// otherwise login opens with request code 9.
		if (isActivity) {
			photolayout = (LinearLayout) findViewById(R.id.photolayout);
			photolayout.setVisibility(View.VISIBLE);
			photolayout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					GetUser gu = new GetUser(WeiboContent.this);
					// 登陆用户信息
					UsersPo upo = gu.selectUserFromPhone();
					if (upo != null) {
						showTopWindow();
					} else {
						Intent i = new Intent(WeiboContent.this, LoginActivity.class);
						startActivityForResult(i, 9);
					}
				}

			});

		}
		weibodisbutton = (RelativeLayout) findViewById(R.id.comment_layout);
		// Replying needs a logged-in user; request code 9 matches no branch in onActivityResult,
		// so returning from login reloads nothing.
		weibodisbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GetUser gu = new GetUser(WeiboContent.this);
				// 登陆用户信息
				UsersPo upo = gu.selectUserFromPhone();
				if (upo != null) {
					weibodisLisMethod();
				} else {
					Intent i = new Intent(WeiboContent.this, LoginActivity.class);
					startActivityForResult(i, 9);
				}
			}
		});
		enjoybelowline = (ImageView) findViewById(R.id.enjoy_belowline);
		more = (RelativeLayout) findViewById(R.id.more_layout);
		// Shares the topic, and the quoted topic when there is one, once loading has set wpo;
		// without network only the toast shows.
		more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (netTool.networkAvaliable(WeiboContent.this)) {
					if (wpo != null) {
						ShareTopic shareTopic = new ShareTopic(
								WeiboContent.this, wpo, forwardPo,topictypeid,
								R.id.more_layout);
						shareTopic.showShareWindow();
					}
				}else {
					showNetToast();
				}
			}

		});
		enjoy = (RelativeLayout) findViewById(R.id.like_layout);
		// Toggling the like runs UserEnjoyTask, which adds or cancels according to isEnjoy.
		enjoy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 判断是否登陆
				GetUser gu = new GetUser(WeiboContent.this);
				// 登陆用户信息
				UsersPo upo = gu.selectUserFromPhone();
				if (upo != null) {
					UserEnjoyTask userEnjoyTask = new UserEnjoyTask();
					userEnjoyTask.execute();
				} else {
					// 没登陆
					Intent i = new Intent(WeiboContent.this, LoginActivity.class);
					startActivityForResult(i, 9);
				}
			}
		});
		// A long press offers edit or delete to the topic's author and a report form to anyone
		// else. Login here uses request code 0, which onActivityResult answers by restarting the
		// screen.
		more.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				GetUser gu = new GetUser(WeiboContent.this);
				// 登陆用户信息
				UsersPo po = gu.selectUserFromPhone();
				if (po != null) {
					if (wpo != null && wpo.getUid() != null && wpo.getUid().equals(po.getId())){
						showDeleteWindow();
					}else{
						weiboOrComment = "weibo";
						ReportView reportView = new ReportView(
								WeiboContent.this, mid, R.id.like_layout,
								weiboOrComment);
						reportView.showReporDetailtWindow();
					}
				} else {
					Intent i = new Intent(WeiboContent.this, LoginActivity.class);
					startActivityForResult(i, 0);
				}
				return true;
			}
		});
		urlBtnLayout = (RelativeLayout) findViewById(R.id.url_btn);
		recipeList = (LinearLayout) findViewById(R.id.recipeList);
		quoteList = (LinearLayout) findViewById(R.id.quoteList);
		headItemList = (LinearLayout) findViewById(R.id.headItemList);
		// Started last, after every view is bound.
		doSearch();
	}

	/**
	 * Builds a fresh photo-reply popup and posts the show call through photolayout, so it runs
	 * once the view is attached and can supply a window token.
	 */
	public void showTopWindow() {
		inintPhotoTopWindow();
		findViewById(R.id.photolayout).post(new Runnable() {
			public void run() {
				mPopupWindow.showAtLocation(
						(View) WeiboContent.this.findViewById(R.id.photolayout),
						Gravity.CENTER, 0, 0);
				mPopupWindow.update();
			}
		});
	}

	/**
	 * Each call replaces mPopupWindow with a focusable full-screen popup on a transparent
	 * background. The camera and album buttons open the reply screen with a phototype extra and
	 * request code DISCUSSION.
	 */
	private void inintPhotoTopWindow() {
		mPopupWindow = null;
		View topWindow = lf.inflate(R.layout.popwindows_frame, null);
		LinearLayout frameLayout = (LinearLayout) topWindow
				.findViewById(R.id.frameLayout);
		mPopupWindow = new PopupWindow(topWindow,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		Button camerabutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, "照相机");
		camerabutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent i = new Intent(WeiboContent.this, WeiboReply.class);
				i.putExtra("mid", mid);
				i.putExtra("uid", wpo.getUid());
				i.putExtra("phototype", "camera");
				startActivityForResult(i, DISCUSSION);
			}
		});
		Button popphotobutton = topwindowButton.initBlueButton(topWindow,
				frameLayout, "本地相册");
		popphotobutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent i = new Intent(WeiboContent.this, WeiboReply.class);
				i.putExtra("mid", mid);
				i.putExtra("uid", wpo.getUid());
				i.putExtra("phototype", "popphoto");
				startActivityForResult(i, DISCUSSION);
			}
		});
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
	}

	/**
	 * Both third-party agents get resume and pause calls in step with the activity lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// Audio playback stops whenever the screen leaves the foreground and is released for good
		// in onDestroy.
		aat.stopMusic();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		aat.release();
		dismissProgress();
	}

	/**
	 * Loads the next reply page when a list comes to rest with its last visible position equal to
	 * its adapter's count. Each branch checks its own list's visibility, so only the list on
	 * screen triggers a load. More is fetched while the last page gave rows or isHasMoreHead is
	 * set; disdata is emptied first because DisList appends into it.
	 */
	private OnScrollListener sListener = new OnScrollListener() {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 0 is AbsListView's idle scroll state.
			if (scrollState == 0) {
				if (allBean.getListView().getVisibility() == View.VISIBLE
						&& view.getLastVisiblePosition() == allBean.getAdapter()
								.getCount()) {
					if (disdata.size() > 0 || isHasMoreHead) {
						if (netTool.networkAvaliable(WeiboContent.this)) {
							disdata.removeAll(disdata);
							DisList disList = new DisList();
							disList.execute();
						}else {
							showNetToast(Toast.LENGTH_SHORT);
						}
					}
				}
				if (mainBean.getListView().getVisibility() == View.VISIBLE
						&& view.getLastVisiblePosition() == mainBean
								.getAdapter().getCount()) {
					if (disdata.size() > 0 || isHasMoreHead) {
						if (netTool.networkAvaliable(WeiboContent.this)) {
							disdata.removeAll(disdata);
							DisList disList = new DisList();
							// The author-only list passes "main" so DisList keeps only the
							// author's replies.
							disList.execute("main");
						}else {
							showNetToast(Toast.LENGTH_SHORT);
						}
					}
				}
				if (newBean.getListView().getVisibility() == View.VISIBLE
						&& view.getLastVisiblePosition() == newBean.getAdapter()
								.getCount()) {
					if (disdata.size() > 0 || isHasMoreHead) {
						if (netTool.networkAvaliable(WeiboContent.this)) {
							disdata.removeAll(disdata);
							DisList disList = new DisList();
							disList.execute();
						}else {
							showNetToast(Toast.LENGTH_SHORT);
						}
					}
				}
			}
		}
	};

	/**
	 * Parks every list that holds rows: each saves selectpage as its page, takes the shared floor
	 * labels, copies its rows into its temp list and clears what it shows. The floor list is
	 * emptied by the first list that takes it, so a later list keeps its earlier floortemp. Called
	 * before switching lists and before reloading after a reply.
	 */
	private void moveData2Temp() {

		if (allBean.getList().size() > 0) {
			allBean.setPageNo(selectpage);
			if (floor.size()>0) {
				allBean.getFloortemp().removeAll(allBean.getFloortemp());
				allBean.getFloortemp().addAll(floor);
				floor.removeAll(floor);
			}
			allBean.setSelecter();
			allBean.getListTemp().removeAll(allBean.getListTemp());
			allBean.getListTemp().addAll(allBean.getList());
			allBean.getList().removeAll(allBean.getList());
			allBean.getAdapterHander().sendEmptyMessage(0);
		}

		if (mainBean.getList().size() > 0) {
			mainBean.setPageNo(selectpage);
			mainBean.setSelecter();
			if (floor.size()>0) {
				mainBean.getFloortemp().removeAll(mainBean.getFloortemp());
				mainBean.getFloortemp().addAll(floor);
				floor.removeAll(floor);
			}
			mainBean.getListTemp().removeAll(mainBean.getListTemp());
			mainBean.getListTemp().addAll(mainBean.getList());
			mainBean.getList().removeAll(mainBean.getList());
			mainBean.getAdapterHander().sendEmptyMessage(0);
		}

		if (newBean.getList().size() > 0) {
			newBean.setPageNo(selectpage);
			newBean.setSelecter();
			if (floor.size()>0) {
				newBean.getFloortemp().removeAll(newBean.getFloortemp());
				newBean.getFloortemp().addAll(floor);
				floor.removeAll(floor);
			}
			newBean.getListTemp().removeAll(newBean.getListTemp());
			newBean.getListTemp().addAll(newBean.getList());
			newBean.getList().removeAll(newBean.getList());
			newBean.getAdapterHander().sendEmptyMessage(0);
		}
	}

	/**
	 * Restores a list parked by moveData2Temp: its rows come back, selectpage returns to the page
	 * it had reached and the shared floor list is replaced by its saved labels. The temp list
	 * itself stays filled.
	 */
	private void moveTemp2Data(EcookerDetailListBean ecookerDetailListBean) {
		ecookerDetailListBean.getList().addAll(ecookerDetailListBean.getListTemp());
		ecookerDetailListBean.getAdapterHander().sendEmptyMessage(0);
		selectpage = ecookerDetailListBean.getPageNo();
		if (floor.size()>0) {
			floor.removeAll(floor);
		}
		floor.addAll(ecookerDetailListBean.getFloortemp());
	}

	/**
	 * The data is loaded off the main thread and drawn on it through handler. If PrepareData
	 * throws, setView never runs: the no-network toast shows and the screen closes.
	 */
	private void doSearch() {
		showProgress(WeiboContent.this);
		new Thread() {
			public void run() {
				try {
					// PrepareData does all network work here; updateView only posts setView, so a
					// failure inside setView is caught there and does not close the screen.
					PrepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							showNetToast(Toast.LENGTH_SHORT);
							finish();
						}
					});
				}
				// Runs after both the success and the failure path.
				dismissProgress();
			}
		}.start();
	}

	/**
	 * Runs on the worker thread and fills the fields setView reads: the topic, its quoted topic,
	 * referenced recipes, the author profile, the author's leading replies, the like state, the
	 * image size, up to 10 likers and up to 5 collection recipes. An exception outside the liker
	 * block and getContent reaches doSearch, which closes the screen.
	 */
	private void PrepareData() {
		wpo = api.selectWeiboById(mid);
		// Stored in wp so the list beans and reply helpers can reach the topic.
		wp.put("wpo", wpo);
		String line;
		String[] ids = null;
		if (wpo.getMid() != null && wpo.getMid().trim().length() > 0) {
			// 获取到mid
			forwardPo = api.selectWeiboById(wpo.getMid());
		}

		// list holds comma-separated recipe ids; entries of one character or less are skipped.
		if (wpo.getList() != null && wpo.getList().trim().length() > 0) {
			ids = wpo.getList().split(",");
		}
		if (ids != null&&ids.length>0) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].length()>1) {
					getContent(ids[i]);
				}
			}
		}

		po = api.selectUserWeibo(wpo.getUid());

		
		// Fetches page after page while preparHeadData reports that the author's leading replies
		// may go on. Example: page 1 holds 10 author replies, all move to the header and page 2 is
		// read; page 2 starts with 3 author replies then others, those 3 move and the loop ends.
		// selectpage then returns to the page where other replies begin, here 2.
		while (isHasMoreHead) {
			// 第一次进来获取discussion
			getWeiboDis(mid, "" + selectpage,"");
			preparHeadData();
			selectpage++;
		}
		selectpage = disFirstPage;

		GetUser gu = new GetUser(WeiboContent.this);
		// 登陆用户信息
		UsersPo loginUser = gu.selectUserFromPhone();
		if (loginUser != null) {
			// 判断用户是否点喜欢了
			cn.belrivel.bean.Result result = api.isUserEnjoyWeibo(mid,
					WeiboContent.this);
			if (result != null && result.getState() == 1) {
				isEnjoy = true;
			}
		}
		// The image size lets setView give the photo its height before it loads.
		if (wpo.getPicid() != null && wpo.getPicid().length() > 0) {
			String line2 = api.getImageSizeByid(wpo.getPicid(),
					WeiboContent.this);
			imageSize = JsonToObject.jsonToImageSize(line2);
		}

		try {
			Api api = new Api();
			// Only the first 10 likers are read here; UserEnjoyTask reloads up to 1000 after a
			// like changes.
			enjoyUserListLine = api.selectUserEnjoyUserByWid(mid, 10);

			JSONObject jsonObject = new JSONObject(enjoyUserListLine);
			JSONArray al = jsonObject.getJSONArray("list");
			for (int i = 0; i < al.length(); i++) {
				JSONObject contentbo = al.getJSONObject(i);
				UsersPo upo = JsonToObject.jsonToUserPo(contentbo);
				enjoyUserList.add(upo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wpo.getCollectionid() != null
				&& wpo.getCollectionid().trim().length() > 0) {
			line = api.getCollectionSharePoById(wpo.getCollectionid());
			cpo = JsonToObject.jsonToCollectionSharePo(line);
			if (cpo != null && cpo.getRecipeididlist() != null
					&& cpo.getRecipeididlist().trim().length() > 0) {
				// At most the first 5 ids of the collection are loaded, skipping entries of one
				// character or less. Example: 7 ids give min 5, 3 ids give min 3.
				String[] idds = cpo.getRecipeididlist().split(",");
				if (idds != null && idds.length > 0) {
					int min;
					if (idds.length > 5) {
						min = 5;
					} else {
						min = idds.length;
					}
					for (int i = 0; i < min; i++) {
						if (idds[i].length() > 1) {
							ContentBean contentBean = api.getViewContent(
									idds[i], WeiboContent.this, false);
							collectionrecipeList.add(contentBean);
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches one reply page off the main thread and hands its rows to the visible list. Callers
	 * empty disdata before executing, since getWeiboDis appends to it and notifyListView reads its
	 * size.
	 */
	class DisList extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			// The shared footer shows a loading state on each visible list while the request runs.
			loadingBar.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.loading_text);
			if (allBean.getListView().getVisibility() == View.VISIBLE) {
				allBean.getListView().addFooterView(footerView);
			}
			if (mainBean.getListView().getVisibility() == View.VISIBLE) {
				mainBean.getListView().addFooterView(footerView);
			}
			if (newBean.getListView().getVisibility() == View.VISIBLE) {
				newBean.getListView().addFooterView(footerView);
			}
			
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String reString;

			// params[0] is "main" for the author-only list; with no argument every reply not
			// already in the header is kept.
			if (params.length > 0) {
				reString = getWeiboDis(mid, "" + selectpage,params[0]);
				// An author-only page without author comments is skipped, so later pages still load.
				while ("main".equals(params[0]) && disdata.size() == 0 && hasRows(reString)) {
					selectpage++;
					reString = getWeiboDis(mid, "" + selectpage,params[0]);
				}
			} else {
				reString = getWeiboDis(mid, "" + selectpage,"");
			}
			return reString;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// The footer text switches to the completed text; notifyListView removes the footer
			// and adds it back only when the page gave no rows.
			loadingBar.setVisibility(View.GONE);
			loadingText.setText(R.string.loading_complete);
			if (allBean.getListView().getVisibility() == View.VISIBLE) {
				notifyListView(allBean);
			}
			if (mainBean.getListView().getVisibility() == View.VISIBLE) {
				notifyListView(mainBean);
			}
			if (newBean.getListView().getVisibility() == View.VISIBLE) {
				notifyListView(newBean);
			}
		}
	}
	
	/**
	 * Appends the fetched rows and moves selectpage on, so the next scroll asks for the following
	 * page. When nothing was fetched selectpage stays put and the footer is added back, so the end
	 * of the list shows the completed text.
	 */
	private void notifyListView (EcookerDetailListBean ecookerDetailListBean) {
		ecookerDetailListBean.getListView().removeFooterView(footerView);

		if (disdata.size() > 0) {
			selectpage++;
			ecookerDetailListBean.getList().addAll(disdata);
			ecookerDetailListBean.getAdapter().notifyDataSetChanged();
			
			// After a sent reply the list jumps to its last row once, then the flag is cleared.
			if (isdiscussonReturn) {
				ecookerDetailListBean.getListView().setSelection(ecookerDetailListBean.getList().size());
				isdiscussonReturn = false;
			}

		} else {
			ecookerDetailListBean.getListView().addFooterView(footerView);// 设置列表底部视图
		}
	}
	
	private ArrayList<String> floor;
	private int DISCUSSIONS = 5;
	/**
	 * Requests page selectpage in the current sort order and appends parsed replies to disdata,
	 * skipping any already in headdisMap. For type "main" only replies by the topic author are
	 * kept. Quoted topics and recipes of each kept reply and its nested replies are fetched into
	 * the shared maps. Returns the raw JSON, or null when the request gave none; a JSON error
	 * leaves disdata with the rows parsed so far.
	 */
	private String getWeiboDis(String mid, String page,String type) {
		weiboDiscussionJson = api.selectCommentByCidInFloor(mid, "" + selectpage,sort);// 获取回复
		if (weiboDiscussionJson != null) {
			try {
				JSONObject jo = new JSONObject(weiboDiscussionJson);
				JSONArray al = jo.getJSONArray("list");
				// Page 1 starts a new run of floor labels.
				if (selectpage==1) {
					floor.clear();
				}
				for (int i = 0; i < al.length(); i++) {
					JSONObject contentbo = al.getJSONObject(i);
					WeiboDiscussionPo po = null;
					po = JsonToObject.jsonToWeiboDiscussionNew(contentbo);
					if (headdisMap.get(po.getId()) == null) {
						if (type.equals("main")) {
							if (wpo.getUid().equals(po.getUid())) {
								getTopicAndCapu(po);
								if (po.getReplyComment()!=null&&po.getReplyComment().size()>0) {
									for (WeiboDiscussionPo discussionPo :po.getReplyComment()) {
										getTopicAndCapu(discussionPo);
									}
								}
								// Floor labels are only computed while no leading author replies
								// exist. Here they follow the row's position with 10 rows per
								// page: page 2, index 3 gives floor 14.
								if (!isHasHead) {
									floor.add(""+((selectpage-1)*10+i+1));
								}
								disdata.add(po);
									
							}
						}else {
							getTopicAndCapu(po);
							if (po.getReplyComment()!=null&&po.getReplyComment().size()>0) {
								for (WeiboDiscussionPo discussionPo :po.getReplyComment()) {
									getTopicAndCapu(discussionPo);
								}
							}
							
							if (!isHasHead) {
								// Newest-first floors count down. Page 1 with fewer than 10 rows
								// counts from the row count, so 4 rows give 4, 3, 2, 1. Otherwise
								// they count from the topic's comment count: with 57 comments,
								// page 2, index 0 gives 47. Ascending floors count up: page 2,
								// index 3 gives 14.
								if (sort.equals("desc")) {
									if (selectpage==1 && al.length()<10) {
										floor.add(""+(al.length()-i));
									}else {
										floor.add(""+(wpo.getComment()-i-(selectpage-1)*10));
									}
								}else {
									floor.add(""+(i+1+(selectpage-1)*10));
								}
							}
							disdata.add(po);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return weiboDiscussionJson;
	}

	/**
	 * True when the JSON has a non-empty "list" array; null or unparsable text gives false, which
	 * ends the author-only skip loop in DisList.
	 */
	private boolean hasRows(String json) {
		try {
			return json != null && new JSONObject(json).getJSONArray("list").length() > 0;
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Called only from getWeiboDis, so these Api lookups run on the caller's worker thread. A
	 * recipe is stored under the id the returned bean reports and a topic under its own id; a null
	 * result stores nothing. addMoreView and dealView later look them up by the ids on the reply.
	 */
	private void getTopicAndCapu(WeiboDiscussionPo po) {
		ContentBean caipuBean = new ContentBean();
		if (po.getCaipuid() != null && po.getCaipuid().trim().length() > 0) {
			caipuBean = api.getViewContent(po.getCaipuid(),WeiboContent.this, false);
			if (caipuBean != null) {
				caipudata1.put(caipuBean.getId(), caipuBean);
			}
		}
		
		WeiboPo topicPo = new WeiboPo();
		if (po.getTopicid() != null && po.getTopicid().trim().length() > 0) {
			topicPo = api.selectWeiboById(po.getTopicid());
			if (topicPo != null) {
				topicdata1.put(topicPo.getId(), topicPo);
			}
		}
	}

	/**
	 * Adds a referenced recipe to data; a null result or an exception skips it without stopping
	 * PrepareData.
	 */
	private void getContent(String id) {
		try {
			ContentBean map = new Api().getViewContent(id, WeiboContent.this, false);
			if (map != null) {
				data.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only RESULT_OK results are handled. After a sent reply the visible list is parked with
	 * moveData2Temp and reloaded from its first page: disFirstPage ascending for the all and
	 * author-only lists, page 1 descending for the newest list. Because DISCUSSIONS equals
	 * DISCUSSION, replies to single posts land here too.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if (requestCode == DISCUSSION) {
				// Makes notifyListView jump to the last row once the reload arrives.
				isdiscussonReturn = true;
				Boolean hadSend = intent.getBooleanExtra("hadSend", false);
				if (hadSend) {
					if (allBean.getListView().getVisibility()==View.VISIBLE) {
						if (disdata.size() > 0) {
							disdata.removeAll(disdata);
						}
						moveData2Temp();
						sort = "asc";
						selectpage = disFirstPage;
						DisList disList = new DisList();
						disList.execute();
					}
					
					if (mainBean.getListView().getVisibility()==View.VISIBLE) {
						if (disdata.size() > 0) {
							disdata.removeAll(disdata);
						}
						moveData2Temp();
						sort = "asc";
						selectpage = disFirstPage;
						DisList disList = new DisList();
						disList.execute("main");
					}
					
					if (newBean.getListView().getVisibility()==View.VISIBLE) {
						if (disdata.size() > 0) {
							disdata.removeAll(disdata);
						}
						moveData2Temp();
						sort = "desc";
						selectpage = 1;
						DisList disList = new DisList();
						disList.execute();
					}
					
					
				}
			}
			// An edit (UPDATEWEIBO) or a login started from the long press (0) restarts the screen
			// for the same topic; finish runs before the new instance is started.
			if (requestCode == UPDATEWEIBO || requestCode == 0) {
				Intent intent2 = new Intent();
				intent2.setClass(this, WeiboContent.class);
				intent2.putExtra("topictypeid", topictypeid);
				intent2.putExtra("mid", mid);
				finish();
				startActivity(intent2);
			}
		}

	}

	/**
	 * Shows the given text for a long duration in the app's custom toast layout.
	 */
	protected void showNoNetTodast(String message) {
		View view = inflateView(R.layout.toast);

		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);

		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	private View inflateView(int resource) {
		return lf.inflate(resource, null);
	}

	/**
	 * Same custom toast with the fixed no-network text; type is the Toast duration.
	 */
	protected void showNetToast(int type) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("无法连接网络");
		Toast toast = new Toast((this));
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	/**
	 * Moves setView onto the main thread; an exception there is logged and the screen stays open.
	 */
	private void updateView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Runs when a mention is tapped: looks the mentioned name up and opens that user's profile;
	 * when no user comes back only the progress dialog closes.
	 */
	private void doUserPoSearch(final String title) {
	      new AsyncTask<String, String, UserPo>(){
	          @Override
	          protected void onPreExecute() {
	        	  
	              super.onPreExecute();
	          	showProgress(WeiboContent.this);
	          }
	          @Override
	          protected UserPo doInBackground(String... strings) {
	              Api api = new Api();
	              			return api.selectUserWeiboByTitle(title);
	          }
	          @Override
	          protected void onPostExecute(UserPo userPo) {
	        	  dismissProgress();
	              if (userPo != null){
	            	  Intent i = new Intent(WeiboContent.this, User.class);
	  				i.putExtra("id",userPo.getId());
	  				startActivity(i);
	              }
	          }
	      }.execute();
		}

	/**
	 * Builds the visible topic on the main thread from what PrepareData loaded. The text passes
	 * through dealUrl, then checkWeiboStyle and checkWeibiAt, which record ranges against
	 * weibotextString, so spans go onto that string and not the raw text. Ends by choosing the
	 * starting reply list, which also triggers the first page load.
	 */
	private void setView() {
		username.setText(wpo.getNickname());
		
		String weiboString = wpo.getWeibo();
		// The title bar appears only for a non-empty title.
		if (!wpo.getTitle().equals("")) {
			menu_title_layout.setVisibility(View.VISIBLE);
			menutitleView.setText(wpo.getTitle());
		}
		weibotextString = dealUrl(weiboString);
		stringMaps = new ArrayList<Map<String, String>>();
		checkWeiboStyle(weibotextString);
		checkWeibiAt(0);
		SpannableString msp = new SpannableString(weibotextString);
		for (int i = 0; i < stringMaps.size(); i++) {
			try {
				Map<String, String> map = stringMaps.get(i);
				msp = setWeiboStyle(msp, map);
			} catch (Exception e) {
			}

		}
		
        // Each mention becomes a clickable span from the @ up to the next space, and the tapped
        // name leaves out the @. Example: in "hi @cook now" the span covers 3 to 8 and the name is
        // "cook". A bad range is logged and skipped.
        for (int j = 0; j < aTMapsList.size(); j++) {
            try {
                Map<String, Integer> map = aTMapsList.get(j);
                final Integer strat = map.get("strat");
                final Integer end = map.get("end");
                final String title = weibotextString.substring(strat+1,end);
                msp.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                    @Override
                    public void onClick(View widget) {
                        	doUserPoSearch(title);
                    }
                }, strat, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        weibo.setText(msp);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        weibo.setMovementMethod(LinkMovementMethod.getInstance());
		

		// The author's avatar comes from the profile loaded in PrepareData.
		String imageUrl = api.getImageUrl(po.getPic(), "&type=2",WeiboContent.this);
		ImageLoader.getInstance().displayImage(imageUrl, duser, getDisplayImageOptions());

		// Every dash becomes 月 and every space becomes 日 followed by a space. Example: "A-B C"
		// becomes "A月B日 C".
		if (wpo.getAddtime() != null && wpo.getAddtime().length() > 0) {
			String at = wpo.getAddtime().replace("-", "月").replace(" ", "日 ");
			timeString.setText(at);
		}
		// Disabled value "0" means the topic is shown; any other value replaces the text with the
		// deleted notice and skips the image, counters, likers and quote.
		if (wpo.getDisabled().equals("0")) {
			if (wpo.getPicid() != null && wpo.getPicid().length() > 0) {
				photo = (ImageView) findViewById(R.id.imageView);
				if (imageSize != null) {
					DisplayTool dt = new DisplayTool(WeiboContent.this);
					// The photo is set to 300 dip wide with the height in the image's ratio.
					// Example: a width of 600 px and an image 800 wide and 400 high give 300 px.
					// Without a size the layout's own size stays.
					int standardWidth = dt.getAbsolutePixByRelativeDip(300);
					double highphotod = standardWidth
							* (1.0 * imageSize.getHigh() / (1.0 * imageSize
									.getWidth()));
					LayoutParams params = photo.getLayoutParams();
					params.height = (int) highphotod;
					params.width = standardWidth;
				}
				photo.setVisibility(View.VISIBLE);
				Api api = new Api();
				String urlString = api.getImageUrl(wpo.getPicid(), "&type=3",
						WeiboContent.this);
				ImageLoader.getInstance().displayImage(urlString, photo,
						getDisplayImageOptions());
				
			}
			// Collection and recipe cards show here only for a topic that quotes nothing; a
			// quoting topic shows its recipes below the quote instead.
			if ((wpo.getMid()==null||wpo.getMid().trim().length() == 0)) {
				if (wpo.getCollectionid() != null
						&& wpo.getCollectionid().trim().length() > 0) {
					new ViewCollectionItem(recipeList, collectionrecipeList,
							cpo.getName(), this).view();
					recipeList.setVisibility(View.VISIBLE);
					recipeList.setOnClickListener(listListener);
				}
				for (ContentBean bean : data) {
					recipeList.setVisibility(View.VISIBLE);
					topicAndCaipu.setTopRepiceView(bean, false, recipeList);
				}
			}
			

			TextView forward = (TextView) findViewById(R.id.forward);
			TextView comment = (TextView) findViewById(R.id.comment);
			RelativeLayout forwardLayout = (RelativeLayout) findViewById(R.id.forwardLayout);
			RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
			// The forward and comment counters hide at zero.
			if (wpo.getForward() > 0) {
				forwardLayout
						.setVisibility(LinearLayout.VISIBLE);
				forward.setText("" + wpo.getForward());
			} else {
				forwardLayout
						.setVisibility(LinearLayout.GONE);
			}

			if (wpo.getComment() > 0) {
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				comment.setText("" + wpo.getComment());
			} else {
				commentLayout.setVisibility(LinearLayout.GONE);
			}

			// Terminal codes 1 to 4 pick a fixed source label; any other code falls back to the
			// code 2 label.
			if (wpo.getTerminal() == 1) {
				terminal.setText("来自ecook.cn");
			} else if (wpo.getTerminal() == 2) {
				terminal.setText("来自Android客户端");
			} else if (wpo.getTerminal() == 3) {
				terminal.setText("来自iPhone客户端");
			} else if (wpo.getTerminal() == 4) {
				terminal.setText("来自ipad客户端");
			} else {
				terminal.setText("来自Android客户端");
			}

			// 获取字符串长度
			Rect bounds = new Rect();
			String text = terminal.getText().toString();
			TextPaint paint = ((TextView) findViewById(R.id.terminal))
					.getPaint();
			paint.getTextBounds(text, 0, text.length(), bounds);
			int width = bounds.width();
			LayoutParams params = ((RelativeLayout) findViewById(R.id.arrowLayout))
					.getLayoutParams();
			params.width = width;
			updateEnjoyUserListView();
			// A topic already liked starts with the un_favorites icon; otherwise the layout's
			// default icon stays.
			if (isEnjoy) {
				likeImg.setBackgroundResource(R.drawable.un_favorites);
			}
			// The quote card appears only when a quoted id is set and its topic loaded; tapping it
			// opens that topic in a new instance of this screen.
			if (wpo.getMid()!=null&&wpo.getMid().trim().length()>0&&forwardPo!=null) {
				quoteList.setVisibility(View.VISIBLE);
				
				topicAndCaipu.setForwardView(forwardPo, quoteList, 210, Color.rgb(0, 0x8a, 0xff)," 引 ");

				for (ContentBean bean : data) {
					recipeList.setVisibility(View.VISIBLE);
					topicAndCaipu.setTopRepiceView(bean, false, recipeList);
				}

				quoteList.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(WeiboContent.this, WeiboContent.class);
						i.putExtra("mid", wpo.getMid());
						startActivity(i);
					}
				});
			}
		} else {
			weibo.setText("该话题已被删除");
		}

		if (weiboDiscussionJson != null) {
			// With leading author replies, the header shows them as posts and replaces the user
			// row with one author line built from the nickname and the first ten characters of
			// addtimefull.
			if (headdisdata != null && headdisdata.size() > 0) {
				titleLine.setVisibility(View.GONE);
				String time = wpo.getAddtimefull();
				time = time.substring(0, 10);
				newUserTitle.setText("作者: " + wpo.getNickname() + "  " + time);
				userRelativeLayout.setVisibility(View.GONE);

				headItemList.setVisibility(View.VISIBLE);

				for (int j = 0; j < headdisdata.size(); j++) {
					View view = lf.inflate(R.layout.weibocontenthead_item, null);
					dealView(headdisdata.get(j), j, view);
					addMoreView(headdisdata.get(j), view);
					headItemList.addView(view);
				}
			}
		}
		// Activity topics open on the newest list, others on the full list; initDisView also
		// starts the first page load.
		if (isActivity) {
			initDisView(newBean, R.id.newLayout);
		} else {
			initDisView(allBean, R.id.allLayout);
		}
	}

	/**
	 * Moves replies at the front of disdata written by the topic author into headdisdata and
	 * headdisMap, stopping at the first reply by anyone else. isHasMoreHead ends true only when
	 * disdata held at least one reply and every one was the author's, so PrepareData reads the
	 * next page. Example: a page of 10 whose first 3 are the author's moves 3, leaves 7 and clears
	 * the flag. A page starting with someone else moves nothing and sets disFirstPage to this
	 * page.
	 */
	private void preparHeadData() {
		isHasMoreHead = false;
		int dissize = disdata.size();
		if (disdata != null&&disdata.size()>0) {
			int i = 0;
			while (disdata.size() > 0) {
				// i goes back to 0 after each removal, so the check keeps looking at the new first
				// element.
				if (wpo.getUid().equals(disdata.get(i).getUid())) {
					disFirstPage = selectpage;
					headdisdata.add(disdata.get(i));
					headdisMap.put(disdata.get(i).getId(), disdata.get(i));// 将头部添加到map
					
					disdata.remove(i);
					// Floor labels gathered for this page are dropped once an author reply is
					// moved.
					floor.removeAll(floor);

					i--;
					isHasHead = true;
					isHasMoreHead = true;
				} else {
					break;
				}
				i++;
			}
		}
		
		if(disdata.size() < dissize && disdata.size() > 0){		
			isHasMoreHead = false;
		}
		if (disdata.size() == dissize) {
			disFirstPage = selectpage;
		}
	}

	String weibotextString;

	/**
	 * Applies one recorded range by searching its opening tag for keywords: "pink" and "brown" set
	 * colours, "bold" sets bold and "16" enlarges the text by 1.15. Keywords in one tag stack, so
	 * "<belrivel pink bold>" gives pink bold text. A missing or malformed start or end throws,
	 * which setView and dealView catch and skip.
	 */
	private SpannableString setWeiboStyle(SpannableString sp,
			Map<String, String> map) {
		int start = Integer.parseInt(map.get("start"));
		int end = Integer.parseInt(map.get("end"));
		String type = map.get("type");
		String s = map.get("urlString");

		int pink = getResources().getColor(R.color.new_pink);
		int brown = getResources().getColor(R.color.brown);
		if (type.contains("pink")) {
			sp.setSpan(new ForegroundColorSpan(pink), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (type.contains("brown")) {
			sp.setSpan(new ForegroundColorSpan(brown), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (type.contains("bold")) {
			sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (type.contains("16")) {
			sp.setSpan(new RelativeSizeSpan(1.15f), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	private void checkWeibiAt(int index) {
		try {
			if (weibotextString.contains("@")) {
				int mStartIndex = weibotextString.indexOf("@",index);
				int mStopIndex = weibotextString.indexOf(" ", mStartIndex);
				if (mStopIndex < 0) {
					mStopIndex = weibotextString.length();
				}
				Map<String, Integer> map = new HashMap<String, Integer>();
				map.put("strat", mStartIndex);
				map.put("end", mStopIndex);

				aTMapsList.add(map);

				String s = weibotextString.substring(mStopIndex);
				if (s.contains("@")) {
					checkWeibiAt(mStopIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Strips each "<belrivel...>" tag and its "</belrivel...>" partner out of text and records the start
	 * and end of the styled text. Tags are handled first to last, each on the string with earlier
	 * tags already removed. Positions recorded earlier stay valid because later removals only
	 * shorten the text after them. Example: "a<belrivel pink>bc</belrivel pink>d" gives start 1, end 3
	 * and the text "abcd".
	 */
	private void checkWeiboStyle(String text) {
		try {
			if (text.contains("<belrivel")) {
				int mStartIndex = text.indexOf("<belrivel");
				int mStopIndex = text.indexOf(">", mStartIndex);
				String type = text.substring(mStartIndex, mStopIndex + 1);
				// The closing tag is the opening tag with "</" in place of "<", so both must carry
				// the same text.
				String endtype = type.replace("<", "</");

				Map<String, String> map = new HashMap<String, String>();
				// start is found before the opening tag is removed and end after, so both are
				// positions in the text with that tag gone.
				int start = text.indexOf(type);
				String s = text.replaceFirst(type, "");
				int end = s.indexOf(endtype);
				s = s.replaceFirst(endtype, "");

				map.put("start", "" + start);
				map.put("end", "" + end);
				map.put("type", type);
				stringMaps.add(map);
				weibotextString = s;
				// Recursion goes on over the shortened text until no opening tag remains; any
				// exception ends it silently and keeps the ranges found so far.
				checkWeiboStyle(s);
			}
		} catch (Exception e) {
		}
		return;
	}

	/**
	 * Fills one header post row. The text gets the same style and mention spans as the topic,
	 * using fresh range lists so earlier rows' ranges are not applied again. The reply icon shows
	 * only when the logged-in user is the topic author.
	 */
	private void dealView(final WeiboDiscussionPo po, int i, View rowView) {
		TextView discussionView = (TextView) rowView
				.findViewById(R.id.content1);

		if (po.getDiscussion() != null && po.getDiscussion().length() > 0) {
			weibotextString = po.getDiscussion().toString();
			stringMaps = new ArrayList<Map<String, String>>();
			aTMapsList = new ArrayList<Map<String, Integer>>();
			checkWeiboStyle(weibotextString);
			checkWeibiAt(0);
			SpannableString msp = new SpannableString(weibotextString);
			for (int j = 0; j < stringMaps.size(); j++) {
				try {
					Map<String, String> map = stringMaps.get(j);
					msp = setWeiboStyle(msp, map);
				} catch (Exception e) {
				}

			}
	        
	        for (int j = 0; j < aTMapsList.size(); j++) {
	            try {
	                Map<String, Integer> map = aTMapsList.get(j);
	                final Integer strat = map.get("strat");
	                final Integer end = map.get("end");
	                final String title = weibotextString.substring(strat+1,end);
	                msp.setSpan(new ClickableSpan() {
	                    @Override
	                    public void updateDrawState(TextPaint ds) {
	                        super.updateDrawState(ds);
	                    }
	                    @Override
	                    public void onClick(View widget) {
	                        	doUserPoSearch(title);
	                    }
	                }, strat, end, 33 );
	            }catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        discussionView.setText(msp);
			discussionView.setVisibility(View.VISIBLE);
			discussionView.setMovementMethod(LinkMovementMethod.getInstance());
			
		}
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.commentImage);
		if (userid != null && userid.length() > 0
				&& wp.get("wpo").getUid().equals(userid)) {
			imageView.setVisibility(View.VISIBLE);
		}
		// A tap replies to this post. A long press opens DeleteComment with the post's quoted
		// topic and recipe from the shared maps; each is null when the post quotes none.
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goToComment(WeiboContent.this, po, wp);
			}
		});
		imageView.setOnLongClickListener(new OnLongClickListener() { 
		    @Override 
		    public boolean onLongClick(View view) { 
		    	DeleteComment deleteComment = new DeleteComment(WeiboContent.this,po,wp,topicdata1.get(po.getTopicid()),caipudata1.get(po.getCaipuid()));
		        deleteComment.showTopWindow();
		        return true; 
		    }
		});
	}

	/**
	 * Opens the reply screen aimed at one post: the topic id and author come from the map under
	 * "wpo", the target from the post. Its request code equals DISCUSSION, so a sent reply reloads
	 * the list.
	 */
	private void goToComment(Activity activity, WeiboDiscussionPo discussionPo,
			Map<String, WeiboPo> wpo) {
		Intent intent = new Intent(activity, WeiboReply.class);
		intent.putExtra("mid", wpo.get("wpo").getId());
		intent.putExtra("uid", wpo.get("wpo").getUid());
		intent.putExtra("replyCid", discussionPo.getId());
		intent.putExtra("replyUid", discussionPo.getUid());
		intent.putExtra("usertitle", discussionPo.getUsertitle());
		activity.startActivityForResult(intent, DISCUSSIONS);
	}

	/**
	 * Adds a header post's quoted topic, recipe card and image to its row. The quote and recipe
	 * need a non-empty shared map and are looked up by the post's ids. The image starts loading at
	 * once. A worker thread fetches its size, then on the main thread sets the view to
	 * commentWidth wide with the image's ratio. A failed size request leaves the layout size.
	 */
	private void addMoreView(final WeiboDiscussionPo po, View rowView) {
		LinearLayout quoteList = (LinearLayout) rowView
				.findViewById(R.id.quoteList);
		quoteList.setVisibility(View.GONE);
		LinearLayout recipeList = (LinearLayout) rowView
				.findViewById(R.id.recipeList);
		recipeList.setVisibility(View.GONE);
		
		if (po.getTopicid() != null && po.getTopicid().trim().length() > 0 && topicdata1.size()>0) {
			quoteList.setVisibility(View.VISIBLE);
			quoteList.removeAllViews();
			quoteList.setVisibility(View.VISIBLE);
			WeiboPo weiboPo = topicdata1.get(po.getTopicid());
			topicAndCaipu.setForwardView(weiboPo, quoteList,210,Color.rgb(0, 0x8a, 0xff)," 引 ");
			quoteList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(WeiboContent.this, WeiboContent.class);
					i.putExtra("mid", po.getTopicid());
					startActivity(i);
				}
			});
		}

		if (po.getCaipuid() != null && po.getCaipuid().trim().length() > 0 && caipudata1.size()>0) {
			recipeList.setVisibility(View.VISIBLE);
			recipeList.removeAllViews();
			recipeList.setVisibility(View.VISIBLE);
			ContentBean contentBean = caipudata1.get(po.getCaipuid());
			topicAndCaipu.setTopRepiceView(contentBean, false, recipeList);
		}
		if (po.getImageid() != null && po.getImageid().trim().length() > 0) {
			final ImageView photo = (ImageView) rowView.findViewById(R.id.imageView);
			new Thread() {
				public void run() {
					try {
						// 获取图片宽高
						String line = api.getImageSizeByid(po.getImageid(),
								WeiboContent.this);
						final ImageSize imageSize = JsonToObject.jsonToImageSize(line);
						handler.post(new Runnable() {
							public void run() {
								if (imageSize != null) {
									// Example: commentWidth 680 and an image 400 wide and 300 high
									// give a height of 510.
									double highphotod = commentWidth
											* (1.0 * imageSize.getHigh() / (1.0 * imageSize
													.getWidth()));
									LayoutParams params = photo.getLayoutParams();
									params.height = (int) highphotod;
									params.width = commentWidth;
									photo.setLayoutParams(params);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			String urlString = api.getImageUrl(po.getImageid(), "&type=3",
					WeiboContent.this);
			ImageLoader.getInstance().displayImage(urlString, photo,
					getDisplayImageOptions());
			photo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the full collection list with recipeididlist, name, id and wid from cpo; nothing
	 * happens before cpo is loaded.
	 */
	private OnClickListener listListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (cpo != null) {
				Intent i = new Intent(WeiboContent.this, CollectionList.class);
				i.putExtra("recipeididlist", cpo.getRecipeididlist());
				i.putExtra("name", cpo.getName());
				i.putExtra("sortid", cpo.getId());
				i.putExtra("wid", cpo.getWid());
				startActivity(i);
			}
		}
	};

	/**
	 * Removes every URL from the topic text and shows the link button instead. Each match replaces
	 * the button's listener, so the button opens the last link found. belrivel: links go to the
	 * system as a view intent. Other links open in WebViewDetail.
	 */
	private String dealUrl(String weiboString) {
		Pattern pattern = Pattern.compile(
				"(((http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)|(ecook):\\/\\/)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?)",
				Pattern.CASE_INSENSITIVE);// 不区分大小写
		Matcher matcher = pattern.matcher(weiboString);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			final String link = matcher.group();
			urlBtnLayout.setVisibility(View.VISIBLE);
			// The link is cut from the text: appendReplacement copies the text before it and puts
			// nothing in its place.
			matcher.appendReplacement(sb, "");
			RelativeLayout submitBtn = (RelativeLayout) urlBtnLayout
					.findViewById(R.id.submitBtn);
			ImageView submit_image = (ImageView) urlBtnLayout
					.findViewById(R.id.submit_image);
			RelativeLayout submit_layout = (RelativeLayout) urlBtnLayout
					.findViewById(R.id.submit_layout);
			// With a banner image the button shows that image instead of its default layout. The
			// image is the screen width minus 20 dip wide and 64/300 of that high, so a width of
			// 1000 px gives 213 px.
			if (wpo.getBannerimageid() != null
					&& wpo.getBannerimageid().length() > 0) {
				submit_image.setVisibility(View.VISIBLE);
				submit_layout.setVisibility(View.GONE);
				DisplayTool displayTool = new DisplayTool();
				int width = displayTool.getwScreen() - displayTool.dip2px(20.0);
				LayoutParams params = submit_image.getLayoutParams();
				params.width = width;
				params.height = (int) (width * 64 / 300.0);
				submit_image.setLayoutParams(params);

				String imageUrl = api.getImageUrl(wpo.getBannerimageid(),
						"&type=2", WeiboContent.this);
				ImageLoader.getInstance().displayImage(imageUrl, submit_image,
						getDisplayImageOptions());

			}
			if (link.contains("belrivel:")) {
				submitBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri u = Uri.parse(link);
						startActivity(new Intent(Intent.ACTION_VIEW, u));
					}
				});
			} else {
				submitBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RelatedBasePo basePo = new RelatedBasePo();
						basePo.setUrl(link);
						basePo.setTitle("详情");
						// The link and the title 详情 are packed into JSON for WebViewDetail's
						// detailJson extra.
						cn.belrivel.json.JSONObject json = new cn.belrivel.json.JSONObject(
								basePo);
						String detailJson = json.toString();
						Intent i = new Intent(WeiboContent.this,
								WebViewDetail.class);
						i.putExtra("detailJson", detailJson);
						startActivity(i);
					}
				});
			}
		}
		matcher.appendTail(sb);// 吧剩下的追加到stringbuffer中..
		weiboString = sb.toString();// 获取处理后的字符串

		return weiboString;
	}

	/**
	 * 更新点喜欢的用户列表
	 */
	private void updateEnjoyUserListView() {
		TextView enjoy = (TextView) findViewById(R.id.enjoy);
		RelativeLayout enjoyLayout = (RelativeLayout) findViewById(R.id.enjoyLayout);
		// The like count hides at zero. The liker strip has nine slots, 270 dip wide overall with
		// 25 dip icons. Slot index 8, when filled, becomes a more button passing the raw liker
		// JSON to UserLikeList, and empty slots get a grey background. Example: 3 likers fill
		// slots 0 to 2 and leave 6 grey; 12 likers show 8 avatars and the more button.
		if (wpo.getEnjoy() > 0) {
			enjoyLayout.setVisibility(LinearLayout.VISIBLE);
			enjoy.setText("" + wpo.getEnjoy());
		} else {
			enjoyLayout.setVisibility(LinearLayout.GONE);
		}
		if (enjoyUserList.size() > 0) {
			enjoybelowline.setVisibility(View.VISIBLE);
			RelativeLayout enjoyUserRelativeLayout = (RelativeLayout) findViewById(R.id.enjoyUserRelativeLayout);
			final LinearLayout enjoyUserLayout = (LinearLayout) findViewById(R.id.enjoyUserLayout);
			// Old slots are removed first, since this runs again after each like change.
			enjoyUserLayout.removeAllViews();
			RelativeLayout arrowAndLineLayout = (RelativeLayout) findViewById(R.id.arrowAndLineLayout);
			ImageView hadEnjoyImage = (ImageView) findViewById(R.id.had_enjoy_image);
			arrowAndLineLayout.setVisibility(View.VISIBLE);
			enjoyUserRelativeLayout.setVisibility(View.VISIBLE);
			LayoutParams enjoyUserparams = enjoyUserLayout
					.getLayoutParams();
			enjoyUserparams.width = dt.getAbsolutePixByRelativeDip(270);
			int standardpx = dt.getAbsolutePixByRelativeDip(25);
			LayoutParams hadEnjoyImageparams = hadEnjoyImage
					.getLayoutParams();
			hadEnjoyImageparams.width = standardpx;
			hadEnjoyImageparams.height = standardpx;
			for (int i = 0; i < 9; i++) {
				View itemView = lf.inflate(R.layout.index_item, null);

				itemView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				enjoyUserLayout.addView(itemView);
				ImageView imageicon = (ImageView) itemView
						.findViewById(R.id.imageicon);
				LayoutParams imageparams = imageicon
						.getLayoutParams();
				imageparams.height = standardpx;
				imageparams.width = standardpx;
				if (i < enjoyUserList.size()) {
					if (i==8) {
						imageicon.setBackgroundResource(R.drawable.button_moreuser);
						imageicon.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent i = new Intent(WeiboContent.this,UserLikeList.class);
								i.putExtra("enjoyUserListLine", enjoyUserListLine);
								startActivity(i);
							}
						});
						
					}else {
						final UsersPo item =enjoyUserList.get(i);
						String imageUrl = api.getImageUrl(item.getPic(), "&type=2",WeiboContent.this);
						ImageLoader.getInstance().displayImage(imageUrl, imageicon, getDisplayImageOptions());
						imageicon.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent i = new Intent(WeiboContent.this,User.class);
								i.putExtra("id", item.getId());
								i.putExtra("nickname", item.getTitle());
								startActivity(i);
							}
						});
					}
				} else {
					imageicon.setBackgroundResource(R.color.cccccc);
				}

			}

		} else {
			RelativeLayout enjoyUserRelativeLayout = (RelativeLayout) findViewById(R.id.enjoyUserRelativeLayout);
			enjoyUserRelativeLayout.setVisibility(View.GONE);
			RelativeLayout arrowAndLineLayout = (RelativeLayout) findViewById(R.id.arrowAndLineLayout);
			arrowAndLineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the like for the current user: cancels when isEnjoy is set, otherwise adds, and on
	 * success reloads up to 1000 likers. Any exception, a null parse result among them, is logged
	 * and replaced by a fresh Result.
	 */
	private class UserEnjoyTask extends
			AsyncTask<Integer, Integer, cn.belrivel.bean.Result> {

		protected void onPreExecute() {
			showProgress(WeiboContent.this);
		}

		@Override
		protected cn.belrivel.bean.Result doInBackground(Integer... params) {
			cn.belrivel.bean.Result result;
			try {
				String line;
				if (isEnjoy) {
					line = api.cancelUserEnjoyWeibo(mid, WeiboContent.this);
				} else {
					line = api.addUserEnjoy(mid, WeiboContent.this);
				}

				result = JsonToObject.jsonToNewResult(line);
				if (result.getState() == 1) {// 操作成功
					// isEnjoy is flipped once the server confirms. onPostExecute relies on the
					// flipped value to decide whether the count goes up or down.
					isEnjoy = !isEnjoy;
					// 更新数据
					enjoyUserList.removeAll(enjoyUserList);
					Api api = new Api();
					enjoyUserListLine = api.selectUserEnjoyUserByWid(mid, 1000);

					JSONObject jo = new JSONObject(enjoyUserListLine);
					JSONArray al = jo.getJSONArray("list");
					for (int i = 0; i < al.length(); i++) {
						JSONObject contentbo = al.getJSONObject(i);
						UsersPo upo = JsonToObject.jsonToUserPo(contentbo);
						enjoyUserList.add(upo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = new cn.belrivel.bean.Result();
			}
			return result;
		}

		@Override
		protected void onPostExecute(final cn.belrivel.bean.Result result) {
			dismissProgress();
			// On success the count moves by one in the direction of the new isEnjoy, the liker
			// strip is redrawn and the icon swapped; a uri from the server also opens a dialog.
			// Otherwise only the server message goes through messageHandler.
			if (result.getState() == 1) {
				if (result.getUri() != null&&result.getUri().length()>0) {
					MessageUrlDialog message = new MessageUrlDialog(WeiboContent.this);
					message.dialog( result.getUri(),result.getMessage());
				}
				
				
				Message msg = new Message();
				if (isEnjoy) {
					wpo.setEnjoy(wpo.getEnjoy() + 1);
					updateEnjoyUserListView();
					msg.obj ="OK,喜欢了！";
					likeImg.setBackgroundResource(R.drawable.un_favorites);
				} else {
					wpo.setEnjoy(wpo.getEnjoy() - 1);
					updateEnjoyUserListView();
					msg.obj = result.getMessage();
					likeImg.setBackgroundResource(R.drawable.favorites);
				}
				messageHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Opens a plain reply to the topic; the result comes back under DISCUSSION.
	 */
	private void weibodisLisMethod() {
		Intent i = new Intent(WeiboContent.this, WeiboReply.class);
		i.putExtra("mid", mid);
		i.putExtra("uid", wpo.getUid());
		startActivityForResult(i, DISCUSSION);
	}
	
	/**
	 * Reached from 删除 in the owner menu and anchored on the more button.
	 */
	private void showDeleteFloorWindow(){
	    initDeleteFloorTopWindow();
	    mPopupWindow.showAtLocation((View) findViewById(R.id.more_layout), Gravity.CENTER,0, 0);
	    mPopupWindow.update();
	}

	/**
	 * Offers deleting the whole topic and, for each header post, deleting that floor. Buttons are
	 * numbered from 1 in header order, so the first header post is floor 1.
	 */
	private void initDeleteFloorTopWindow() {
		mPopupWindow = null;
		View topWindow = lf.inflate(R.layout.popwindows_frame, null);
		LinearLayout frameLayout = (LinearLayout) topWindow.findViewById(R.id.frameLayout);
		mPopupWindow = new PopupWindow(topWindow, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		Button deletebutton = topwindowButton.initRedButton(topWindow, frameLayout,"删除话题");
		deletebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				DeleteTask releteTask = new DeleteTask();
				releteTask.execute();
			}
		});
		for(int j = 0;j<headdisdata.size();j++){
			View topWindowItem = lf.inflate(R.layout.popwindow_greyitem, null);
			Button button = (Button) topWindowItem.findViewById(R.id.button);
			
			button.setText("删除"+(j+1)+"楼");
			final WeiboDiscussionPo discussionPo = headdisdata.get(j);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mPopupWindow.dismiss();
					DeleteCommentByWeiboAuthorTask  deleteCommentByWeiboAuthorTask = new DeleteCommentByWeiboAuthorTask();
					deleteCommentByWeiboAuthorTask.execute(discussionPo);
				}
			});
			frameLayout.addView(topWindowItem);
		}

		topWindow.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}
	
	private void showDeleteWindow(){
	    initDeleteTopWindow();
	    mPopupWindow.showAtLocation((View) findViewById(R.id.more_layout), Gravity.CENTER,0, 0);
	    mPopupWindow.update();
	}

	/**
	 * Owner menu: delete leads to the floor menu, edit opens WriteWeibo in update mode with
	 * request code UPDATEWEIBO.
	 */
	private void initDeleteTopWindow() {
		mPopupWindow = null;
		View topWindow = lf.inflate(R.layout.popwindows_frame, null);
		LinearLayout frameLayout = (LinearLayout) topWindow.findViewById(R.id.frameLayout);
		mPopupWindow = new PopupWindow(topWindow, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		
		Button deletebutton = topwindowButton.initRedButton(topWindow, frameLayout,"删除");
		deletebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				showDeleteFloorWindow();
				
			}
		});
		
		Button updatebutton = topwindowButton.initBlueButton(topWindow, frameLayout,"修改话题");
		updatebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent i = new Intent(WeiboContent.this, WriteWeibo.class);
				i.putExtra("isFromUpdate", true);
				i.putExtra("mid", mid);
				startActivityForResult(i, UPDATEWEIBO);
			}
		});
		topWindow.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	

	/**
	 * Deletes the topic. With a response the server message shows, or the fixed success text when
	 * parsing fails, and then the screen closes. With no response only the progress dialog closes
	 * and the screen stays.
	 */
	private class DeleteTask extends AsyncTask<Integer, Integer, String> {

		protected void onPreExecute() {
			showProgress(WeiboContent.this);
		}

		@Override
		protected String doInBackground(Integer... params) {
			String s = null;
			try {
				s = api.deleteMyWeibo(mid, WeiboContent.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String re) {
			dismissProgress();
			if (re != null) {
				Message msg = new Message();
				try {
					dismissProgress();
					cn.belrivel.bean.Result result = JsonToObject
							.jsonToNewResult(re);
					msg.obj = result.getMessage();
					messageHandler.sendMessage(msg);
				} catch (Exception e) {
					msg.obj = "删除成功";
					messageHandler.sendMessage(msg);
				} finally {
					finish();
				}
			}
		}
	}
	
	/**
	 * Deletes one header post as the topic author. With a response the message shows and the
	 * screen restarts for the same topic; with none a failure toast appears.
	 */
	private class DeleteCommentByWeiboAuthorTask extends
			AsyncTask<WeiboDiscussionPo, Integer, String> {

		protected void onPreExecute() {
			showProgress(WeiboContent.this);
		}

		@Override
		protected String doInBackground(WeiboDiscussionPo... params) {
			String s = null;
			try {
				s = api.deleteCommentByWeiboAuthor(WeiboContent.this, params[0].getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String re) {
			dismissProgress();
			if (re != null) {
				{
					dismissProgress();
					cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(re);
					Message msg = new Message();
					msg.obj = result.getMessage();
					messageHandler.sendMessage(msg);
					Intent intent2 = new Intent();
					intent2.setClass(WeiboContent.this, WeiboContent.class);
					intent2.putExtra("topictypeid", topictypeid);
					intent2.putExtra("mid", mid);
					finish();
					startActivity(intent2);
				}
			} else {
				st.showToast("删除失败");
			}
		}
	}

	/**
	 * Shows the list chooser as a drop-down under the title bar.
	 */
	private void showChoiceWindow() {

		inintChoiceTopWindow();
		mPopupWindow.showAsDropDown(findViewById(R.id.titleLayout));
		mPopupWindow.update();
	}

	/**
	 * Rebuilds the chooser popup each time. Each option calls initDisView, whose setVisAndGone
	 * dismisses the popup. Touches on the popup outside the options dismiss it too, and returning
	 * false leaves them to normal handling.
	 */
	private void inintChoiceTopWindow() {
		mPopupWindow = null;
		final LayoutInflater lf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View topWindow = lf.inflate(
				R.layout.weibocontentchoicepopwindows, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		triangle.setImageResource(R.drawable.triangle_down);
		// 触摸弹窗时关闭
		topWindow.setOnTouchListener(new OnTouchListener() {  
	    	@Override  
	    	public boolean onTouch(View v, MotionEvent event) {  
				triangle.setImageResource(R.drawable.triangle_down);
	    	    mPopupWindow.dismiss();  
	    	    return false;
	    	}  
	    });
		topWindow.findViewById(R.id.allLayout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						triangle.setImageResource(R.drawable.triangle_down);
						initDisView(allBean, R.id.allLayout);
					}
				});

		topWindow.findViewById(R.id.mainLayout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						triangle.setImageResource(R.drawable.triangle_down);
						initDisView(mainBean, R.id.mainLayout);
					}
				});
		topWindow.findViewById(R.id.newLayout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						triangle.setImageResource(R.drawable.triangle_down);
						initDisView(newBean, R.id.newLayout);

					}
				});
	}

	
	/**
	 * Switches to one of the three lists. Current rows are parked first, then sort and start page
	 * are set for the chosen list. A list with saved rows is restored, which also brings back its
	 * own page. A list with none clears disdata and fetches its first page, passing "main" for the
	 * author-only list.
	 */
	private void initDisView(EcookerDetailListBean ecookerDetailListBean,
			int viewId) {
		moveData2Temp();
		if (viewId == R.id.allLayout) {
			titleTextView.setText("详情");
			sort = "asc";
			selectpage = disFirstPage;

		} else if (viewId == R.id.mainLayout) {
			titleTextView.setText("只看楼主");
			sort = "asc";
			selectpage = disFirstPage;
		} else if (viewId == R.id.newLayout) {
			titleTextView.setText("最新回复");
			sort = "desc";
			selectpage = 1;
		}
		setVisAndGone(viewId);
		
		if (ecookerDetailListBean.getListTemp().size() == 0) {
			if (disdata.size() > 0) {
				disdata.removeAll(disdata);
			}
			DisList disList = new DisList();
			if (viewId == R.id.mainLayout) {
				disList.execute("main");
			} else {
				disList.execute();
			}
		} else {
			moveTemp2Data(ecookerDetailListBean);
		}

	}
	
	/**
	 * Closes any open popup and leaves only the chosen list visible; the scroll listener and
	 * DisList rely on visibility to tell which list is active.
	 */
	private void setVisAndGone(int viewId) {
		
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		
		
		allBean.getListView().setVisibility(View.GONE);
		mainBean.getListView().setVisibility(View.GONE);
		newBean.getListView().setVisibility(View.GONE);
		if (viewId == R.id.allLayout) {
			allBean.getListView().setVisibility(View.VISIBLE);
		} else if (viewId == R.id.mainLayout) {
			mainBean.getListView().setVisibility(View.VISIBLE);
		} else if (viewId == R.id.newLayout) {
			newBean.getListView().setVisibility(View.VISIBLE);
		}
	}

}
