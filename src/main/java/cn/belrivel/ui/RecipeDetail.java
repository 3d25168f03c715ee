/*
 * Shows one recipe's detail screen. It takes the recipe id from a deep-link URI or from intent
 * extras; in shake mode it uses a random recipe from the server instead. A background thread loads
 * the recipe, its image size and the video flag, then updateView runs on the main thread to fill
 * in the title, author, materials, steps, tips and header photo. Separate asynchronous HTTP
 * requests fill the notice banner, works count, ad banner and author avatar. User actions toggle
 * local favorites, toggle a shopping-list id set kept in shared preferences, and start the
 * comment, cooking-mode, profile and photo-upload flows; the fields map, id, isSave and
 * isHadInShopping hold the state these handlers share.
 */
package cn.belrivel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.activities.CookingModeActivity;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.RecipeAdPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.BitmapDbAdapter;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.json.JSONException;
import cn.belrivel.json.JSONObject;
import cn.belrivel.popwindow.PhotoTopWindow;
import cn.belrivel.popwindow.RecipeShareAndCollect;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.thread.RecDiscussionThread;
import cn.belrivel.thread.RecFavThread;
import cn.belrivel.thread.RecRelatedBaseThread;
import cn.belrivel.ui.user.User;
import cn.belrivel.ui.video.RecipeVideo;
import cn.belrivel.ui.weibo.CameraTemp;
import cn.belrivel.ui.weibo.WriteWeibo;
import cn.belrivel.util.ContentInterface;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.GetDeviceId;
import cn.belrivel.util.GetPackageName;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonListTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SensorMonitor;
import cn.belrivel.util.SensorMonitor.OnShaking;
import cn.belrivel.util.ShareConstant;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.Synchronous;
import cn.belrivel.util.WeiboPhotoTools;
import cn.belrivel.view.CircleImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Keeps the loaded recipe in map and handles several request codes in onActivityResult. map stays
 * null until a load thread succeeds, so several click handlers check it for null before using it.
 */
public class RecipeDetail extends BelrivelActivity implements ContentInterface{
	private WebView webView; // 广告
	private String id; // id号
	private TextView author; // 作者
	private TextView intitle; // 标题
	private TextView createTime; // 创建时间
	private TextView info; // 提示信息
	private ImageView photo; // 大图片
	private Button insertplan; // 添加到我的菜单
	private WebView bodyWebView; // 详细信息
	/**
	 * Groups parsed by initMySpinner. It stays null until a save popup is built and at least one
	 * group is stored in preferences.
	 */
	private List<CollectionSortPo> collecitonSortList;
	private RelativeLayout discussion; // 评论释放控件
	private RelativeLayout workLayout; // 作品看释放控件
	private RelativeLayout adLayout; // 广告版块
	private TextView worknum; // 作品数
	private RelativeLayout workbtn; // 上传作品按纽
	private RelativeLayout save; // 收藏按钮
	private RelativeLayout share; // 分享按钮
	private RelativeLayout keepShoppingList; // 加入购物清单
	private RelativeLayout userLayout; // 上传用户按钮
	private CircleImageView userImage; // 用户图片
	private RelativeLayout cookingModeBtn; // 进入烹饪模式按钮
	private Button editBtn; // 修改
	private DiaryDbAdapter mDbHelper;
	private BitmapDbAdapter bitmapDbAdapter;
	private HistoryDbAdapter historyDbAdapter;
	/**
	 * Group id used by the next insertItem. An empty value matches the default spinner entry,
	 * which has no group id.
	 */
	private String sortid; // 分组id
	/**
	 * Favorites group popup. initSaveTopWindow replaces it with a new instance on every build.
	 */
	public PopupWindow mPopupWindow; // 弹出样式
	private LayoutInflater inflater;
	private ImageSize imageSize;
	/**
	 * Recipe set by doSearch or doShakeSearch on a background thread. showTopWindow and
	 * initSaveTopWindow also reassign it, and updateView reads it on the main thread.
	 */
	private ContentBean map;
	/**
	 * True when the screen is opened to pick a recipe for a meal plan. In that mode afterView
	 * skips its network loads, the photo and step clicks do not open video or cooking mode, and
	 * setMealPlanView wires the insert button.
	 */
	private Boolean isMealPlan;
	private Boolean isFromOtherApp;
	private DisplayTool tool;
	/**
	 * Name of the group last picked in the favorites spinner. The confirm button compares it with
	 * the collecitonSortList names to find sortid.
	 */
	private String selected;
	/**
	 * Request code for the comment list; a RESULT_OK reply carrying hadSend true reloads the
	 * discussions.
	 */
	private int DISCUSSION = 5;
	private static final int CAMERA_REQUEST = 1;
	private static final int SELECT_PHOTO_IN_PHONE = 2;
	private static final int UPLOAD_RECIPE_PHOEO = 7;
	private static final int EDIT_COLLECTIONSORT = 9;
	private static final int CAMERA_ROATING_REQUEST = 10;
	/**
	 * Map from recipe id to whether that recipe has a video. Only doSearch fills it, so in shake
	 * mode it stays null and the video marker is never shown.
	 */
	private HashMap<String, Boolean> recipeHasVideo; // 是否有视频
	private ImageView videostop; // 视频开始按钮
	private RecipeShareAndCollect recipeShareAndCollect;
	private TextView shoppingListText;
	private ImageView upimageFavorites;
	private ImageView upimageAddList;
	private RelativeLayout titleLayout;
	/**
	 * Image id returned by the last upload in PhotoTask.
	 */
	private String imageid;
	NetTool netTool = new NetTool();
	private EvaluationPo epo;
	private String line;
	/**
	 * Whether the recipe is in local favorites. judgmentIsSave sets it on load; the save button,
	 * the popup confirm and the broadcast receiver change it.
	 */
	public boolean isSave = false;
	/**
	 * Result of the last insertItem call. It is reset to false at the start of each call so that
	 * callers can test it afterwards.
	 */
	private boolean isInsertOk = false;
	private boolean isShake = false;
	/**
	 * Whether id is in the stored shopping-list id set; dealShopping uses it to decide between
	 * adding and removing.
	 */
	private boolean isHadInShopping = false;
	private TextView favoriteText;
	private MessageHandler messageHandler = null;
	private RelativeLayout backlayout;
	private boolean isjumpActivity = false;
	private ScrollView srcoll;
	/**
	 * Created on the main thread in onCreate, so the runnables updateView posts to it run on the
	 * main thread.
	 */
	private Handler handler;
	private SensorMonitor sensorMonitor = null;
	private DisplayTool displayTool = new DisplayTool();
	String urlString;
	/**
	 * Image options for the author avatar: a grey placeholder while loading and for an empty URI
	 * or a failure, memory and disk caching, and rounded corners of radius 75.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.color.cccccc).showImageForEmptyUri(R.color.cccccc)
	.showImageOnFail(R.color.cccccc).cacheInMemory(true).cacheOnDisc(true)
	.displayer(new RoundedBitmapDisplayer(75)).build();
	private MediaPlayer mMediaPlayer;
	private ShowToast st;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Set by updateView when the video map marks this id. The photo click then opens the video
	 * player, except in meal-plan mode.
	 */
	boolean isHasVideo = false;
	GetDeviceId getDeviceId = new GetDeviceId();
	/**
	 * Device id and version name, computed once per instance and sent as machine and version with
	 * each HTTP request this screen makes.
	 */
	String deviceId = getDeviceId.getId();
	GetPackageName getPackageName = new GetPackageName();
	String packageString = getPackageName.getVersionName();
	
	/**
	 * Wires every view and click handler before the load starts, so the handlers exist while map
	 * is still null. The load path depends on isShake, and the works-count and ad requests start
	 * alongside it without waiting.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recipe_detail_wifi);
		
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		
		recipeShareAndCollect = new RecipeShareAndCollect(RecipeDetail.this);
		isMealPlan = getIntent().getBooleanExtra("isMealPlan", false);
		isFromOtherApp = getIntent().getBooleanExtra("isFromOtherApp", false);
		
		// A caller from another app always gets meal-plan mode, but setMealPlanView keeps the
		// insert button hidden for such callers.
		if (isFromOtherApp) {
			isMealPlan = true;
		}
		handler = new Handler();
		inflater = getLayoutInflater();
		tool = new DisplayTool(this);
		srcoll = (ScrollView)findViewById(R.id.srcoll);
		titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		// Recolors the title bar on each touch of the scroll view. Once dip2px of the scroll
		// offset exceeds 200 the bar turns solid; otherwise it stays translucent. Returning false
		// lets the scroll view still handle the touch.
		srcoll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int h = srcoll.getScrollY();
				if (displayTool.dip2px(h) > 200) {
					titleLayout.setBackgroundColor(getResources().getColor(R.color.title));
				}else {
					titleLayout.setBackgroundColor(getResources().getColor(R.color.white_translucence));
				}
				return false;
			}
		});
		
		sharedPreferencesUtil = new SharedPreferencesUtil();
		userImage = (CircleImageView)findViewById(R.id.user_image);
		userImage.setBorderWidth(displayTool.dip2px(2.0));
		userImage.setBorderColor(getResources().getColor(R.color.title));
		
		
		// When getData is null, valueOf yields the text null. That text lacks the marker, so
		// control falls to the extras branch.
		String urid = String.valueOf(getIntent().getData());
		if (urid.contains("ecookdetail")) {
			// For a URI that contains ecookdetail and ends in ?id=123, the text after the first
			// '=' (here 123) becomes the id.
			String []idstring = urid.split("=");
			id = idstring[1];
			isjumpActivity = true;
		}else {
			// Without a matching URI the intent must carry extras; a shake-mode caller may omit
			// _id, because doShakeSearch later takes the id from the random recipe.
			id = (String) getIntent().getExtras().get("_id");
			isShake = getIntent().getExtras().getBoolean("isShake");
		}
		
		
		
    	// Shake mode plays a sound while loading and listens for shakes. A shake starts a new
    	// RecipeDetail in shake mode and finishes this one, so each shake shows a new random
    	// recipe in a new instance.
    	if (isShake) {
    		try {
				mMediaPlayer = MediaPlayer.create(this, R.raw.shake);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
    		
    		sensorMonitor = new SensorMonitor(this);
    		sensorMonitor.setOnShaking(new OnShaking() {
				public void onShaking() {
					Intent i = new Intent(RecipeDetail.this, RecipeDetail.class);
					i.putExtra("isShake", true);
					startActivity(i);
					finish();
				}
			});
    		
    		sensorMonitor.startListeningForShakes();
    	}
		
		shoppingListText = (TextView)findViewById(R.id.shopping_list_text);
		info = (TextView) findViewById(R.id.info);
		worknum = (TextView) findViewById(R.id.worknum);
		createTime = (TextView) findViewById(R.id.create_time);
		upimageAddList = (ImageView)findViewById(R.id.upimage_add_list);
		videostop = (ImageView) findViewById(R.id.videostop);
		webView = (WebView) findViewById(R.id.webview);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		
		// The stored visit setting is a JSON object with the keys url, percent and expire. A
		// missing key or malformed JSON makes urlVisitPercentMap return null, and the banner web
		// view is then skipped entirely.
		String urlvisitString = sharedPreferencesUtil.getUrlVisitPercent(this);
		Map<String, String>urlVisitMap = urlVisitPercentMap(urlvisitString);
		
		if (urlVisitMap != null) {
			String vUrl = urlVisitMap.get("url");
			String vPercent = urlVisitMap.get("percent");
			String vExpire = urlVisitMap.get("expire");
			
			DateSet dateSet = new DateSet();
			String timeString = dateSet.getDate();
			
			// The URL is a candidate only when it is non-empty, percent is not 0 and compare_date
			// returns -1 for today against expire. A random draw from 1 to 100 that is at or below
			// percent then loads it: percent 30 loads it on about 30 visits in 100, and an
			// unparsable percent stays 0 and never loads it.
			if (!"".equals(vUrl) && !"0".equals(vPercent) && dateSet.compare_date(timeString, vExpire) == -1) {
				int number = (new Random().nextInt(100)) + 1;
				int percent = 0;
				try {
					percent = Integer.parseInt(vPercent);
				} catch (Exception e) {
				}
				
				if (number <= percent) {
					webView.loadUrl(vUrl);
					// Links tapped inside this banner load in the same web view instead of an
					// outside browser.
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
							view.loadUrl(url);
							return true;
						}
					});
				}
			}
		}
		
		// If the stored id list already holds this recipe, the shopping button is shown as added,
		// so the first tap on it removes the recipe.
		String shoppingLine = sharedPreferencesUtil.getJson(RecipeDetail.this, ShareConstant.SHOPPINGLISTRECIPEIDLIST);
		if (shoppingLine != null && shoppingLine.length() > 0) {
			List<String> list = JsonToObject.jsonToStringList(shoppingLine);
			if (id != null && id.length() > 0) {
				if (list != null) {
					if (list.contains(id)) {
						isHadInShopping = true;
						shoppingListText.setText(R.string.add_shopping_list);
						upimageAddList.setImageResource(R.drawable.un_add_list);

					}
				}
			}
		}
		
		intitle = (TextView) findViewById(R.id.intitle);
		author = (TextView) findViewById(R.id.author);
		editBtn = (Button) findViewById(R.id.edit);
		// The edit button is made visible only by updateView, when the recipe's editid equals the
		// stored user id.
		editBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(RecipeDetail.this, CreateRecipe.class);
				i.putExtra("contentid",id);
				startActivity(i);
			}
		});
		photo = (ImageView) findViewById(R.id.photo);
		bodyWebView = (WebView) findViewById(R.id.content);
		
		favoriteText = (TextView)findViewById(R.id.favorite_text);
		upimageFavorites = (ImageView)findViewById(R.id.upimage_favorites);
		share = (RelativeLayout) findViewById(R.id.share_layout);
		// Share taps do nothing until the recipe has loaded.
		share.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (map != null) {
					recipeShareAndCollect.showTopWindow(R.layout.popwindows_share,map, id, R.id.photo, isSave);
				}
			}
		});
		
		userLayout = (RelativeLayout) findViewById(R.id.user_layout);
		// A recipe with a non-blank editid opens that user's profile. Any other recipe opens its
		// source page in WebViewDetail, except that source URLs containing one of four markers are
		// swapped for an in-site page for this id. The click is logged in every case, even before
		// map loads.
		userLayout.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View view) {
				if (map != null) {
					if (map.getEditid() != null && map.getEditid().trim().length() > 0) {
						viewUser(map.getEditid(), map.getAuthor());					
					}else {
						RelatedBasePo po = new RelatedBasePo();
						Intent i = new Intent(RecipeDetail.this,WebViewDetail.class);
						// 采集自这些来源的菜谱改为打开站内详情页
						if (map.getUrl().contains("hoto") || map.getUrl().contains("eatsun") || map.getUrl().contains("spos") || map.getUrl().contains("meishij")) {
							po.setUrl("http://www.recipes.example/app/viewContent.shtml?id=" + id);
						}else {
							po.setUrl(map.getUrl());
						}
						po.setTitle(map.getName());
						JSONObject json = new JSONObject(po);
						String detailJson = json.toString();
						i.putExtra("detailJson", detailJson);
						RecipeDetail.this.startActivity(i);
					}
				}
				Lotuseed.onEvent("click_user", id);
			}
		});

		workLayout = (RelativeLayout) findViewById(R.id.working_layout);
		// 组装收藏事件监听器
		save = (RelativeLayout) findViewById(R.id.save);
		// Toggles favorites. An unsaved recipe with a logged-in user opens the group popup, which
		// handles the save. An unsaved recipe with a guest is saved at once with no group, unless
		// the local favorites table already holds more than 20 rows (21 rows shows the login
		// dialog). A saved recipe has its local record, cached images and server copy removed.
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// 先判断是否已经收藏
				if (!isSave) {
					// 判断用户是否登录了
					GetUser gu = new GetUser(RecipeDetail.this);
					UsersPo po = gu.selectUserFromPhone();
					if (po != null) {
						showTopWindow(R.layout.savepopwindows, map, id, R.id.photo, isSave);
					} else {
						DiaryDbAdapter countDbHelper = new DiaryDbAdapter(RecipeDetail.this);
						countDbHelper.open();
						Cursor cursor = countDbHelper.getAllNotes();
						if (cursor.getCount() > 20) {
							dialog();
						} else {
							sortid = "";
							insertItem();
							if (isInsertOk) {
								favoriteText.setText(R.string.already_favorites);
								upimageFavorites.setImageResource(R.drawable.un_favorites);
								isSave = true;
							}
						}
						cursor.close();
						countDbHelper.closeclose();
						Lotuseed.onEvent("add_to_favorites", id);
					}
				} else {

					deleteItem(map.getId(),map.getImageid());
					favoriteText.setText(R.string.favorites);
					upimageFavorites.setImageResource(R.drawable.favorites);
					isSave = false;
					Lotuseed.onEvent("remove_from_favorites", id);
				}
			}
		});

		keepShoppingList = (RelativeLayout) findViewById(R.id.shoppingList);
		keepShoppingList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					dealShopping();
			}
		});
		cookingModeBtn = (RelativeLayout) findViewById(R.id.cooking_mode);
		// Cooking mode gets the whole recipe as JSON, built through the bean constructor of
		// JSONObject, so it needs no reload. Before the load finishes, a toast is shown instead.
		cookingModeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(RecipeDetail.this, CookingModeActivity.class);
				if (map != null) {
					JSONObject jsonObject = new JSONObject(map);
					String recpice = jsonObject.toString();
					i.putExtra("_id", id);
					i.putExtra("title", map.getName());
					i.putExtra("recpice", recpice);
					startActivity(i);
				} else {
					Message msg = new Message();
					msg.obj = "无法进入烹饪模式";
					messageHandler.sendMessage(msg);
				}

			}
		});

		discussion = (RelativeLayout) findViewById(R.id.comment_layout);
		// Opens the comment list for a result. Title, editid and the cached comment line fall back
		// to empty strings when they are not yet known.
		discussion.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(RecipeDetail.this, DiscussionList.class);
				i.putExtra("_id", id);
				if (map != null) {
					i.putExtra("title", map.getName());
					i.putExtra("editid", map.getEditid());
				} else {
					i.putExtra("title", "");
					i.putExtra("editid", "");
				}
				if (line != null && line.length() > 0) {
					i.putExtra("line", line);
				} else {
					i.putExtra("line", "");
				}

				startActivityForResult(i, DISCUSSION);
			}
		});


		//作品上传
		workbtn = (RelativeLayout) findViewById(R.id.upload_layout);
		// Uploading a dish photo needs a login. A logged-in user gets the photo picker window;
		// anyone else goes to the login screen with request UPLOAD_RECIPE_PHOEO.
		workbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				GetUser gu = new GetUser(RecipeDetail.this);
				UsersPo po = gu.selectUserFromPhone();
				if (po != null) {
					PhotoTopWindow photoView = new PhotoTopWindow(RecipeDetail.this,R.id.photo);
					photoView.showTopWindow();
				}else {
					Intent i = new Intent(RecipeDetail.this, LoginActivity.class);
					startActivityForResult(i, UPLOAD_RECIPE_PHOEO);
				}
			}
		});

		// Shake mode skips judgmentIsSave, because the real id is only known once the random
		// recipe arrives.
		if (isShake) {
			doShakeSearch();
		}else {
			doSearch();
			judgmentIsSave();
		}
		
		// The works-count and ad requests are asynchronous and do not wait for the recipe load.
		getWorkingMessage();
		getRecipeAd();
		if (isMealPlan) {
			setMealPlanView();
		}
		
		
	}

	/**
	 * Stores the given recipe, saved state and id in the shared fields, rebuilds the popup only
	 * for the two save layouts, and shows it centered over viewId. For any other layout the
	 * existing mPopupWindow is shown unchanged, so one must already have been built.
	 */
	public void showTopWindow(int layout, ContentBean map, String id,
			int viewId, boolean isSave) {
		this.map = map;
		this.isSave = isSave;
		this.id = id;
		if (layout == R.layout.popwindows_frame) {
		} else if (layout == R.layout.sharepopwindows_landscape) {
		} else if (layout == R.layout.savepopwindows
				|| layout == R.layout.savepopwindows_landscape) {
			
			initSaveTopWindow(map, layout);
		}
		mPopupWindow.showAtLocation((View) findViewById(viewId), Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}
	
	
	

	/**
	 * Fills the spinner with a default entry at position 0, followed by the group names stored in
	 * preferences. It also refreshes collecitonSortList, which the confirm button later searches;
	 * with no stored groups only the default entry appears.
	 */
	private void initMySpinner(Spinner spinner) {
		ArrayList<String> sord = new ArrayList<String>();
		String line = sharedPreferencesUtil.getCollectionSortList(RecipeDetail.this);
		sord.add("默认");
		if (line != null && line.length() > 0) {
			collecitonSortList = JsonToObject.josonToCollectionSortPoList(line);
			for (CollectionSortPo cspo : collecitonSortList) {
				sord.add(cspo.getName());
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sord);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		spinner.setPrompt("收藏分组");
		spinner.setSelection(0, true);
		spinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());

	}

	/**
	 * Builds a new full-screen, focusable popup with a transparent background on every call.
	 * Tapping its root or cancel dismisses it, the edit link opens RecipeSort for
	 * EDIT_COLLECTIONSORT, and yes saves the recipe.
	 */
	public void initSaveTopWindow(ContentBean map, int layout) {
		this.map = map;
		mPopupWindow = null;
		View topWindow = inflater.inflate(layout, null);
		mPopupWindow = new PopupWindow(topWindow,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);

		Spinner spinner = (Spinner) topWindow.findViewById(R.id.sort);
		initMySpinner(spinner);

		topWindow.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});

		topWindow.findViewById(R.id.add_or_edit).setOnClickListener(
				new OnClickListener() {
					public void onClick(View view) {
						Intent i = new Intent(RecipeDetail.this, RecipeSort.class);
						startActivityForResult(i, EDIT_COLLECTIONSORT);
						mPopupWindow.dismiss();
					}
				});

		topWindow.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});

		// Maps the selected group name to its id; if several groups share that name, the last one
		// wins. It then inserts the recipe. On a failed insert it only closes; otherwise it
		// broadcasts the favorites action with isSave and sortid so that a registered receiver can
		// update.
		topWindow.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				sortid = "";
				if (collecitonSortList != null && collecitonSortList.size() > 0) {
					for (CollectionSortPo cspo : collecitonSortList) {
						if (cspo.getName().equals(selected)) {
							sortid = cspo.getId();
						}
					}
				}
				insertItem();
				if (!isInsertOk) {
					mPopupWindow.dismiss();
					return;
				}
				isSave = true;
				// 发送通知给我的界面
				Intent mIntent = new Intent("菜谱收藏");
				mIntent.putExtra("isSave", isSave);
				mIntent.putExtra("sortid", sortid);
				sendBroadcast(mIntent);
				mPopupWindow.dismiss();
				Lotuseed.onEvent("add_to_favorites", id);
			}
		});

	}

	/**
	 * Shows the add-to-menu button only for meal-plan callers from inside the app. On click it
	 * broadcasts the recipe id, name and a material string, then closes the screen.
	 */
	private void setMealPlanView() {
		insertplan = (Button) findViewById(R.id.insertplan);
		if (!isFromOtherApp) {
			// 不是其他应用跳转过来的，显示添加到我的菜单以及下方编辑按钮
			insertplan.setVisibility(View.VISIBLE);
		}
		insertplan.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				String material = "材料:";
				Intent mIntent = new Intent("我家菜单新增菜谱");
				mIntent.putExtra("recipeid", id);
				if (map != null) {
					mIntent.putExtra("recipename", map.getName());
					if (map.getMaterialList().size() > 0) {
						for (MaterialPo po : map.getMaterialList()) {
							material += po.getName() + "、";
						}
					}
					// Drops the last character. For materials A and B the text ends as A、B instead
					// of A、B、; with no materials the colon of the prefix is removed instead.
					material = material.substring(0, material.length() - 1);
					mIntent.putExtra("recipematerial", material);
				}
				sendBroadcast(mIntent);
				finish();
			}
		});
		
	}
	
	/**
	 * Parses the stored JSON into url, percent and expire. Bad JSON or a missing key returns null
	 * instead of a partial map.
	 */
	private Map<String, String> urlVisitPercentMap(String jsonString){
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			map.put("url", jsonObject.getString("url"));
			map.put("percent", jsonObject.getString("percent"));
			map.put("expire", jsonObject.getString("expire"));
		} catch (Exception e) {
			map = null;
		}
		return map;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume and pause is reported to three analytics SDKs.
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		StatService.onPause(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// sensorMonitor exists only in shake mode. Listening stops while the screen is not visible
		// and resumes when it starts again.
		if (sensorMonitor != null) {
			sensorMonitor.startListeningForShakes();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (sensorMonitor != null) {
			sensorMonitor.stopListeningForShakes();
		}
	}
	


	/**
	 * 注销广播接收者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		try {
			// unregisterReceiver throws when the receiver is not registered, for example after it
			// has already unregistered itself, so the error is ignored here.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		
	}

	/**
	 * 注册广播接收者
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Listens for the same action that the popup confirm button broadcasts.
		myIntentFilter.addAction("菜谱收藏");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 定义广播接收者
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		// On the favorites action it marks the recipe as saved, copies isSave and sortid from the
		// intent, and unregisters itself, so each registration handles one broadcast.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("菜谱收藏")) {
				favoriteText.setText(R.string.already_favorites);
				upimageFavorites.setImageResource(R.drawable.un_favorites);
				isSave = intent.getBooleanExtra("isSave", isSave);
				sortid = intent.getStringExtra("sortid");
				unregisterReceiver(mBroadcastReceiver);
			}
		}
	};

	/**
	 * Runs on the loading thread after map is set; it is skipped when offline or in meal-plan
	 * mode. It fetches the favorites count, the comments and related recipes, and needs a non-null
	 * map for the editid it passes to the comment loader.
	 */
	private void afterView() {
		if (netTool.networkAvaliable(this)&&!isMealPlan) {
			// 获取收藏数
			RecFavThread rthread = new RecFavThread(id, this);
			rthread.run();
			
			// 获取评论
			RecDiscussionThread disthread = new RecDiscussionThread(id, "", this, messageHandler, map.getEditid());
			disthread.run();
			// 获取相关
			RecRelatedBaseThread relatedthread = new RecRelatedBaseThread(id, this);
			relatedthread.start();
		}
	}

	/**
	 * 获取菜谱详情
	 */
	private void doSearch() {
		// Loads the recipe by id, its image size and the video map on a new thread, then calls
		// afterView and updateView. Any exception shows a network-error toast and finishes the
		// screen. The progress dialog is dismissed in both outcomes.
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					map = api.getViewContent(id, RecipeDetail.this, true);
					String line = api.getImageSizeByid(map.getImageid(),RecipeDetail.this);
					imageSize = JsonToObject.jsonToImageSize(line);
					recipeHasVideo = api.hasVideoOrNot(id);
					afterView();
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					RecipeDetail.this.finish();
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}
	
	/**
	 * 摇一摇随机获取菜谱
	 */
	private void doShakeSearch() {
		
		// The sound and progress dialog start only if the screen is not finishing. The worker
		// stops shake listening, so shakes during loading are ignored until updateView turns
		// listening back on. It takes id from the random recipe, and a failure shows a toast but
		// keeps the screen open.
		if (!isFinishing()) {
			showProgress(this);
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		}
		
		
		new Thread() {
			public void run() {
				try {
					sensorMonitor.stopListeningForShakes();
					Api api = new Api();
					String line = api.getRandomContent();
					map = JsonToObject.jsonToRecipe(line);
					line = api.getImageSizeByid(map.getImageid(), RecipeDetail.this);
					imageSize = JsonToObject.jsonToImageSize(line);
					id = map.getId();
					afterView();
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					e.printStackTrace();
					
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * 更新View
	 */
	private void updateView() {
		// Posts its work to the main-thread handler because it touches views and is called from
		// the load threads. Any exception while filling the views shows a network-error toast and
		// finishes the screen.
		handler.post(new Runnable() {
			public void run() {
				try {
					String contenthtml = map.getContenthtml();
					String name = map.getName();
					String authorString = map.getAuthor();
					String getTime = map.getGettime();
					
					if (recipeHasVideo != null && recipeHasVideo.size() > 0) {
						if (recipeHasVideo.get(id)) {
							videostop.setVisibility(View.VISIBLE);
							isHasVideo = true;
						}
					}
					
					photo.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							if (isHasVideo && !isMealPlan) {
								Intent i = new Intent(RecipeDetail.this, RecipeVideo.class);
								i.putExtra("recipeid",id);
								startActivity(i);
							}else {
								Intent i = new Intent(RecipeDetail.this,ViewPhoto.class);
								String imageid = map.getImageid();
								i.putExtra("_id", imageid);
								startActivity(i);
							}
						}
					});

					// On a TW locale the body HTML and the name are converted with
					// SimplifiedTraditionalTransfer before they are shortened.
					if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
						contenthtml = SimplifiedTraditionalTransfer.simpleTocompl(contenthtml);
						name = SimplifiedTraditionalTransfer.simpleTocompl(name);
					} 
					// Names longer than 6 characters are cut: a 9-character name shows its first 6
					// characters followed by ...
					if (name.length() > 6) {
						name = name.substring(0, 6) + "...";
					}
					intitle.setText(name);
					createTime.setText(getTime);

					// An author of up to 6 characters after trimming is shown as given. A longer
					// one shows its first 5 trimmed characters plus ..., so a 7-character author
					// loses two characters.
					if (authorString != null) {
						if (authorString.trim().length() <= 6) {
							
							author.setText(authorString);
						} else {
							String authorTemp = authorString.trim().substring(
									0, 5) + "...";
							
							author.setText(authorTemp);
						}
					}

					ArrayList<MaterialPo> materialList = map.getMaterialList();
					ArrayList<StepPo> stepList = map.getStepList();
					ArrayList<TipsPo> tipList = map.getTipsList();
					
					// A recipe without structured steps shows its HTML body in a web view with a
					// dotted divider, and hides the step section and the cooking-mode button.
					if (stepList.size() == 0) {
						LinearLayout fgStep = (LinearLayout) findViewById(R.id.detail_step);
						fgStep.setVisibility(View.GONE);
						WebView cg = (WebView) findViewById(R.id.content);
						cg.setVisibility(View.VISIBLE);
						ImageView dt = (ImageView)findViewById(R.id.dotted);
						dt.setVisibility(View.VISIBLE);
						bodyWebView
								.loadDataWithBaseURL("", getHtml(contenthtml), "text/html",
										"utf-8", "");
						cookingModeBtn.setVisibility(View.GONE);
					} else {
						// Otherwise materials, steps and tips are built as inflated rows. With no
						// tips, the tip header and container are hidden.
						if (materialList.size() > 0) {
							setMaterialView(materialList);
						}
						if (stepList.size() > 0) {
							setStepView(stepList, tipList);
						}
						if (tipList.size() > 0) {
							setTipsView(tipList);
						}else {
							RelativeLayout tipLayout = (RelativeLayout)findViewById(R.id.tipLayout);
							tipLayout.setVisibility(View.GONE);
							LinearLayout step = (LinearLayout)findViewById(R.id.tip);
							step.setVisibility(View.GONE);
						}
					}
					
					String imageid = map.getImageid();
					// The literal text null counts as no image.
					if (imageid != null && imageid.length() > 0
							&& !imageid.equals("null")) {
						Api api = new Api();
						urlString = api.getImageUrl(imageid, "&type=3", RecipeDetail.this);
						ImageLoader.getInstance().displayImage(urlString, photo, getDisplayImageOptions());
						ViewGroup.LayoutParams params = photo.getLayoutParams();
						// The header height follows the image shape. A width-to-height value below
						// 0.9375 uses 198 dip; otherwise the height is 300 × height / width dip,
						// so a 600×400 image gets 200 dip.
						double photoi = imageSize.getWidth()
								/ imageSize.getHigh();
						if (photoi < 0.9375) {
							params.height = tool.getAbsolutePixByRelativeDip(198);
						} else {
							int hh = (int) (300.0 * imageSize.getHigh() / imageSize
									.getWidth());
							params.height = tool.getAbsolutePixByRelativeDip(hh);
						}
					}

					String editid = map.getEditid();
					if (editid != null && editid.length() > 0) {
						if (editid.equals(sharedPreferencesUtil.getUserid(RecipeDetail.this))) {
							editBtn.setVisibility(View.VISIBLE);
						}
					}
					
					// Turns shake listening back on after doShakeSearch switched it off.
					if (isShake) {
						sensorMonitor.startListeningForShakes();
					}

					// Both start asynchronous work once the recipe is known; setUserImage needs
					// map's editid.
					setInfo();
					setUserImage();

				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					RecipeDetail.this.finish();
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Wraps an HTML fragment in a page that declares UTF-8 and sets a white body with 14px black
	 * text, for loadDataWithBaseURL.
	 */
	private String getHtml(String content) {
		return "<html>"
				+ "<head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<style type=\"text/css\"><!--"
				+ ".STYLE1 {font-size: 14px; color:#006699}-->"
				+ "</style>" + "</head>"
				+ "<body style=\"background:#FFFFFF; font-size:14px; color:#000000\">"
				+ content + "</body>" + "</html>";
	}

	public void setEpo(EvaluationPo epo) {
		this.epo = epo;
	}

	public EvaluationPo getEpo() {
		return epo;
	}

	/**
	 * The line stored here is handed to the comment list as an extra.
	 */
	public void setLine(String line) {
		this.line = line;
	}

	/**
	 * 插入一条记录并关闭数据连接
	 */
	private void insertItem() {
		// Saves the loaded recipe into the local favorites table, starts Synchronous with sortid,
		// updates the favorites button and shows a toast. isInsertOk becomes true only when
		// insertContent did not throw, and the adapter is closed in every case.
		isInsertOk = false;
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			mDbHelper.insertContent(map.getId(), map.getName(), map.getContent(),
					map.getContenthtml(), map.getImageid());
			isInsertOk = true;
			Synchronous syn = new Synchronous(map.getId(), sortid, this);
			syn.start();
			Message msg = new Message();
			favoriteText.setText(R.string.already_favorites);
			upimageFavorites.setImageResource(R.drawable.un_favorites);
			msg.obj = "菜谱已收藏！";
			messageHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = "保存菜谱失败";
			messageHandler.sendMessage(msg);
		} finally {
			mDbHelper.closeclose();
		}
	}

	/**
	 * 将拍照所得保存在SDcard上的图片拷贝成需要的上传的图片 再触发上传图片以及广播的意图
	 */
	private void startTempCamera() {
		// Opens CameraTemp for CAMERA_ROATING_REQUEST; a RESULT_OK reply from it starts PhotoTask.
		Intent intent = new Intent(RecipeDetail.this, CameraTemp.class);
		startActivityIfNeeded(intent, CAMERA_ROATING_REQUEST);
	}

	
	
	
	/**
	 * 返回操作
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK replies are handled. The photo flow runs: camera (CAMERA_REQUEST) or
		// gallery (SELECT_PHOTO_IN_PHONE), then reSetImage, then CameraTemp, then the PhotoTask
		// upload, then WriteWeibo.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == DISCUSSION) {
				boolean hadSend = intent.getBooleanExtra("hadSend", false);
				if (hadSend) {
					// A comment sent from the list reloads the discussions, this time with the
					// recipe name instead of the empty name afterView passes.
					RecDiscussionThread disthread = new RecDiscussionThread(id, map.getName(), this, messageHandler, map.getEditid());
					disthread.run();
				}
			}
			if (requestCode == CAMERA_REQUEST) {
				ContentResolver resolver = getContentResolver();
				try {
					// The camera branch reads its photo from upload.jpg under FileTool.url, the
					// same file PhotoTask later uploads.
					String strFileName = FileTool.url + "/upload.jpg";
					Uri originalUri = Uri.fromFile(new File(strFileName));
					WeiboPhotoTools wt = new WeiboPhotoTools();
					wt.reSetImage(originalUri, resolver);
					startTempCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (SELECT_PHOTO_IN_PHONE == requestCode) {
				ContentResolver resolver = getContentResolver();
				try {
					Uri uri = intent.getData();
					WeiboPhotoTools wt = new WeiboPhotoTools();
					wt.reSetImage(uri, resolver);
					startTempCamera();
				} catch (Exception e) {
					// A gallery failure is reported by joining the exception text and every stack
					// frame into one string, which FeedbackThread sends.
					String es = e.toString();
					StackTraceElement[] stackTrace = e.getStackTrace();
					for (StackTraceElement se : stackTrace) {
						es = es + se.toString();
					}
					new FeedbackThread(es, "").run();
					e.printStackTrace();
				}
			} else if (requestCode == EDIT_COLLECTIONSORT) {
				// After the groups are edited in RecipeSort, the save popup is rebuilt so its
				// spinner lists the new groups; it is not shown again here.
				initSaveTopWindow(map, R.layout.savepopwindows);
			} else if (requestCode == CAMERA_ROATING_REQUEST) {
				PhotoTask photoTask = new PhotoTask();
				// PhotoTask ignores its parameters, so an empty array is passed.
				Integer[] params = new Integer[0];
				photoTask.execute(params);
			}
		}
	}

	/**
	 * 判断菜谱是否已经收藏了
	 */
	private void judgmentIsSave() {
		// 判断此菜谱是否已经被收藏过,如果是,就更显一下收藏的内容。
		DiaryDbAdapter mDbHelper = new DiaryDbAdapter(this);
		// Any row that searchById returns for this id means the recipe is already a favorite; on
		// an empty cursor moveToFirst leaves it after the last row. The cursor and adapter are
		// closed even when the query fails.
		Cursor cursor = null;
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			cursor = mDbHelper.searchById(id);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// 表示已经被收藏过了，置图片为已收藏,静可以取消收藏
				favoriteText.setText(R.string.already_favorites);
				upimageFavorites.setImageResource(R.drawable.un_favorites);
				isSave = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			mDbHelper.closeclose();
		}
	}

	/**
	 * 删除一条记录并关闭数据库连接
	 */
	private void deleteItem(String ecookid,String imageid) {
		// Removes the favorite locally and drops its cached bitmap when no history row still uses
		// the image. It sets RESULT_OK for the caller, deletes the server copy through
		// Synchronous, removes the small, big and middle image files, then shows a toast. Only
		// SQLException is caught, and it only changes the title text.
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			mDbHelper.deleteDiary(ecookid);
			// 修改固定数据库中图片显示
			deleteBitmapItemWhenFavoritesDelete(imageid);
			setResult(RESULT_OK, null);
			Synchronous syn = new Synchronous(ecookid,"",this);
			syn.deleteCollection();
			FileTool ft = new FileTool();
			ft.deleteSmall(imageid);
			ft.deleteBig(imageid);
			ft.deleteMiddle(imageid);
			Message msg = new Message();
			msg.obj = "删除收藏成功！";
			messageHandler.sendMessage(msg);
		} catch (SQLException e) {
			setTitle("删除菜谱失败");
		} finally {
			mDbHelper.closeclose();
		}
	}

	/**
	 * 更具imageid是否还在收藏中而确定要删除这个imageid的图片数据 如果imageid还在其他收藏点中存在，就不能删除
	 * 没有收藏的时候一定删除
	 * 
	 * @param imageid
	 *            需要删除的imageid
	 */
	private void deleteBitmapItemWhenFavoritesDelete(String imageid) {
		// Image ids of length 0 or 1 are skipped. The adapters are fields, so finally closes
		// whichever ones are non-null.
		try {
			// 先查询历史记录中是否还有这个记录
			if (imageid != null && imageid.length() > 1) {
				historyDbAdapter = new HistoryDbAdapter(this);
				historyDbAdapter.open();
				int countm = historyDbAdapter.selectCountByImageid(imageid);
				if (countm < 1) {
					bitmapDbAdapter = new BitmapDbAdapter(this);
					bitmapDbAdapter.open();
					bitmapDbAdapter.deleteDiary(imageid);
				}
			}
		} catch (SQLException e) {
			setTitle("删除菜谱图片失败");
		} finally {
			if (historyDbAdapter != null) {
				historyDbAdapter.closeclose();
			}
			if (bitmapDbAdapter != null) {
				bitmapDbAdapter.closeclose();
			}
		}
	}

	/**
	 * Adds one numbered row per tip (1., 2., and so on) to the tip container, and hides the
	 * divider of the last row.
	 */
	private void setTipsView(ArrayList<TipsPo> tipList) {
		RelativeLayout tipLayout = (RelativeLayout)findViewById(R.id.tipLayout);
		tipLayout.setVisibility(View.VISIBLE);
		LinearLayout step = (LinearLayout) findViewById(R.id.tip);
		step.setVisibility(View.VISIBLE);
		for (int i = 0; i < tipList.size(); i++) {
			TipsPo po = tipList.get(i);
			View rowView = inflater.inflate(R.layout.step_list, null);
			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			int number = i + 1;
			numid.setText(number + ".");

			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());
			if (i == tipList.size() - 1) {
				rowView.findViewById(R.id.detail_line).setVisibility(View.GONE);
			}
			step.addView(rowView);
		}

	}

	/**
	 * Adds one row per step. A step with an image id uses the image layout and loads its type-2
	 * image URL; other steps use the text layout. Rows are numbered from 1, and the last row drops
	 * its divider only when no tips follow.
	 */
	private void setStepView(ArrayList<StepPo> stepList,
			ArrayList<TipsPo> tipList) {
		LinearLayout step = (LinearLayout) findViewById(R.id.step);
		for (int i = 0; i < stepList.size(); i++) {
			StepPo po = stepList.get(i);
			View rowView;
			if (po.getImageid() != null && po.getImageid().length() > 0) {
				rowView = inflater.inflate(R.layout.step_image_item, null);
				ImageView image = (ImageView) rowView.findViewById(R.id.image);
				Api api = new Api();
				String imageUrl = api.getImageUrl(po.getImageid(), "&type=2", this);
				ImageLoader.getInstance().displayImage(imageUrl, image, getDisplayImageOptions());
			} else {
				rowView = inflater.inflate(R.layout.step_list, null);
			}
			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			int number = i + 1;
			numid.setText(number + ".");
			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 添加到我的界面不能跳转到烹饪模式界面
					if (!isMealPlan) {
						// Gets the step number back from the row label by dropping the trailing
						// dot (3. becomes 3) and opens cooking mode at that step.
						TextView num =(TextView) v.findViewById(R.id.numid);
						String starttext = num.getText().toString();
						String startnum = starttext.substring(0,starttext.length()-1);
						Intent i = new Intent(RecipeDetail.this, CookingModeActivity.class);
						if (map != null) {
							JSONObject jsonObject = new JSONObject(map);
							String recpice = jsonObject.toString();
							i.putExtra("_id", id);
							i.putExtra("title", map.getName());
							i.putExtra("recpice", recpice);
							i.putExtra("numid", startnum);
							startActivity(i);
						} else {
							Message msg = new Message();
							msg.obj = "无法进入烹饪模式";
							messageHandler.sendMessage(msg);
						}
					}
			    }
			});
			
			if (i == stepList.size() - 1 && tipList.size() == 0) {
				rowView.findViewById(R.id.detail_line).setVisibility(View.GONE);
			}
			step.addView(rowView);
		}
	}

	/**
	 * Adds one name-and-dosage row per material, in list order.
	 */
	private void setMaterialView(ArrayList<MaterialPo> materialList) {

		LinearLayout materialLayout = (LinearLayout) findViewById(R.id.materialLayout);
		for (MaterialPo po : materialList) {
			View rowView = inflater.inflate(R.layout.material_item, null);
			materialLayout.addView(rowView);

			TextView name = (TextView) rowView.findViewById(R.id.name);
			name.setText(po.getName());

			TextView dosage = (TextView) rowView.findViewById(R.id.dosage);
			dosage.setText(po.getDosage());
		}

	}

	/**
	 * 需要登录对话框
	 */
	protected void dialog() {

		// Shown to guests whose local favorites exceed 20. The login button opens LoginActivity
		// without waiting for a result.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您收藏的菜谱已超过20个，请您登录后收藏，以便在其它设备上同步！");
		builder.setTitle("收藏夹已满");
		builder.setPositiveButton("登录",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent i = new Intent(RecipeDetail.this,
								LoginActivity.class);
						startActivity(i);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	class SpinnerOnSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Stores the text of the picked entry for the popup's confirm button.
			selected = adapterView.getItemAtPosition(position).toString();
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 处理加入购物袋
	 */
	private void dealShopping() {
		// Adds or removes id in the stored list, depending on isHadInShopping, then
		// saveShoppingList writes the list back and flips the flag. Removal uses remove(Object),
		// which drops the first equal entry. It expects the stored line to exist, as it does when
		// the flag was set from it in onCreate or by an earlier add.
		String shoppingLine = sharedPreferencesUtil.getJson(RecipeDetail.this, ShareConstant.SHOPPINGLISTRECIPEIDLIST);
		List<String> list;
		if (!isHadInShopping) {
			// 加入到列表中
			if (shoppingLine != null && shoppingLine.length() > 0) {
				list = JsonToObject.jsonToStringList(shoppingLine);

			} else {
				list = new ArrayList<String>();
			}
			list.add(id);
		} else {
			list = JsonToObject.jsonToStringList(shoppingLine);
			list.remove(id);
		}
		saveShoppingList(list);
	}

	/**
	 * Serializes the list to JSON, stores it under the shopping-list key, then toggles the button
	 * text, icon and flag and logs the matching event. The toast text depends on the flag's value
	 * before it flips.
	 */
	private void saveShoppingList(List<String> list) {
		String line = JsonListTool.toJson(list);
		sharedPreferencesUtil.saveJson(RecipeDetail.this, ShareConstant.SHOPPINGLISTRECIPEIDLIST, line);
		Message msg = new Message();
		if (!isHadInShopping) {
			msg.obj = "已加入到购物清单!";
			isHadInShopping = true;
			shoppingListText.setText(R.string.add_shopping_list);
			upimageAddList.setImageResource(R.drawable.un_add_list);
			Lotuseed.onEvent("add_Shopping_List", id);
		} else {
			msg.obj = "已移出购物清单!";
			isHadInShopping = false;
			shoppingListText.setText(R.string.shopping_list);
			upimageAddList.setImageResource(R.drawable.add_list);
			Lotuseed.onEvent("remove_Shopping_List", id);
			
		}
		messageHandler.sendMessage(msg);
	}

	/**
	 * Asks the server for a notice about this recipe. A result with a non-blank message shows it
	 * in the info view; any other parsed result hides the view, and an empty response leaves the
	 * view unchanged.
	 */
	private void setInfo() {
		RequestParams param = new RequestParams();
		param.put("id", id);
		param.put("machine", deviceId);
		param.put("version", packageString);
		
		BelrivelHttpClient.get(Constant.GETRECIPEINFO, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String line) {
				if (line != null && line.length() > 0) {
					cn.belrivel.bean.Result result = JsonToObject.jsonToNewResult(line);
					if (result != null && result.getMessage() != null && result.getMessage().trim().length() > 0) {
						info.setVisibility(View.VISIBLE);
						info.setText(result.getMessage());
					} else {
						info.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 查看用户
	 */
	private void viewUser(String uid, String username) {
		Intent i = new Intent(RecipeDetail.this, User.class); // 定义启动的Activity
		i.putExtra("id", uid);
		i.putExtra("nickname", username);
		startActivity(i);
	}

	/**
	 * Looks for the author's avatar in the comment cache file named after the recipe id in the
	 * app's files directory. The first comment by editid with a picture gives the URL RECIPEPIC +
	 * pic + .jpg!s3 and ends the search; otherwise the server is asked for that user's profile and
	 * its pic field is used. A cache file that cannot be read or parsed goes to the outer catch,
	 * so neither source is used.
	 */
	private void setUserImage() {
		FileTool fileTool = new FileTool();
		String cachePath = RecipeDetail.this.getFilesDir().getPath()+File.separator+id;
		try {
			String line = fileTool.readFile(cachePath);
			org.json.JSONObject bs = new org.json.JSONObject(line);
			JSONArray disArray = bs.getJSONArray("discussionPoList");

			if (disArray.length() > 0) {
				for (int i = 0; i < disArray.length(); i++) {
					org.json.JSONObject contentbo = disArray.getJSONObject(i);
					DiscussionPo cb = JsonToObject.jsonToDiscussion(contentbo);

					if (cb != null && cb.getUid() != null
							&& cb.getUid().equals(map.getEditid())
							&& cb.getPic() != null && cb.getPic().trim().length() > 0) {
						if (cb.getPic() != null && cb.getPic().trim().length() > 0) {
							String urlString = Constant.RECIPEPIC + cb.getPic()+".jpg!s3";
							ImageLoader.getInstance().displayImage(urlString, userImage, options);
						}
						return;
					}
				}
			}

			// 本地评论中没有作者头像时从服务器获取
			RequestParams params = new RequestParams();
			params.put("frienduid", map.getEditid());
			params.put("machine", deviceId);
			params.put("version", packageString);
			
			BelrivelHttpClient.get(Api.SELECTUSERWEIBO, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String line) {
					try {
						String imageid = new JSONObject(line).getString("pic");
						if (imageid != null && imageid.trim().length() > 0) {
							String urlString = Constant.RECIPEPIC +imageid+".jpg!s3";
							ImageLoader.getInstance().displayImage(urlString, userImage, options);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取作品数
	 */
	private void getWorkingMessage() {		
		// Shows the number of uploaded dishes for this recipe, and 0 for an empty reply. The
		// parsed count goes into n, which the click handler reads, so the works list opens only
		// for a count above 0. A non-numeric reply leaves n unchanged and sets no click handler.
		RequestParams params = new RequestParams();
		params.put("cid", id);
		params.put("machine", deviceId);
		params.put("version", packageString);
		
		BelrivelHttpClient.get(Constant.GETCOUNTREFERBYCONTENTID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String line) {
				worknum.setText(line);
				if ("".equals(line)||line==null) {
					worknum.setText("0");
				}
				try {
					n = Integer.valueOf(line);
					if (n<1) {
						worknum.setText("0");
					}
					workLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							if (n > 0) {
								// 触发作品事件
								Intent i = new Intent(RecipeDetail.this, CooksHands.class);
								i.putExtra("id", id);
								if (map != null) {
									i.putExtra("title", map.getName());
								} else {
									i.putExtra("title", "菜谱作品");
								}
								startActivity(i);
								Lotuseed.onEvent("click_worker", id);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Works count shared by the response handler and the works click handler; it is 0 until a
	 * numeric reply arrives.
	 */
	private int n = 0;
	
	
	
	/**
	 * 获取菜谱广告
	 */
	private void getRecipeAd() {
		
		// Sizes the ad image to the screen width minus 24 dip, with a 300:64 shape (1056 px wide
		// gives 225 px high), then loads the image and sets the click handler. Any failure in
		// parsing or loading is printed and leaves the banner without a handler.
		RequestParams params = new RequestParams();
		params.put("machine", deviceId);
		params.put("version", packageString);
		params.put("id", id);
		BelrivelHttpClient.get(Constant.GETRECIPEAD, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String line) {
				try {
					ImageView imageView = (ImageView)findViewById(R.id.ad_image);
					
					ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
					DisplayTool displayTool = new DisplayTool();
					int width =  displayTool.getwScreen() - displayTool.dip2px(24.0);
					imageParams.width = width;
					imageParams.height = (int) (width*64/300.0);
					imageView.setLayoutParams(imageParams);
					
					final RecipeAdPo po = JsonToObject.stringToRecipeAdPo(line);
					String urlString = Constant.RECIPEPIC +po.getImageid()+".jpg";
					ImageLoader.getInstance().displayImage(urlString, imageView, getDisplayImageOptions());
					
					adLayout = (RelativeLayout)findViewById(R.id.ad_layout);
					adLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Links that start with http open inside WebViewDetail; any other URI
							// goes to the system with ACTION_VIEW. Either way the click is logged
							// with the recipe id mapped to the ad id.
							String uri = po.getUri();
							if (uri.startsWith("http")) {
								RelatedBasePo po = new RelatedBasePo();
								Intent i = new Intent(RecipeDetail.this,WebViewDetail.class);
								po.setUrl(uri);
								JSONObject json = new JSONObject(po);
								String detailJson = json.toString();
								i.putExtra("detailJson", detailJson);
								RecipeDetail.this.startActivity(i);
							}else {
								Uri u = Uri.parse(po.getUri());
								startActivity(new Intent(Intent.ACTION_VIEW, u));
							}
							
							TreeMap<String, String> map = new TreeMap<String, String>();
							map.put(id, po.getId());
							Lotuseed.onEvent("click_ad", map);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 异步线程将上传的图片上传并触发写微博
	 * 
	 */
	private class PhotoTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Uploads upload.jpg in the background between showing and dismissing a progress dialog.
		 * On success, the returned image id opens WriteWeibo for UPLOAD_RECIPE_PHOEO.
		 */
		@Override
	    protected void onPreExecute() {
			showProgress(RecipeDetail.this);
	    }
		
		@Override
		protected String doInBackground(Integer... p) {
			// Returns the server's image id as text, or an empty string when opening or uploading
			// the file fails; the id is also kept in the imageid field.
			String object = "";
			try {
				ContentResolver resolver = getContentResolver();
				String strFileName = FileTool.url + "/upload.jpg";
				File outFile = new File(strFileName);
				Uri originalUri = Uri.fromFile(outFile);
				FileInputStream fileInput = (FileInputStream) resolver.openInputStream(Uri.parse(originalUri.toString()));
				Api api = new Api();
				imageid = api.uploadFile("android", fileInput, Constant.UPLOADURL, RecipeDetail.this);
				object = imageid;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(String imageid) {
			dismissProgress();
			// A non-numeric reply, including the empty failure value, shows an error toast and
			// keeps iid at 0. Only a positive numeric id goes on to WriteWeibo, and only if the
			// task was not cancelled.
			int iid = 0 ;
			try {
				 iid = Integer.valueOf(imageid);
			} catch (NumberFormatException e) {
				Message msg = new Message();
				msg.obj = "上传图片失败，请重新再试!";
				messageHandler.sendMessage(msg);
			}
			
			if (!isCancelled() && iid>0) {
				dismissProgress();
				Intent intent = new Intent(RecipeDetail.this, WriteWeibo.class);
				intent.putExtra("contentid", id);
				intent.putExtra("imageid", imageid);

				intent.putExtra("isFromRecipe", true);
				startActivityForResult(intent, UPLOAD_RECIPE_PHOEO);
			}
		}
	}
	
	
	

}
