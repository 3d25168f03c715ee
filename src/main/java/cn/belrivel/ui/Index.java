/*
 * Runs the home screen as an activity: a pull-to-refresh list of posts under a header that holds a
 * banner pager, an ad pager, a row of sections and a recommendation menu. onCreate first renders
 * the home data and recommendation items cached by SharedPreferencesUtil, then asks for the first
 * page of posts. onResume, pull-down and the "Refresh_homr" broadcast call getFirstPageListDate,
 * which sorts ads into admap by position, rebuilds the sections and ad pager, and chains into
 * doSearch; doSearch caches the recommendation items off the main thread, then rebuilds the menu
 * and banner. mHandler and madHandler advance the two pagers every 8 seconds; touches, onPause and
 * onDestroy stop them.
 */
package cn.belrivel.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.MyActivity;
import cn.belrivel.R;
import cn.belrivel.adapter.HomeWeiBoAdapter;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstADPo;
import cn.belrivel.bean.FirstPageHomeBean;
import cn.belrivel.bean.FirstPageListRecommends;
import cn.belrivel.bean.FirstPageTopRecommends;
import cn.belrivel.bean.FirstRecipePo;
import cn.belrivel.bean.FirstWeiBoPo;
import cn.belrivel.bean.HomeWeiboBean;
import cn.belrivel.bean.ImageRecipePo;
import cn.belrivel.bean.RecommendsPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.SectionPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.view.MyViewPager;
import cn.belrivel.view.RoundedImageView;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * XListView calls onRefresh on pull-down and onLoadMore on pull-up through the listener set in
 * onCreate.
 */
@SuppressLint("NewApi")
public class Index extends MyActivity implements XListView.IXListViewListener{
	
	private MyViewPager viewPager;
	private MyViewPagerAdapter myViewPager;
	private MyViewPager adViewPage;
	private MyadViewPagerAdapter myadViewPager;
	private LinearLayout adLinearLayout;
	private ArrayList<View> viewList;
	private ArrayList<View> viewadList;
	/**
	 * One indicator dot per banner page; mHandler uses its length as the banner's page count, so
	 * it must be rebuilt whenever the banner is.
	 */
	private ImageView[] imageViews;
	private View headView ;
	private Handler imageHandler;
	private Handler imageadHandler;
	private List<ImageRecipePo> iamgeList=new ArrayList<ImageRecipePo>();
	/**
	 * The same list instance is handed to homeWeiBoAdapter, so it is only cleared and appended in
	 * place, never replaced.
	 */
	private List<FirstWeiBoPo> weiBoPoList=new ArrayList<FirstWeiBoPo>();
	private XListView listView;
	private HomeWeiBoAdapter homeWeiBoAdapter;
	private String seasonTitle,seasonURL;
	private String indexString="";
	private List<FirstPageListRecommends> listReList = new ArrayList<FirstPageListRecommends>();
	/**
	 * Ads are split by position: "0" goes to adPoList and feeds the ad pager, "1" goes to
	 * fiveList, and any other position goes to tenList.
	 */
	private List<FirstADPo> adPoList = new ArrayList<FirstADPo>();
	private List<FirstADPo> adAllList = new ArrayList<FirstADPo>();
	private List<FirstADPo> fiveList = new ArrayList<FirstADPo>();
	private List<FirstADPo> tenList = new ArrayList<FirstADPo>();
	private List<SectionPo> sectionPoList = new ArrayList<SectionPo>();
	/**
	 * Shared with homeWeiBoAdapter; it holds key "0", "1" or "2" only while the matching list is
	 * non-empty, and refreshes clear and refill this same map.
	 */
	private Map<String ,List<FirstADPo>> admap = new HashMap<String, List<FirstADPo>>();
	/**
	 * Id of the last post shown, sent as the paging cursor by onLoadMore; "" asks for the first
	 * page.
	 */
	private String lastWeiboid="";
	private RecommendsPo recommendsPo;
	/**
	 * While true, getHomeWeibo empties the post list before requesting; onLoadMore sets it false
	 * so pages append, and the refresh broadcast sets it back to true.
	 */
	private Boolean firstTime=true;
	private FirstPageHomeBean firstPageHomeBean;
	private HomeWeiboBean homeWeiboBean;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Set in onDestroy so madHandler stops rescheduling itself.
	 */
	private boolean destroyed=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_listview);
		listView=(XListView)findViewById(R.id.refreshable_view);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		headView = lf.inflate(R.layout.indexhead, null);
		listView.addHeaderView(headView);
		// The adapter keeps references to weiBoPoList and admap, so every later change to them
		// shows after notifyDataSetChanged.
		homeWeiBoAdapter=new HomeWeiBoAdapter(this,weiBoPoList,admap);
		listView.setAdapter(homeWeiBoAdapter);
		sharedPreferencesUtil=new SharedPreferencesUtil();
		// firstTime is still true here, so the list starts empty and the response fills the first
		// page.
		getHomeWeibo("");
		// Renders the cached recommendation items before any network call finishes.
		setView();
		//First Data
		String firstDataString=sharedPreferencesUtil.gethomeRecommend();
		// Cached home JSON saved by an earlier getFirstPageListDate; nothing from it is rendered
		// unless both the section list and the ad list parsed.
		if(firstDataString!=null&&firstDataString.length()>0){
			firstPageHomeBean=JsonToObject.jsonToFirstPageHomeBean(firstDataString);
			if(firstPageHomeBean!=null){
			if(firstPageHomeBean.getSectionList()!=null&&firstPageHomeBean.getAdList()!=null){
			sectionPoList.addAll(firstPageHomeBean.getSectionList());
			adAllList.addAll(firstPageHomeBean.getAdList());
			for (FirstADPo po : firstPageHomeBean.getAdList()) {
				// Example: ads with positions "0", "1" and "5" land in adPoList, fiveList and
				// tenList.
				if (po!=null&&po.getPosition().equals("0")) {
					adPoList.add(po);
				} else if(po!=null&&po.getPosition().equals("1")) {
					fiveList.add(po);
				}else if (po!=null) {
					tenList.add(po);
				}
			}
			if (adPoList.size() > 0) {
				admap.put("0", adPoList);
			}
			if (fiveList.size() > 0) {
				admap.put("1", fiveList);
			}
			if (tenList.size() > 0) {
				admap.put("2", tenList);
			}
			// Sections, banner and ad pager are built from the cache here; the network copy later
			// replaces them.
			setHotSeason();
			setActivityView();
			setAdActivityView();
 			}
			}
		}
		// A launch that carries a "pushurl" extra opens that link through ACTION_VIEW; any failure
		// to parse or start it is ignored.
		String urlString=getIntent().getStringExtra("pushurl");
		if(urlString!=null&&urlString.length()>0){
		try {
			Uri u = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, u); 
			startActivity(intent);
		} catch (Exception e) {
		}
		}
		// Unregistered in onDestroy.
		registerBoradcastReceiver();
	}

	//自动轮播启动
	@Override
	protected void onResume() {
		super.onResume();
		// The home data is fetched again on every resume, not only on first start.
		if(netTool.networkAvaliable(this))
			getFirstPageListDate();
		else {
			showNetToast();
		}
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		// Removing first leaves at most one pending tick per pager, so repeated resumes don't
		// stack timers.
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 8000);
		try {
			madHandler.removeMessages(1);
			madHandler.sendEmptyMessageDelayed(1, 8000);
		} catch (Exception e) {
		}
	}

	//暂停自动播放
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// Stops both auto-advance timers while the screen is hidden; onResume restarts them.
		mHandler.removeMessages(1);
		try {
			madHandler.removeMessages(1);
		} catch (Exception e) {
		}
	}
	
	private void setView() {
		try {
			// The cached item JSON is used unless indexString holds a non-empty value.
			String gethomeRecommend=sharedPreferencesUtil.gethomeRecommendItem();
			if(indexString!=null&&indexString.length()>0){
				gethomeRecommend=indexString;
			}
				recommendsPo=JsonToObject.jsonToRecommendsPo(gethomeRecommend);	
			if(recommendsPo!=null){
				// The parsed JSON is saved back only when it produced a RecommendsPo.
				sharedPreferencesUtil.savehomeRecommendItem(gethomeRecommend);
			// removeAll with the list itself empties it before the new items are added.
			listReList.removeAll(listReList);
			iamgeList.removeAll(iamgeList);
			iamgeList.addAll(recommendsPo.getList());
			// setMenuView also reads seasonTitle and seasonURL, which doSearch sets before calling
			// setView.
			setMenuView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed, so the list's refresh and load-more indicators always
		// stop.
		onLoad();
	}

	
	@SuppressLint("HandlerLeak")
	private void setActivityView() {
			try {
				int width;
				int height;
				// The pager is looked up once and reused on later rebuilds.
				if (viewPager == null) {
					viewPager = (MyViewPager) headView.findViewById(R.id.viewpager);
				}
				viewPager.setVisibility(View.VISIBLE);
				width = displayTool.getwScreen();
				// Keeps a 16:9 banner; on a 1080-pixel-wide screen the height is 607 (607.5
				// truncated).
				height = (int) (width * 9 / 16.0);
				ViewGroup.LayoutParams params = viewPager.getLayoutParams();
				params.height = height;
				viewPager.setLayoutParams(params);
				// Must exist before initViewPager posts to it; the message is handled after this
				// method returns, by which time myViewPager is assigned.
				imageHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						myViewPager.notifyDataSetChanged();
					}
				};
				initViewPager();
				// Sized from the new page list so the dots and mHandler's page count match the
				// banner.
				imageViews = new ImageView[viewList.size()];
				ViewGroup group = (ViewGroup) headView.findViewById(R.id.viewlayout);
	            myViewPager = new MyViewPagerAdapter(viewList);
				viewPager.setAdapter(myViewPager);
				// Drops the dots of the previous build before adding one per page.
				group.removeAllViews();
	            for (int i = 0; i < viewList.size(); i++) {
	                ImageView imageView = new ImageView(Index.this);
	                imageViews[i] = imageView;
	                // Position 0 is passed, so the first dot is drawn as selected.
	                initRoundImage(i, 0, imageViews);
	                group.addView(imageViews[i]);
	            }
	            MyOnPageChangeListener myOnPageChangeListener=new MyOnPageChangeListener();
	            viewPager.setOnPageChangeListener(myOnPageChangeListener);
	            // Moving a finger cancels the pending auto-advance, and lifting it restarts the
	            // 8-second countdown; returning false lets the pager still handle the swipe.
	            viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								mHandler.removeMessages(1);
								mHandler.sendEmptyMessageDelayed(1, 8000);
								break;
							case MotionEvent.ACTION_MOVE:
								mHandler.removeMessages(1);
								break;
						}
						return false;
					}
				});
	            viewPager.setCurrentItem(0);
				} catch (Exception e) {
			}
	}

	
	
	
	@SuppressLint("HandlerLeak")
	private void setAdActivityView() {
		try {
			int width;
			int height;
			if(adViewPage==null){
				adViewPage=(MyViewPager) headView.findViewById(R.id.imageviewpager);
			}
			adLinearLayout=(LinearLayout) headView.findViewById(R.id.ad_linearLayout);
			// The ad strip is the screen width less 20dp, at a 600:128 ratio; if dip2px(20) is 60
			// on a 1080-pixel screen, the height is 1020 × 128 / 600 = 217.
			width = displayTool.getwScreen() - displayTool.dip2px(20);
			height = (int) (width * 128 / 600.0);
			ViewGroup.LayoutParams params = adViewPage.getLayoutParams();
			params.height = height;
			adViewPage.setLayoutParams(params);
			imageadHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (myadViewPager != null) {
						myadViewPager.notifyDataSetChanged();
					}
				}
			};
			// Rebuilds viewadList from adPoList and posts to imageadHandler.
			initadViewPager();
			// Built around each new viewadList, as the banner's adapter is, so setAdapter lets the
			// old adapter remove its own pages.
			myadViewPager = new MyadViewPagerAdapter(viewadList);
			adViewPage.setAdapter(myadViewPager);
			adViewPage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						madHandler.removeMessages(1);
						madHandler.sendEmptyMessageDelayed(1, 8000);
						break;
					case MotionEvent.ACTION_MOVE:
						madHandler.removeMessages(1);
						break;
					}
					return false;
				}
			});
			adViewPage.setCurrentItem(0);
			// The ad container is shown only after the pager has its adapter.
			adLinearLayout.setVisibility(View.VISIBLE);
			// Restarts the ad countdown so the first automatic move comes 8 seconds after the
			// rebuild.
			madHandler.removeMessages(1);
			madHandler.sendEmptyMessageDelayed(1, 8000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one page per non-null position-"0" ad; ads with an empty url still get a page, but no
	 * click action.
	 */
	private void initadViewPager() {
		viewadList = new ArrayList<View>();
		for (final FirstADPo adPo : adPoList) {
			if (adPo != null) {
				// Image URLs are requested with "&type=3", as the banner's are.
				String urlString = api.getImageUrl(adPo.getImageSize().getImageid(), "&type=3", Index.this);
				ImageView image = bigImageView(urlString);
				// Web links of the known page kinds are rewritten to the app's scheme before the
				// choice below.
				final String url = dealUrl(adPo.getUrl());
				if (adPo.getUrl() != null && adPo.getUrl().length() > 0) {
					// Links already in the belrivel: scheme open through an ACTION_VIEW intent. Every
					// other link opens in WebViewDetail with the title "详情".
					if(url.contains("belrivel:")){
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
										Uri u = Uri.parse(url);
										Index.this.startActivity(new Intent(Intent.ACTION_VIEW, u));
										}
								});
					}else {
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								RelatedBasePo basePo = new RelatedBasePo();
								basePo.setUrl(url);
								basePo.setTitle("详情");
								JSONObject json = new JSONObject(basePo);
								String detailJson = json.toString();
								Intent i = new Intent(Index.this, WebViewDetail.class);
								i.putExtra("detailJson", detailJson);
								startActivity(i);
							}
						});
					}
				}
				viewadList.add(image);
			}
		}
		// The handler refreshes myadViewPager, if one exists, once the main looper reaches the
		// message.
		imageadHandler.sendEmptyMessage(0);
	}
	  
	  private ImageView bigImageView(String imageurl){
		  // Each page image is the full screen width at a 720:350 ratio; for example, 720 wide
		  // gives 350 high. CENTER_CROP fills the page and trims the overflow.
		  int width = displayTool.getwScreen();
		  int height = (int) (width * 350 / 720.0);
		  ImageView image = new ImageView(Index.this);
		  LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, height);
		  image.setScaleType(ImageView.ScaleType.CENTER_CROP);  
		  // ImageLoader loads asynchronously, so the view is returned before its bitmap arrives.
		  ImageLoader.getInstance().displayImage(imageurl, image, getDisplayImageOptions());
		  image.setLayoutParams(lp);
		  return image;
	  }
	  
	  /**
	   * Reads the banner list from firstPageHomeBean; a null bean or list throws here, and
	   * setActivityView swallows it.
	   */
	  private void initViewPager() {
		  
		  viewList = new ArrayList<View>();
		  List<FirstPageTopRecommends> activityPos=firstPageHomeBean.getBannerList();
		  for (final FirstPageTopRecommends po : activityPos) {
			  String urlString=api.getImageUrl(po.getImageid(), "&type=3", Index.this);
			  ImageView image =bigImageView(urlString);
			  final String url=dealUrl(po.getUri());
			  if (po.getUri()!=null&&po.getUri().length()>0) {
				  // The same rule as the ad pages: scheme links open through ACTION_VIEW, and
				  // other links open in WebViewDetail.
				  if(url.contains("belrivel:")){
				  image.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						  Uri u = Uri.parse(url); 
						  Index.this.startActivity(new Intent(Intent.ACTION_VIEW, u)); 
					  }
				  });
				  }else {
					  image.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
							  RelatedBasePo basePo=new RelatedBasePo();
							  basePo.setUrl(url);
							  basePo.setTitle("详情");
							  JSONObject json=new JSONObject(basePo);
							  String detailJson=json.toString();
							  Intent i=new Intent(Index.this, WebViewDetail.class);
							  i.putExtra("detailJson", detailJson);
							  startActivity(i);
						  }
					  });
				  }
			  }
			  viewList.add(image);
		  }
		  // Handled only after setActivityView has created myViewPager, so the notify doesn't hit
		  // null.
		  imageHandler.sendEmptyMessage(0);
	  }
	
	
	/**
     * 
     * 描 述:图片下方小圆点
     */
	private void initRoundImage(int i,int position,ImageView[] imageViews) {
		// Grey dots are 7dp with a 4dp bottom margin, and the selected orange dot is 8dp with a
		// 3dp bottom margin; both take 11dp of height, so the row stays level.
		int roundmargin=displayTool.dip2px(4);
			if (i != position) {
				 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(displayTool.dip2px(7), displayTool.dip2px(7));
				 imageViews[i].setBackgroundResource(R.drawable.round_grey);
				 lp.setMargins(roundmargin, 0, 0, roundmargin);
				 imageViews[i].setLayoutParams(lp);
			 }else {
				 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(displayTool.dip2px(8), displayTool.dip2px(8));
				 imageViews[i].setBackgroundResource(R.drawable.round_oranage);
				 imageViews[i].setPadding(0, 0, 0, displayTool.dip2px(1));
				 lp.setMargins(roundmargin, 0, 0, roundmargin-displayTool.dip2px(1));
				 imageViews[i].setLayoutParams(lp);
			}
	}

	
	/**
	 * 
	 * 描 述:热门季节菜谱
	 */
	private void setHotSeason() {
		// All rows are removed and rebuilt, so calling this again after a refresh doesn't
		// duplicate sections.
		LinearLayout hotLayout = (LinearLayout) headView.findViewById(R.id.hotLayout);
		hotLayout.removeAllViews();
		for (int i = 0; i < sectionPoList.size(); i++) {
			final SectionPo po = sectionPoList.get(i);
			View imageViewLayout = lf.inflate(R.layout.firstpage_hot_activity, null);
			CircleImageView imageView = (CircleImageView) imageViewLayout.findViewById(R.id.hot_image);
			TextView hotName = (TextView) imageViewLayout.findViewById(R.id.hot_name);
			TextView hotDes=(TextView) imageViewLayout.findViewById(R.id.hot_des);
			// Section images use the "!s3" variant of the recipe picture.
			String imageUrl = Constant.RECIPEPIC + po.getImageid() +".jpg!s3";
			View view = imageViewLayout.findViewById(R.id.line);
			view.setVisibility(View.VISIBLE);
			// The divider shows under every row except the last.
			if (i ==sectionPoList.size() - 1) {
				view.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
			hotName.setText(po.getTitle());
			hotDes.setText(po.getDescription());
			imageViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("type", po.getType());
					intent.putExtra("title", po.getTitle());
					// Type "user" opens MainTubFriendActivity, and every other type opens
					// GoodRecommended; both receive the type and title extras.
					if (po.getType().equals("user")) {
						intent.setClass(Index.this, MainTubFriendActivity.class);
						startActivity(intent);
					} else {
						intent.setClass(Index.this, GoodRecommended.class);
						startActivity(intent);
					}
				}
			});
			hotLayout.addView(imageViewLayout);
		}
	}
	
	/**
	 * 
	 * 描 述:菜单View
	 */
	private void setMenuView() {
		// A fresh menu view is inflated each call and replaces whatever menulayout held.
		View view = lf.inflate(R.layout.index_menu_item, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView seasonImage = (ImageView) view.findViewById(R.id.seasonImage);
		// The season picture loads only when doSearch supplied a non-empty image id; the title is
		// set either way.
		if (seasonURL != null && seasonURL.length() > 0) {
			String seanImageUrl = Constant.RECIPEPIC + seasonURL + ".jpg!s3";
			ImageLoader.getInstance().displayImage(seanImageUrl, seasonImage, getDisplayImageOptions());
		}
		name.setText(seasonTitle);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.collectionlayout);
		layout.removeAllViews();
		for (int i = 0; i < iamgeList.size(); i++) {
			final ImageRecipePo po = iamgeList.get(i);
			View imageViewLayout = lf.inflate(R.layout.firstpage_image, null);
			final RoundedImageView imageViewItem = (RoundedImageView) imageViewLayout.findViewById(R.id.firstPageImage);
			imageViewItem.setCornerRadius(10);
			imageViewItem.setBorderWidth(0);
			TextView titleTextView = (TextView) imageViewLayout.findViewById(R.id.title_name);
			titleTextView.setText(po.getTitle());
			// Menu items use the plain ".jpg" picture, not the "!s3" variant the sections use.
			String imageUrl = Constant.RECIPEPIC + po.getImageid() + ".jpg";
			ViewGroup.LayoutParams params = imageViewItem.getLayoutParams();
			imageViewItem.setLayoutParams(params);
			// The item's uri is stored on the view and read back at click time to choose the
			// target.
			imageViewItem.setContentDescription(po.getUri());
			imageViewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url=imageViewItem.getContentDescription().toString();
					url=dealUrl(url);
					if(url.contains("belrivel:")){
						Uri u = Uri.parse(url); 
						startActivity(new Intent(Intent.ACTION_VIEW, u)); 
					}else {
						RelatedBasePo basePo=new RelatedBasePo();
						basePo.setUrl(url);
						basePo.setTitle("详情");
						JSONObject json=new JSONObject(basePo);
						String detailJson=json.toString();
						Intent i=new Intent(Index.this, WebViewDetail.class);
						i.putExtra("detailJson", detailJson);
						startActivity(i);
					}
				}
			});
			ImageLoader.getInstance().displayImage(imageUrl, imageViewItem, getDisplayImageOptions());
			layout.addView(imageViewLayout);
		}
		LinearLayout linearLayout = (LinearLayout) headView.findViewById(R.id.menulayout);
		LinearLayout headrecipeLayout = (LinearLayout) headView.findViewById(R.id.recipeLayout);
		// Both header slots are emptied first, so repeated builds replace rather than append.
		headrecipeLayout.removeAllViews();
		linearLayout.removeAllViews();
		linearLayout.addView(view);
		// Adds the entry row whose two parts open the latest-content and recipe-classification
		// screens.
		View recipView = lf.inflate(R.layout.firstpage_newrecipe, null);
		LinearLayout newRecipeLinearLayout = (LinearLayout) recipView.findViewById(R.id.new_recipe);
		LinearLayout shicaiChose = (LinearLayout) recipView.findViewById(R.id.shicai_chosen);
		shicaiChose.setOnClickListener(recipeClassification);
		newRecipeLinearLayout.setOnClickListener(latestListener);
		headrecipeLayout.addView(recipView);
	}
	
	@Override
	public void onRefresh() {
		// Pull-down reloads only the header data, not the post list, and onLoad hides the
		// indicator at once instead of waiting for the reply.
		if(netTool.networkAvaliable(this))
			getFirstPageListDate();
		else {
			showNetToast();
		}
  		onLoad();
	}
	
	/**
	 * Maps four web page prefixes to belrivel: scheme links and keeps the id that follows; for
	 * example, the user-detail page link with id 42 becomes the user link with id 42. Other URLs
	 * are unchanged, and null returns null.
	 */
	private String  dealUrl(String url) {
		if(url==null){
			return null;
		}
		url=url.replace("http://www.belrivel.cn/belrivel/viewContent.shtml?id=", "belrivel://recipe?id=")
				.replace("http://www.belrivel.cn/public/weiboDetail.shtml?mid=", "belrivel://topic?id=")
				.replace("http://www.belrivel.cn/m/topic.html?id=", "belrivel://topic?id=")
				.replace("http://www.belrivel.cn/public/userDetail.shtml?id=", "belrivel://user?id=");
		return url;
	}
	
	/**
	 * 
	 * 描 述:获取首页list资料
	 */
	private void getFirstPageListDate() {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					if(result!=null){
						// doSearch runs whenever the body parses, even if the section or ad lists
						// are missing.
						firstPageHomeBean=JsonToObject.jsonToFirstPageHomeBean(result);
					if(firstPageHomeBean!=null){
					doSearch(firstPageHomeBean.getRecipe());
					}
					if(firstPageHomeBean!=null&&firstPageHomeBean.getSectionList()!=null&&firstPageHomeBean.getAdList()!=null){
					// The lists are cleared and refilled in place because admap and the adapter
					// hold these same objects.
					sectionPoList.clear();
					adPoList.clear();
					adAllList.clear();
					sectionPoList.addAll(firstPageHomeBean.getSectionList());
					adAllList.addAll(firstPageHomeBean.getAdList());
					fiveList.clear();
					tenList.clear();
					admap.clear();
					for (FirstADPo po : firstPageHomeBean.getAdList()) {
						if (po!=null&&po.getPosition().equals("0")) {
							adPoList.add(po);
						} else if(po!=null&&po.getPosition().equals("1")) {
							fiveList.add(po);
						}else if (po!=null) {
							tenList.add(po);
						}
					}
					if (adPoList.size() > 0) {
						admap.put("0", adPoList);
					}
					if (fiveList.size() > 0) {
						admap.put("1", fiveList);
					}
					if (tenList.size() > 0) {
						admap.put("2", tenList);
					}
					setHotSeason();
					// The banner is not rebuilt here; doSearch's onPostExecute rebuilds it with
					// setActivityView.
					setAdActivityView();
					}
					// The raw reply becomes the cache read by the next onCreate; any exception in
					// this handler is ignored.
					sharedPreferencesUtil.savehomeRecommend(result);
					}
				} catch (Exception e) {
				}
			}
		};
		ApiNew.post(Constant.GET_HOME_DATA, responseHandler);
	}
	
	/**
	 * 
	 * 描 述:按id获取首页推荐并缓存
	 */
	private  void doSearch(final FirstRecipePo po) {
		// The request runs on a background thread, and onPostExecute then updates views on the
		// main thread.
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
  					TreeMap<String, String> treeMap = new TreeMap<String, String>();
					// Sends the recommended content ids; the reply is cached as the item JSON that
					// setView reads.
					treeMap.put("recommendUriIds", po.getContentIds());
					String line=api.httpConnectWithOutActivity(treeMap, Constant.SELECTRECOMMENDSBYIDS);
					if(line!=null){
						sharedPreferencesUtil.savehomeRecommendItem(line);
					}
				} catch (Exception e) {
                     e.printStackTrace();
                     return null;
				}
				return "";
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// Runs even if the request failed, so setView falls back to whatever item JSON
					// is already cached.
					seasonTitle=po.getTitle();
					seasonURL=po.getImageid();
					setView();
					setActivityView();
				} catch (Exception e) {
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 
	 * 描 述:首页微博 
	 * @param id
	 */
	private void getHomeWeibo(String id) {
		RequestParams params = new RequestParams();
		// On a fresh load the old posts vanish at once rather than when the reply arrives.
		if(firstTime){
			weiBoPoList.clear();
			homeWeiBoAdapter.notifyDataSetChanged();
		}
		params.put("id", id);
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
	    		super.onStart();
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The indicators stop before the body is checked, so an empty reply still ends the
				// spinner.
				onLoad();
				if (result != null&&result.length()>0) {
					homeWeiboBean=JsonToObject.jsonToHomeWeiboBean(result);
					// Posts are appended only when the reply carries state "200" and a non-empty
					// list.
					if(homeWeiboBean!=null&&homeWeiboBean.getState().equals("200")){
						if(homeWeiboBean.getList()!=null&&homeWeiboBean.getList().size()>0){
							weiBoPoList.addAll(homeWeiboBean.getList());
						}
					}
					// If a page adds nothing, the cursor stays the same and the next load-more
					// asks for the same page.
					if(weiBoPoList!=null&&weiBoPoList.size()>0){
						lastWeiboid=weiBoPoList.get(weiBoPoList.size()-1).getId();
					}
					homeWeiBoAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				// A failed request only stops the indicators; the list keeps what it had.
				onLoad();
			}
		};
		ApiNew.post(Constant.GET_HOME_WEIBO_LIST, params, asyncHttpResponseHandler);
	}
	
    private void onLoad() {
  	    listView.stopRefresh();
		listView.stopLoadMore();
		// Records the refresh time under the key "index".
		listView.setRefreshTime("index", this);
    }

	@Override
	public void onLoadMore() {
		// Clearing firstTime makes the next page append to the existing posts.
		firstTime=false;
		getHomeWeibo(lastWeiboid);
	}
    
    
	//继续轮播
	private Handler mHandler = new Handler() {
		// Each tick moves the banner forward one page and wraps after the last; with 3 pages it
		// goes 0, 1, 2, 0.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					int totalcount = imageViews.length;  
		            int currentItem = viewPager.getCurrentItem();  
		            if (currentItem + 1 == totalcount) {  
		                currentItem = 0;  
		            } else {  
		            	currentItem = currentItem + 1; 
		            }  
					viewPager.setCurrentItem(currentItem, true);
				} catch (Exception e) {
				}
				// Reschedules even when the move threw, for example before the banner exists; only
				// removeMessages stops it.
				sendEmptyMessageDelayed(1, 8000);
				break;
			}
		}
	};
	
	private Handler madHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// The page count comes from adPoList, not from the adapter.
					int totalcount = adPoList.size();  
		            int currentItem = adViewPage.getCurrentItem();  
		            if (currentItem + 1 == totalcount) {  
		                currentItem = 0;  
		            } else {  
		            	currentItem = currentItem + 1; 
		            }  
		            adViewPage.setCurrentItem(currentItem, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike mHandler, this one stops rescheduling once the activity is destroyed.
				if (!destroyed) {
					sendEmptyMessageDelayed(1, 8000);
				}
				break;
			}
		}
	};
	
	/**
	 * Pages are the views in the given list; instantiateItem adds the view at index 0 and returns
	 * the view itself as the key, so isViewFromObject is an identity check.
	 */
	private class MyadViewPagerAdapter extends PagerAdapter{
	    	private List<View> madListViews;
	    	private int mChildCount = 0;
	    	  public MyadViewPagerAdapter(List<View> mListViews) {  
	              madListViews = mListViews;
	          }
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)   {  
				container.removeView(madListViews.get(position));  
	          }
			@Override  
	          public Object instantiateItem(ViewGroup container, int position) {  
	              container.addView(madListViews.get(position), 0);  
	              return madListViews.get(position);
	          }  
	        @Override
	          public int getCount() {  
	              return  madListViews.size();   
	          }  
	        @Override  
	          public boolean isViewFromObject(View view, Object object) {  
	              return view==object;  
	          }
	        @Override 
	        public void notifyDataSetChanged() {  
	            // Records the current page count so the next getItemPosition calls can report
	            // pages as changed.
	            mChildCount = getCount();  
	            super.notifyDataSetChanged();  
	        } 
	        public int getItemPosition(Object object) {    
	            // Returns POSITION_NONE once per counted page, so the pager drops and re-adds its
	            // pages after a notify instead of keeping stale ones.
	            if ( mChildCount > 0) {  
	            	mChildCount --;  
	                return POSITION_NONE;  
	            }    
	            return super.getItemPosition(object);   
	        } 
	    }  
	    
	/**
	 * Works the same way as MyadViewPagerAdapter, for the banner's pages.
	 */
	private class MyViewPagerAdapter extends PagerAdapter{
	    	private List<View> mListViews;
	    	private int mChildCount = 0;
	    	  public MyViewPagerAdapter(List<View> mListViews) {  
	              this.mListViews = mListViews;
	          }
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)   {  
				container.removeView(mListViews.get(position));  
	          }
			@Override  
	          public Object instantiateItem(ViewGroup container, int position) {  
	              container.addView(mListViews.get(position), 0);  
	              return mListViews.get(position);
	          }  
	        @Override
	          public int getCount() {  
	              return  mListViews.size();   
	          }  
	        @Override  
	          public boolean isViewFromObject(View view, Object object) {  
	              return view==object;  
	          }
	        @Override 
	        public void notifyDataSetChanged() {  
	            mChildCount = getCount();  
	            super.notifyDataSetChanged();  
	        } 
	        public int getItemPosition(Object object) {    
	            if ( mChildCount > 0) {  
	            	mChildCount --;  
	                return POSITION_NONE;  
	            }    
	            return super.getItemPosition(object);   
	        } 
	    }  

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
    	@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)  {
		}
		@Override
		public void onPageSelected(int position) {
			// Redraws every dot so that only the one at the selected position is highlighted; only
			// the banner pager uses this listener.
			for (int i = 0; i < imageViews.length; i++) {
				initRoundImage(i, position, imageViews);
			}
		}
    }
	
	 /**
	 * 
	 * 描述:最新内容
	 */
    private View.OnClickListener latestListener=new View.OnClickListener() {        
		@Override
		public void onClick(View v) {
    		// Opens LastContent only while a network is available; otherwise it shows the network
    		// toast.
    		if(netTool.networkAvaliable(Index.this)){
	    	   	Intent i=new Intent(Index.this,LastContent.class);
	    		startActivity(i);
	    	}else {
				showNetToast();
			}
		}
	};   
	
	/**
	  * 描述：菜谱分类 
	  */
	private View.OnClickListener recipeClassification=new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
	    		// Opens SelectForRecipeHome under the same network check.
	    		if(netTool.networkAvaliable(Index.this)){
					Intent intent=new Intent(Index.this, SelectForRecipeHome.class);
					startActivity(intent);	    		
	    		}else {
					showNetToast();
				}
			}
		};
	
	/**
	 * 
	 * 描 述:离开需要做的事
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the messages are removed, so a tick already running won't schedule another.
		destroyed=true;
		mHandler.removeMessages(1);
		madHandler.removeMessages(1);
		try {
			// A failed unregister, such as a receiver that was never registered, is ignored.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}

	}
	
	private void registerBoradcastReceiver() { 
		IntentFilter myIntentFilter = new IntentFilter();  
		// The only action this receiver is registered for.
		myIntentFilter.addAction("Refresh_homr");  
		registerReceiver(mBroadcastReceiver, myIntentFilter);  
	} 
	
	/**
	 * Created with the activity, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {   
		@Override  
		public void onReceive(Context context, Intent intent) {   
		   String action = intent.getAction();   
		   if(action.equals("Refresh_homr")){
			   // Reloads the header data, resets paging and fetches the first page of posts again,
			   // then scrolls to the top.
			   if(netTool.networkAvaliable(Index.this)){
				getFirstPageListDate();
   			    firstTime=true;
   			    getHomeWeibo("");
   			    listView.setSelection(0);
			   }else {
				showNetToast();
			 }
   		   // Stops the indicators whether or not a network was available.
   		   onLoad();
			}
		}  
	};
}
