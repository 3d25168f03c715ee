/*
 * Plays a recipe video, optionally preceded by an ad, with step captions, a favourite toggle and
 * up to two related recipes, and swaps its layout between a portrait view and a fullscreen
 * landscape view. onCreate sizes the views and, when the network is available, shows progress and
 * starts RecipeLoadThread; postUpdate posts RecipeLoadedRunnable onto the main-thread handler.
 * setupPagers builds two sets of step pages from videoSteps and recipe, one for the horizontal
 * pager and one for the vertical pager, and can move both pagers to the step covering a start
 * time. The lifecycle callbacks save and restore the playback position and cancel and recreate the
 * once-a-second progress timer. Each listener, runnable and task class is built with this
 * activity, and most fields are package-visible.
 */
package cn.belrivel.ui.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.SQLException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.belrivel.R;
import cn.belrivel.adapter.HorizontalPagerAdapter;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.VideoAdPo;
import cn.belrivel.bean.VideoInfo;
import cn.belrivel.bean.VideoStepPo;
import cn.belrivel.db.CollectionDao;
import cn.belrivel.db.ImageDao;
import cn.belrivel.db.RecipeDao;
import cn.belrivel.dialog.ProgressDialogHelper;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ActivityHelper;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.AddSortTask;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.LocalCacheManager;
import cn.belrivel.util.RecordStore;
import cn.belrivel.util.SessionTime;
import cn.belrivel.util.ShareHelper;
import cn.belrivel.util.ToastHandler;
import cn.belrivel.view.MeityitianViewPager;
import cn.belrivel.view.VideoVerticalViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 视频菜谱
 */
public class RecipeVideo extends BelrivelActivity implements MediaPlayer.OnErrorListener{
	/**
	 * Public static mode value, initialised to 1.
	 */
	public static int defaultMode = 1;
	ArrayList<VideoStepPo> videoSteps;
	ArrayList<ContentBean> relatedRecipes;
	MeityitianViewPager mainPager;
	VideoVerticalViewPager verticalPager;
	private TextView stepViews[];
	TextView titleView;
	private RelativeLayout leftButtonLayout;

	private RelativeLayout rightButtonLayout;
	ImageView playIcon;
	int cachedIndex;
	private ActivityHelper activityHelper;
	VideoInfo videoInfo = null;
	VideoAdPo adInfo = null;
	private String videoUrl;
	private String adUrl;
	private Uri videoUri;
	VideoView mainVideoView;
	VideoView adVideoView;
	private ImageView forwardButton;// 快进按钮
	private ImageView rewindButton;// 快退按钮
	private ImageView zoomInButton;// 放大按钮
	private ImageView zoomOutButton;
	private ImageView prevButton;
	private ImageView nextButton;
	private ImageView backButton;
	private ImageView shareButton;
	ProgressBar bufferProgress;
	ActivityHelper2 screenHelper;
	AppPrefs appPrefs;
	RecordStore recordStore;
	private LayoutInflater inflater;
	String startTime;
	ProgressBar stepProgress;
	ProgressBar loadingProgress;
	private Handler updateHandler;
	TextView headerText;
	private TextView fullscreenTextView;
	private TextView favoriteText;
	TextView stepCountText;
	private RelativeLayout fullscreenHeader;
	RelativeLayout playerContainer;
	RelativeLayout adContainer;
	private RelativeLayout portraitFooter;
	private ImageView closeButton;
	private ImageView adImageView;
	TextView errorText;
	TextView adCountdownText;
	private TextView toggleText;
	TextView stepNumberText;
	TextView stepDetailText;
	private RelativeLayout controlsLayout;
	private RelativeLayout landscapeLayout;
	private RelativeLayout portraitHeader;
	RelativeLayout bottomBar;
	private LinearLayout stepContainer;
	private LinearLayout relatedContainer;
	private ArrayList<View> pageViews;
	VerticalPagerAdapter verticalAdapter;
	HorizontalPagerAdapter horizontalAdapter;
	ProgressDialogHelper progressDialog;
	private RecipeDao recipeDao;
	private ImageDao imageDao;
	/**
	 * Set from the main video's position in onPause and passed to seekTo in onResume, in
	 * milliseconds.
	 */
	private int savedPosition;		//播放位置
	CollectionDao collectionDao;
	private String userId;
	/**
	 * Filled from the screen height in onCreate, so it is the width the player gets once the
	 * device is rotated to landscape.
	 */
	private int landscapeWidth;
	/**
	 * Filled from the screen width in onCreate; it serves as the portrait width and also as the
	 * player height in landscape.
	 */
	private int portraitWidth;
	int selectedStep = -1;
	ContentBean recipe = new ContentBean();
	LocalCacheManager cacheManager = new LocalCacheManager();
	ToastHandler toastHandler = null;
	/**
	 * Runs PlayProgressTask every second. onStop cancels it and sets the field to null, and
	 * onResume builds a new one only when the field is null.
	 */
	Timer playTimer = new Timer();
	Timer adTimer = null;
	boolean adShown = false;
	/**
	 * Only takes effect once registerFavoriteReceiver has been called.
	 */
	BroadcastReceiver favoriteReceiver = new FavoriteReceiver(this);
	Handler removeHandler = new Handler();
	/**
	 * Posted to and removed from removeHandler; onDestroy removes it so it cannot run after the
	 * activity is gone.
	 */
	Runnable delayedRunnable = new HideControlsRunnable(this);
	Handler handler = new Handler();
	/**
	 * When true, onDestroy does not send the browse record.
	 */
	boolean skipSync = false;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity (the main
	 * thread), so runnables posted by postUpdate run on the UI thread.
	 */
	private Handler mainHandler = new Handler();

	Handler postHandler = new Handler();

	boolean loaded = false;
	public boolean busy = false;
	String recipeId = "";
	/**
	 * Starts as true, so the first onResume, which runs before any onPause, seeks to position 0
	 * and calls start.
	 */
	private boolean wasPlaying = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras "recipeid" and "time" identify the recipe and an optional start time that
		// setupPagers later parses as a long.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		recordStore = new RecordStore(this, "recoding");
		appPrefs = new AppPrefs();
		screenHelper = new ActivityHelper2(this);
		portraitWidth = screenHelper.getScreenWidth();// 获取屏幕宽度
		landscapeWidth = screenHelper.getScreenHeight();
		recipeId = this.getIntent().getStringExtra("recipeid");
		progressDialog = new ProgressDialogHelper(this);
		startTime = this.getIntent().getStringExtra("time");

		mainVideoView = (VideoView) findViewById(R.id.mainVideoView);

		adVideoView = (VideoView) findViewById(R.id.adVideoView);

		mainPager = (MeityitianViewPager) findViewById(R.id.horizontalPager);
		headerText = (TextView) findViewById(2131361806);
		stepCountText = (TextView) findViewById(R.id.stepsCountText);
		playerContainer = (RelativeLayout) findViewById(R.id.player);
		adContainer = (RelativeLayout) findViewById(R.id.adContainer);

		closeButton = (ImageView) findViewById(2131362047);

		controlsLayout = (RelativeLayout) findViewById(R.id.controls);
		landscapeLayout = (RelativeLayout) findViewById(R.id.controlsLandscape);
		relatedContainer = (LinearLayout) findViewById(R.id.relatedContainer);

		stepContainer = (LinearLayout) findViewById(R.id.stepContainer);

		portraitFooter = (RelativeLayout) findViewById(R.id.portraitFooter);
		portraitHeader = (RelativeLayout) findViewById(R.id.portraitHeader);
		adCountdownText = (TextView) findViewById(R.id.adCountdownText);

		bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
		toggleText = (TextView) findViewById(R.id.toggleText);
		adImageView = (ImageView) findViewById(2131362322);
		titleView = (TextView) findViewById(2131362464);
		playIcon = (ImageView) findViewById(2131362465);
		rightButtonLayout = (RelativeLayout) findViewById(2131362463);
		leftButtonLayout = (RelativeLayout) findViewById(2131362460);
		leftButtonLayout.setOnClickListener(new LeftButtonClickListener(this));
		rightButtonLayout.setOnClickListener(new RightButtonClickListener(this));
		toggleText.setOnClickListener(new ToggleTextClickListener(this));
		// The landscape side panels take a third of the rotated width. For example, a 1920-pixel
		// screen height gives a width of 640.
		ViewGroup.LayoutParams barParams = bottomBar.getLayoutParams();
		barParams.width = (int) (landscapeWidth / 3.0F);
		bottomBar.setLayoutParams(barParams);
		verticalPager = (VideoVerticalViewPager) findViewById(2131362468);
		ViewGroup.LayoutParams pagerParams = verticalPager.getLayoutParams();
		// The vertical pager is as tall as the portrait width, because in landscape that width
		// becomes the screen height.
		pagerParams.height = portraitWidth;
		pagerParams.width = (int) (landscapeWidth / 3.0F);
		verticalPager.setLayoutParams(pagerParams);
		fullscreenTextView = (TextView) findViewById(2131362459);
		fullscreenHeader = (RelativeLayout) findViewById(2131362457);
		backButton = (ImageView) findViewById(2131361804);
		shareButton = (ImageView) findViewById(2131362453);
		favoriteText = (TextView) findViewById(2131362454);
		shareButton.setOnClickListener(new ShareClickListener(this));
		favoriteText.setOnClickListener(new FavoriteClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Binds the step controls (stepProgress, stepDetailText and the prev/next buttons) from
		// the portrait layout; onConfigurationChanged binds them again whenever the orientation
		// changes.
		showStepView(inflater.inflate(R.layout.textview, null));
		playerContainer.setOnClickListener(new PlayerClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		rewindButton = (ImageView) findViewById(2131362450);
		forwardButton = (ImageView) findViewById(2131362451);
		zoomInButton = (ImageView) findViewById(2131362466);
		zoomOutButton = (ImageView) findViewById(2131362467);
		rewindButton.setOnClickListener(new RewindClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
		mainVideoView.setOnCompletionListener(new VideoCompletionListener(this));
		// 视频区域按16:9显示
		int videoHeight = (int) (screenHelper.getScreenWidth() * 9 / 16.0);
		ViewGroup.LayoutParams adParams = adContainer.getLayoutParams();
		adParams.height = videoHeight;
		adParams.width = screenHelper.getScreenWidth();
		adContainer.setLayoutParams(adParams);
		ViewGroup.LayoutParams playerParams = playerContainer.getLayoutParams();
		playerParams.height = videoHeight;
		playerParams.width = screenHelper.getScreenWidth();
		playerContainer.setLayoutParams(playerParams);
		bufferProgress = (ProgressBar) findViewById(2131362446);
		loadingProgress = (ProgressBar) findViewById(2131362442);
		errorText = (TextView) findViewById(2131362447);
		activityHelper = new ActivityHelper(this);
		toastHandler = new ToastHandler(activityHelper);
		// Without a network connection the recipe is never loaded, so videoSteps and recipe stay
		// unfilled; only the network toast is shown.
		if (cacheManager.isNetworkAvailable(this)) {
			loadRecipe();// 加载菜单信息
		} else {
			showNetToast();
		}
		// The first tick comes one second after creation and then one every second.
		playTimer.schedule(new PlayProgressTask(this), 1000L, 1000L);
	}

	@Override
	protected void onStop() {
		try {
			// The try block absorbs a failure from cancel, for example when the timer is already
			// null because onStop ran twice without an onResume in between.
			playTimer.cancel();
			playTimer = null;
		} catch (Exception ex) {
		}
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// Playback is stopped before the browse record is sent and before delayed callbacks are
		// removed.
		mainVideoView.pause();
		mainVideoView.stopPlayback();
		CookFriendApi api = new CookFriendApi();
		if (!skipSync && cacheManager.isNetworkAvailable(this))
			api.addBrowseRecord(recipeId,this);
		removeHandler.removeCallbacks(delayedRunnable);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Both the playing state and the position are captured before super.onPause, so onResume
		// can restore exactly this state.
		wasPlaying = mainVideoView.isPlaying();
		savedPosition = mainVideoView.getCurrentPosition();		//获取当前位置
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Playback resumes only if the video was playing at pause time, and the buffering spinner
		// is shown until playback continues.
		mainVideoView.seekTo(savedPosition);			//跳转到保存的位置开始播放
		if (wasPlaying) {
			mainVideoView.start();
			bufferProgress.setVisibility(View.VISIBLE);
		}
		// A null timer means onStop has run, so a new timer with a fresh PlayProgressTask is
		// needed; a cancelled Timer cannot be rescheduled.
		if(playTimer == null){
			playTimer = new Timer();
			playTimer.schedule(new PlayProgressTask(this), 1000L, 1000L);
		}
		super.onResume();
	}

	/**
	 * Removes the favourite row together with its image and cached files. The result code is
	 * RESULT_OK. The DAO is always closed, even after a failure.
	 */
	void removeFavorite(final String recipeId,final String imageid) {
		try {
			collectionDao = new CollectionDao(this);
			collectionDao.open();

			// The image row goes only if no other recipe still references it (see
			// deleteRecipeImage). The image, thumbnail and cache files through ShareHelper are
			// deleted unconditionally.
			collectionDao.delete(recipeId);
			deleteRecipeImage(imageid);
			this.setResult(RESULT_OK, null);
			// The sort task is given an empty user id and is started with submit, whereas
			// saveFavorite uses start.
			new AddSortTask(recipeId,"",this).submit();
			ShareHelper share = new ShareHelper();
			share.deleteImage(imageid);
			share.deleteThumbnail(imageid);
			share.deleteCache(imageid);
			Message msg = new Message();
			msg.obj = "删除收藏成功！";
			toastHandler.sendMessage(msg);
		} catch (SQLException ex) {
			// On a database error the message goes into the window title instead of a toast.
			this.setTitle("删除菜谱失败");
		} finally {
			collectionDao.close();
		}
	}

	private void deleteRecipeImage(String imageId) {
		try {
			// Ids of length 0 or 1 are ignored. Otherwise the image row is deleted only when
			// countByImageId reports no recipe still using it; for example, a count of 0 deletes
			// the row and a count of 1 keeps it.
			if (imageId != null && imageId.length() > 1) {
				recipeDao = new RecipeDao(this);
				recipeDao.open();
				int c2 = recipeDao.countByImageId(imageId);
				if (c2 < 1) {
					imageDao = new ImageDao(this);
					imageDao.open();
					imageDao.delete(imageId);
				}
			}
		} catch (SQLException ex) {
			this.setTitle("删除菜谱图片失败");
		} finally {
			// Either DAO may never have been opened, depending on which branch ran, so each is
			// closed only if non-null.
			if (recipeDao != null)
				recipeDao.close();
			if (imageDao != null)
				imageDao.close();
		}
	}

	/**
	 * Offers a login button (LoginDialogListener) or a cancel button (CancelDialogListener); the
	 * message states a limit of 20 favourites for users who are not logged in.
	 */
	protected void showFavoriteLimitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您收藏的菜谱已超过20个，请您登录后收藏，以便在其它设备上同步！");
		builder.setTitle("收藏夹已满");
		builder.setPositiveButton("登录", new LoginDialogListener(this));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	final void saveFavorite() {
		try {
			collectionDao = new CollectionDao(this);
			collectionDao.open();
			// Stores the currently loaded recipe's id, name, text, HTML and image id; recipe must
			// have been filled by the loader first.
			collectionDao.insert(recipe.getId(), recipe.getName(),
					recipe.getContent(),recipe.getContenthtml(), recipe.getImageid());
			new AddSortTask(recipe.getId(),userId,this).start();
			Message msg = new Message();
			msg.obj = "菜谱已收藏！";
			toastHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = "保存菜谱失败";
			toastHandler.sendMessage(msg);
		} finally {
			collectionDao.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		int ori = this.getResources().getConfiguration().orientation;
		// Only the first back press is handled, not key repeats. In landscape it returns to
		// portrait without finishing; in portrait it closes the activity. Either way the event is
		// consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				bottomBar.setVisibility(View.VISIBLE);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finish();
			}
		} else
			r = super.onKeyDown(keyCode, event);
		return r;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public int getRequestedOrientation() {
		return super.getRequestedOrientation();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation is read from the activity resources rather than from newConfig, and
		// other orientation values change nothing but still reach super.
		int newOrientation = getResources().getConfiguration().orientation;
		if (newOrientation == Configuration.ORIENTATION_PORTRAIT) { // Switch to portrait
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Re-inflating replaces the step view in stepContainer and rebinds the step fields, so
			// the text and progress shown must be refreshed by whoever updates them next.
			showStepView(inflater.inflate(R.layout.textview, null));
			ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
			// Back to 16:9 of the portrait width, the same sizing onCreate uses.
			params.height = (int) (portraitWidth * 9 / 16.0);
			params.width = portraitWidth;
			playerContainer.setLayoutParams(params);
			portraitHeader.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			fullscreenTextView.setVisibility(View.GONE);
			fullscreenHeader.setVisibility(View.GONE);
			portraitFooter.setVisibility(View.VISIBLE);
			controlsLayout.setVisibility(View.GONE);
			landscapeLayout.setVisibility(View.VISIBLE);
		} else if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) { // Switch to landscape
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			showStepView(inflater.inflate(R.layout.textview_left, null));
			ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
			// In landscape the player fills the whole rotated screen: height is the old portrait
			// width and width is the old screen height.
			params.height = portraitWidth;
			params.width = landscapeWidth;
			playerContainer.setLayoutParams(params);
			portraitHeader.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			fullscreenTextView.setVisibility(View.VISIBLE);
			fullscreenHeader.setVisibility(View.VISIBLE);
			portraitFooter.setVisibility(View.GONE);
			landscapeLayout.setVisibility(View.GONE);
			// A fresh listener is attached each time the device enters landscape, replacing the
			// previous one.
			fullscreenTextView.setOnClickListener(new FullscreenTextClickListener(this));
		}
		super.onConfigurationChanged(newConfig);
	}

	public void registerFavoriteReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is matched on this literal action string, so any broadcast meant for it
		// must use the same action.
		intentFilter.addAction("菜谱收藏");
		this.registerReceiver(favoriteReceiver, intentFilter);
	}

	final void showAdImage() {
		adImageView.setVisibility(View.VISIBLE);
		adVideoView.setVisibility(View.GONE);
		// Shows the ad as an image instead of a video; AdImageLoadingListener receives the loading
		// callbacks.
		ImageLoader.getInstance().displayImage(adInfo.getUrl(), adImageView,
				this.getDisplayImageOptions(), new AdImageLoadingListener(this));
	}

	final void startAdCountdown() {
		// The ad time is a whole number of seconds and is converted to milliseconds with one tick
		// per second. For example, "5" gives a 5000 ms countdown with five ticks.
		int totalTime = Integer.parseInt(adInfo.getTime()) * 1000;
		new AdCountdownTimer(this, totalTime, 1000L).start();
	}

	final void saveWatchedAd() {
		SessionTime now = new SessionTime();
		// Watched ads are stored as JSON with keys watchedAdList (comma-separated ad ids) and time
		// (the date they were recorded).
		String date = now.getDate(), watchedAds = "", loggedDate = "";
		try {
			String ads = appPrefs.getWatchedAds((Context) this);
			JSONObject json = new JSONObject(ads);
			watchedAds = json.getString("watchedAdList");
			loggedDate = json.getString("time");
		} catch (Exception e) {
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Ids accumulate only within the same day. For example, a stored
		// {"watchedAdList":"a1","time":D} on day D with ad a2 becomes "a1,a2"; on any other day it
		// becomes just "a2".
		if (loggedDate.equals(date))
			map.put("watchedAdList", (watchedAds.equals("")?"":(watchedAds + ",")) + adInfo.getAdvid());
		else {
			map.put("watchedAdList", adInfo.getAdvid());
		}
		map.put("time", date);
		String json = new JSONObject(map).toString();
		appPrefs.setWatchedAds(this, json);
	}

	final void playAd() {
		adUrl = adInfo.getUrl();
		// The time is parsed before the URL check, so it must be a number even when the ad is
		// skipped.
		int totalTime = Integer.parseInt(adInfo.getTime()) * 1000;
		if ("".equals(adUrl)) { // Skip ad if there is no AD url.
			playerContainer.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.GONE);
			mainVideoView.start();
		} else {
			// The countdown label is shown in whole seconds. For example, a time of "15" gives
			// 15000 ms, which is displayed as 15 seconds.
			adCountdownText.setText(" 广告剩余时间"
					+ totalTime / 1000 + "秒 ");
			Uri uri = Uri.parse(adUrl);
			adVideoView.setVideoURI(uri);
			adVideoView.requestFocus();
			// The ad does not start here; AdPreparedListener is called once the ad video is ready.
			adVideoView.setOnPreparedListener(new AdPreparedListener(this));
		}
	}

	final void showRelatedRecipes() {
		try {
			// Each thumbnail is half the screen wide at a 3:2 ratio. For example, a 1080-pixel
			// width gives 540 by 360.
			int WIDTH = (int) (screenHelper.getScreenWidth() / 2.f);
			int count = 0;
			int HEIGHT = (int) (WIDTH / 1.5);

			// At most the first two related recipes are shown.
			if (relatedRecipes.size() > 2) {
				count = 2;
			} else
				count = relatedRecipes.size();
			for (int i = 0; i < count; i++) {
				final ContentBean recipe = relatedRecipes.get(i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						1.0f);
				params.setMargins(screenHelper.dipToPx(5.0), 0,
						screenHelper.dipToPx(5.0), 0);
				View relatedRecipeView = inflater.inflate(
						R.layout.relatedrecipesitem, null);
				relatedRecipeView.setLayoutParams(params);
				relatedContainer.addView(relatedRecipeView);
				ImageView recipeImage = (ImageView) relatedRecipeView
						.findViewById(R.id.imageView1);
				// The image URL is the prefix plus the image id with ".jpg!m4" appended.
				String iconUrl = ApiUrls.IMAGE_URL_PREFIX + recipe.getImageid()
						+ ".jpg!m4";
				ImageLoader.getInstance().displayImage(iconUrl, recipeImage,
						this.getDisplayImageOptions());
				recipeImage.setLayoutParams(new RelativeLayout.LayoutParams(
						WIDTH, HEIGHT));
				TextView title = (TextView) relatedRecipeView
						.findViewById(2131361965);
				String titleStr = recipe.getName();
				// Names longer than 7 characters are cut to their first 7 characters followed by
				// "...".
				if (recipe.getName().length() > 7)
					titleStr = recipe.getName().substring(0, 7) + "...";
				title.setText(titleStr);
				relatedRecipeView
						.setOnClickListener(new RelatedRecipeClickListener(this, recipe));
			}

			// 只有一个相关菜谱时补一个不可见的占位项
			if (count == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						1.0f);
				params.setMargins(screenHelper.dipToPx(5.0), 0,
						screenHelper.dipToPx(5.0), 0);
				View fakeView = inflater.inflate(R.layout.relatedrecipesitem,
						null);
				fakeView.setLayoutParams(params);
				fakeView.setVisibility(View.INVISIBLE);
				relatedContainer.addView(fakeView);
			}

		} catch (Exception ex) {
       	}
	}

	final void playVideo() {
		// The URL is the prefix followed by the file name; the toast appears only when both are
		// empty.
		videoUrl = videoInfo.getUrlprefix() + videoInfo.getName();
		if ("".equals(videoUrl)) {
			Toast.makeText(this, "该视频无法播放！", Toast.LENGTH_LONG).show();
		} else {
			videoUri = Uri.parse(videoUrl);
			mainVideoView.setVideoURI(videoUri);
			mainVideoView.requestFocus();
			// This activity's onError handles playback failures, and VideoPreparedListener decides
			// what happens once the video is ready.
			mainVideoView.setOnErrorListener(this);

			mainVideoView.setOnPreparedListener(new VideoPreparedListener(this));
		}
	}

	void playContentVideo(boolean needDelay) {
		if (!mainVideoView.isPlaying()) {
			mainVideoView.start();
		}
		// DelayedPlayRunnable runs one second after the start request and receives needDelay; a
		// new Handler is created on each call.
		new Handler().postDelayed(new DelayedPlayRunnable(this, needDelay), 1000L);
	}


	private void showStepView(View v) {
		stepProgress = (ProgressBar) v.findViewById(R.id.progressBar1);
		stepDetailText = (TextView) v.findViewById(R.id.stepTextView);
		stepNumberText = (TextView) v.findViewById(R.id.textView2);
		prevButton = (ImageView) v.findViewById(R.id.button1);
		nextButton = (ImageView) v.findViewById(R.id.button2);
		prevButton.setOnClickListener(new PrevStepClickListener(this));
		nextButton.setOnClickListener(new NextStepClickListener(this));
		// The container holds only one step view at a time: the previous one is removed before the
		// new one is added.
		stepContainer.removeAllViews();
		stepContainer.addView(v);
	}

	/**
	 * When visible, the step container and close button are shown, plus the controls and bottom
	 * bar in landscape or the portrait header in portrait. When hidden, the portrait header is
	 * left as it is, and in landscape the bottom bar stays only if appbar is true.
	 */
	void setControlsVisible(boolean visible, boolean appbar) {
		int orientation = this.getResources().getConfiguration().orientation;
		if (visible) {
			stepContainer.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				controlsLayout.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				portraitHeader.setVisibility(View.VISIBLE);
			}
		} else {
			controlsLayout.setVisibility(View.GONE);
			stepContainer.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE
					&& !appbar) {
				bottomBar.setVisibility(View.GONE);
			}
		}
	}

	private void loadRecipe() {
		showProgress(this);
		// Loading runs on a separate thread; the progress dialog shown first is expected to be
		// dismissed by the load flow.
		new RecipeLoadThread(this).start();
	}

	final void postUpdate() {
		mainHandler.post(new RecipeLoadedRunnable(this));
	}

	final void setupPagers() {
		// The handler must exist before buildStepViews runs, because each build ends by sending
		// message 0 to it.
		updateHandler = new StepViewsHandler(this);
		// The first build, with a two-space separator, gives the horizontal pages with scrolling
		// text. The second build, with a newline, replaces pageViews and stepViews, so each
		// adapter gets its own list and stepViews ends up holding the vertical pages' text views.
		buildStepViews(this.getResources().getColor(R.color.whitegray_light),"  ");
		horizontalAdapter = new HorizontalPagerAdapter(pageViews);
		buildStepViews(this.getResources().getColor(2131296411),"\n");
		verticalAdapter = new VerticalPagerAdapter(this,pageViews);
		mainPager.setAdapter(horizontalAdapter);
		verticalPager.setAdapter(verticalAdapter);
		HorizontalPageChangeListener horizontalListener = new HorizontalPageChangeListener(
				this);
		mainPager.setOnPageChangeListener(horizontalListener);
		VerticalPageChangeListener verticalListener = new VerticalPageChangeListener(this);
		verticalPager.setOnPageChangeListener(verticalListener);
		// 跳到开始时间所在的步骤
		if (startTime != null && startTime.length() > 0) {
			long time = Long.parseLong(startTime);
			// The scan runs backwards to find the last step whose start is at or before the
			// requested time. For example, with starts of 0, 30 and 75 and a time of 50, the step
			// starting at 30 is chosen, and both pagers move to its ordernum.
			for (int i = videoSteps.size() - 1; i >= 0; i--) {
				VideoStepPo var = videoSteps.get(i);
				if(var.getStarttime() <= time){
					mainPager.setCurrentItem(var.getOrdernum());
					verticalPager.setCurrentItem(var.getOrdernum());
					break;
				}
			}
		}
		verticalPager.setOnTouchListener(new VerticalPagerTouchListener(this));
		mainPager.setOnTouchListener(new HorizontalPagerTouchListener(this));
	}

	private void appendMaterials(ArrayList<MaterialPo> materialList, TextView tv, String br) {
		// Names are joined with commas after a "材料:" label and the separator. For example, [A, B]
		// with two spaces gives "材料:  A,B"; an empty list leaves only the label and separator.
		String materialText = "材料:"+br;
		for (MaterialPo material : materialList) {
			if (!material.equals(materialList.get(materialList.size() - 1))) {
				materialText += material.getName() + ",";
			} else {
				materialText += material.getName();
			}
		}
		tv.setText(materialText);
	}
	
	private void setStepText(StepPo step, int mainPos, TextView viewPage, String br) {
		// The page text is the step number, then the separator, then the details. For example,
		// ordernum 3 with a newline gives "3" on one line and the details on the next.
		String stepText = mainPos
				+ br + step.getDetails();
		viewPage.setText(stepText);
	}

	private void buildStepViews(int color, String br) {
		pageViews = new ArrayList<View>();
		stepViews = new TextView[videoSteps.size()];
		for (int i = 0; i < videoSteps.size(); i++) {
			VideoStepPo len = videoSteps.get(i);
			RelativeLayout pageLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView viewPage = new TextView(this);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewPage.setLayoutParams(layoutParams);
			// Only the horizontal pages, which use the non-newline separator, get scrollable text.
			if(!br.equals("\n"))
			viewPage.setMovementMethod(ScrollingMovementMethod.getInstance());
			stepViews[i] = viewPage;
			viewPage.setTextColor(color);
			pageLayout.addView(viewPage);
			final int mainPos = len.getOrdernum();
			// Ordernum 0 is the materials page. Any other ordernum n shows recipe step n-1, so
			// recipe's step list must have at least as many entries as the largest ordernum.
			if (mainPos == 0) { // If position is first, add recipe materials
				appendMaterials(recipe.getMaterialList(), viewPage, br);
			}
			else {
				StepPo step = recipe.getStepList()
						.get(mainPos - 1);
				setStepText(step, mainPos, viewPage, br);
			}
			pageViews.add(pageLayout);
		}
		// Notifies StepViewsHandler after every page of this set has been built.
		updateHandler.sendEmptyMessage(0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so VideoView shows no default error dialog
		// and MediaPlayer does not call the completion listener for this error.
		errorText.setVisibility(View.VISIBLE);
		errorText.setText("该视频无法播放！") ;
		return true;
	}


}
