/*
 * Shows one commodity, identified by the "id" intent extra: a header with a picture carousel,
 * price and description, a paged list of user comments, and a bottom bar for like, collect,
 * comment, share and buy. onCreate starts the detail request, the first comment page and the like
 * and collect status checks; their callbacks fill shared fields such as commodityPo, url, title
 * and the two flags. The detail callback feeds setActivityView, which builds the carousel pages,
 * the dot row and the auto-advance handler. Comment paging is driven by the firstTime and
 * commentid pair, and each loaded page triggers a refresh of the per-comment liked map.
 */
package cn.belrivel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.AmbryDetailAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.AmbryCommentBean;
import cn.belrivel.bean.AmbryCommentPo;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.DetailCommodityBean;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.ValuePo;
import cn.belrivel.popwindow.ShareCommodity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.MyViewPager;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class AmbryDetailActivity extends BelrivelActivity implements XListView.IXListViewListener{
	
	/*商品详情*/
	private XListView listView;
	/**
	 * Built in onCreate over ambryCommentPoList and commentMap, so later in-place changes to those
	 * two collections show up after notifyDataSetChanged.
	 */
	private AmbryDetailAdapter adapter;
	/**
	 * Inflated list header holding the carousel, price, description and the comment-reset entry;
	 * added to the list before the adapter is set.
	 */
	private View headView;
	private MyViewPager viewPager;//轮播图
	private TextView priceTv;
	private TextView descriptionTv;
	/**
	 * Hidden until commodity details arrive; a click reloads the comments from the first page.
	 */
	private LinearLayout chuyouComment;
	private View line;
	
	/*底部*/
	private LinearLayout enjoyLayout;//好料
	private ImageView bottom_e_image;
	private TextView bottom_e_tv;
	private ImageView bottom_c_image;
	private TextView bottom_c_tv;
	private TextView bottom_com_tv;
	private LinearLayout commentLayout;//评论
	private LinearLayout collectionLayout;//收藏
	private LinearLayout buyLayout;//购买
	
	private AmbryDetailActivity activity = this;
	private RelativeLayout backLayout;
	private RelativeLayout shareLayout;
	private TextView titleTv;

	/**
	 * Carousel adapter, created in setActivityView; imageHandler refers to it when its message
	 * arrives.
	 */
	private MyViewPagerAdapter myViewPager;
	/**
	 * Indicator dots, one per carousel page; their length is also the page count used by the
	 * auto-advance wrap in mHandler.
	 */
	private ImageView[] imageViews;
	/**
	 * Commodity id from the launching intent, sent with every request on this screen.
	 */
	private String id = "";

    /**轮播图变量 start*****/
	private List<String> imageList = new ArrayList<String>();
    /**
     * Created just before initViewPager, which posts a message to it, so it must exist before that
     * call.
     */
    private Handler imageHandler;
    private ArrayList<View> viewList;
    /**轮播图 end***/
    private Boolean firstTime = true;
    private List<AmbryCommentPo> ambryCommentPoList = new ArrayList<AmbryCommentPo>();
    /**
     * Paging cursor: the id of the last comment loaded, or empty to ask for the first page.
     */
    private String commentid = "";

    /**
     * Request code for the comment screen; onActivityResult matches on it to reload the comments.
     */
    private int JUMP_COMMENT = 99;
    /**
     * Comment id to whether the current user has liked it, filled by getCommentLikedAll.
     */
    private Map<String,Boolean> commentMap = new HashMap<String,Boolean>();
    private Boolean enjoyFlag = false;      //是否点赞了宝贝
    private Boolean collectionFlag = false; //是否收藏了宝贝
    /**
     * Purchase link and title from the commodity details; stays empty until they arrive, so the
     * buy button shows an error toast before then.
     */
    private String url = "";
    private String title = "";
    /**
     * Null until getTopMessage succeeds; the share window receives whatever value it holds at
     * click time.
     */
    private CommodityPo commodityPo;
	
	private Api api = new Api();
	private DisplayTool displayTool = new DisplayTool();
	private NetTool netTool = new NetTool();
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ambry_detail);
		
		listView = (XListView) findViewById(R.id.refreshable_view);
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		shareLayout = (RelativeLayout)findViewById(R.id.share);
		titleTv = (TextView)findViewById(R.id.title);
		
		enjoyLayout = (LinearLayout)findViewById(R.id.enjoyLayout);
		bottom_e_image = (ImageView)findViewById(R.id.bottom_e_image);
		bottom_e_tv = (TextView) findViewById(R.id.bottom_e_tv);
		bottom_c_image = (ImageView)findViewById(R.id.bottom_c_image);
		bottom_c_tv = (TextView)findViewById(R.id.bottom_c_tv);
		bottom_com_tv = (TextView) findViewById(R.id.bottom_com_tv);
		commentLayout = (LinearLayout)findViewById(R.id.commentLayout);
		collectionLayout = (LinearLayout)findViewById(R.id.collectionLayout);
		buyLayout = (LinearLayout)findViewById(R.id.buyLayout);
		
		// The header views are looked up here, before getTopMessage or dosearch can call back and
		// touch them.
		headView = lf.inflate(R.layout.ambry_head, null);
		priceTv = (TextView) headView.findViewById(R.id.price);
		descriptionTv = (TextView) headView.findViewById(R.id.description);
		chuyouComment = (LinearLayout) headView.findViewById(R.id.chuyouComment);
		line = headView.findViewById(R.id.line);
		
		// Read before any request, because getTopMessage, dosearch and the status checks all send
		// this id.
		id = getIntent().getStringExtra("id");
		
		// 设置FooterView可以加载更多
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// Only load-more is enabled, so paging happens by pulling at the bottom; onRefresh only
		// ends the loading state.
		listView.setPullRefreshEnable(false);
		
		// Starts the asynchronous detail request; its result comes back after the header and
		// adapter below are set up.
		getTopMessage();
		listView.addHeaderView(headView);
		adapter = new AmbryDetailAdapter(activity, ambryCommentPoList,commentMap);
		listView.setAdapter(adapter);
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		//分享
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exceptions from building or showing the share window are caught and ignored.
				try {
	                if (netTool.networkAvaliable(activity)) {
						ShareCommodity shareCommodity = new ShareCommodity(activity, commodityPo, R.id.share);
						shareCommodity.showShareWindow();
					} else {
						new ShowToast(activity).showToast("网络连接有误");
					}
				} catch (Exception e) {
				}
			}
		});

		dosearch();
		
		//初游感言
		chuyouComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resetting the cursor and setting firstTime makes the next response replace the
				// whole list instead of appending.
				firstTime = true;
				commentid = "";
				dosearch();
			}
		});
		
		//底部评论
		commentLayout.setOnClickListener(commentListener);
		
		//是否喜欢
		isLikeCommodity();
		//底部好料
		enjoyLayout.setOnClickListener(enjoyListener);
		
		//是否收藏
		iscollectionCommodity();
		//底部收藏
		collectionLayout.setOnClickListener(collectionListener);
		
		buyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// url is filled only by a successful detail response; until then the buy button
				// falls to the toast branch.
				if(url != null && url.length() > 0){
					Intent intent = new Intent(activity, WebViewDetail.class);
			    	intent.putExtra("shoptitle", title);
			    	intent.putExtra("shopurl", url);
					startActivity(intent);
				}else{
					Toast.makeText(activity, "网络连接有误", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 获取商品评论
	 */
	private void dosearch(){
		// Requests the page of comments that follows commentid; an empty commentid asks for the
		// first page.
		RequestParams params = new RequestParams();
		params.put("commodityid", id);
		params.put("commentid", commentid);
		
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				if(firstTime){
					showProgress(activity);
				}
			}
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The list is changed only when the state is "200" and the page is non-empty; an
				// empty page leaves both the list and the cursor unchanged.
				if(result != null && result.length() > 0){
					AmbryCommentBean ambryCommentBean = JsonToObject.jsonToAmbryCommentBean(result);
					if(ambryCommentBean != null && ambryCommentBean.getState().equals("200") 
							&& ambryCommentBean.getList() != null && ambryCommentBean.getList().size() > 0){
						// A first load or a reload clears the list here, in place, so the adapter
						// keeps working on the same list object.
						if(firstTime){
							ambryCommentPoList.clear();
						}
						ambryCommentPoList.addAll(ambryCommentBean.getList());
						if(ambryCommentPoList.size() > 0){
							// Advances the cursor to the last item, e.g. after comments with ids
							// a, b, c the next load-more sends commentid "c".
							commentid = ambryCommentPoList.get(ambryCommentPoList.size()-1).getId();
						}
						// Liked states are refreshed for every comment in the list, not only the
						// new page.
						getCommentLikedAll();
						// Cleared only after a non-empty success, so a failed first load still
						// shows the progress dialog on the next attempt.
						firstTime = false;
					}				
				}
				// Runs on both success and failure so the footer never stays in its loading state.
				onLoad();
				dismissProgress();
			}
			
			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);	
				onLoad();
				dismissProgress();
			}
		};
		ApiNew.post(Constant.GET_MALL_GUIDE_COMMENT_BY_COMMODITY_ID,params, asyncHttpResponseHandler);	
	}
	
	
	/**
	 * 是否喜欢评论
	 */
	private void getCommentLikedAll() {
	    // Fetches the comma-separated ids of liked comments on a background thread, then updates
	    // commentMap on the UI thread.
	    new AsyncTask<String, String, ValuePo>(){
			@Override
			protected ValuePo doInBackground(String... strings) {
				return api.isAllLikeComment(id,activity);
			}
			
			@Override
			protected void onPostExecute(ValuePo valuePo) {
				super.onPostExecute(valuePo);
				if(valuePo != null && valuePo.getValue() != null){
					// split always returns at least one element, so the inner loop runs at least
					// once for each comment.
					String[] commentids = valuePo.getValue().split(",");
					for(int i = 0;i < ambryCommentPoList.size();i++){
						AmbryCommentPo po = ambryCommentPoList.get(i);
						for(int j = 0;j < commentids.length;j++){
							// False is written for each id that doesn't match and true overwrites
							// it once a match breaks the loop, so every comment ends with exactly
							// one entry, e.g. value "3,7" makes comment 7 true and comment 5
							// false.
							if(po.getId().equals(commentids[j])) {
								commentMap.put(po.getId(), true);
								break;
							}else{
								commentMap.put(po.getId(), false);
							}
						}						
					}
				} else {
					for(int i = 0;i < ambryCommentPoList.size();i++){
						AmbryCommentPo po = ambryCommentPoList.get(i);
						commentMap.put(po.getId(), false);
					} 
				}
				if(ambryCommentPoList.size() > 0){
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}
	
	
	/**
	 * 商品详情评论
	 */
	private View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The comment screen opens only when a user record is found on the device; otherwise
			// the login screen opens, without a request code.
			GetUser getuser = new GetUser(activity);
			UsersPo po = getuser.selectUserFromPhone();
			if (po != null ) {//如果已经登录
				Intent intent = new Intent(activity,AmbryCommentActivity.class);
				intent.putExtra("commodityid", id);
				startActivityForResult(intent, JUMP_COMMENT);
			} else {//如果未登录则提示登录
				Intent intent  = new Intent(activity,LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 判断是否喜欢商品
	 */
	private void isLikeCommodity() {
		// Colours the like button red and sets enjoyFlag on state 1; any other outcome leaves the
		// default grey state and a false flag.
		new AsyncTask<String, String, Result>(){
			@Override
			protected Result doInBackground(String... strings) {
				Result result = api.isLikecommodity(id,activity);
				if(result == null){
					return null;
				}
				return result;
			}
			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				if(result != null && result.getState() == 1){
					bottom_e_image.setImageResource(R.drawable.bottom_enjoy_red);
					bottom_e_tv.setTextColor(activity.getResources().getColor(R.color.red));
					enjoyFlag = true;
				}
			}
		}.execute();
	}
	
	/**
	 * 判断是否收藏商品
	 */
	private void iscollectionCommodity() {
		// Same pattern as isLikeCommodity, applied to the collect button and collectionFlag.
		new AsyncTask<String, String, Result>(){
			@Override
			protected Result doInBackground(String... strings) {
				Result result = api.isCollectioncommodity(id,activity);
				if(result == null){
					return null;
				}
				return result;
			}	
			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				if(result != null && result.getState() == 1){
					bottom_c_image.setImageResource(R.drawable.bottom_collect_red);
					bottom_c_tv.setTextColor(activity.getResources().getColor(R.color.red));
					collectionFlag = true;
				}
			}
		}.execute();
	}
	
	/**
	 * 收藏/取消收藏商品点击事件
	 */
	private View.OnClickListener collectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GetUser getuser = new GetUser(activity);
			UsersPo po = getuser.selectUserFromPhone();
			// collectionFlag chooses between adding and removing, so one button toggles the
			// collection; without a user it goes to login.
			if (po != null && !collectionFlag) {//如果已经登录
				addCommodityCollection();
			}else if(po != null && collectionFlag){
				cancelCommodityCollection();
			} else {//如果未登录则提示登录
				Intent intent = new Intent(activity,LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 取消收藏商品
	 */
	private void cancelCommodityCollection() {
		// On state 1 it clears the flag, greys the button and lowers the shown count by one;
		// otherwise it keeps the flag true so the button still means collected.
		new AsyncTask<String, String, Result>(){
			@Override
			protected Result doInBackground(String... strings) {
				Result result = api
						.deleteMallGuideCommodityCollection(id,activity);
				if (result == null) {
					return null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				if (result != null && result.getState() == 1) {
					collectionFlag = false;
					bottom_c_tv.setTextColor(activity.getResources().getColor(
							R.color.grey));
					bottom_c_image.setImageResource(R.drawable.bottom_collect_grey);
					// The count shown in the button text is adjusted locally instead of
					// re-fetched, e.g. "12" becomes "11"; text that is not a number becomes "0".
					String enjoyString = bottom_c_tv.getText().toString();
					if (enjoyString != null && !enjoyString.equals("")) {
						try {
							int enInt = Integer.parseInt(enjoyString);
							enInt -= 1;
							bottom_c_tv.setText(enInt + "");
						} catch (Exception e) {
							bottom_c_tv.setText("0");
						}
					} else {
						bottom_c_tv.setText("0");
					}
				} else {
					collectionFlag = true;
				}
			}
		}.execute();
	}
	
	
	/**
	 * 喜欢商品点击事件
	 */
	private View.OnClickListener enjoyListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GetUser getuser = new GetUser(activity);
			UsersPo po = getuser.selectUserFromPhone();
			// Liking works only one way: when already liked the click does nothing, and without a
			// user it opens login.
			if (po != null && !enjoyFlag) {
				addCommodityLike();
			} else if(po == null){
				Intent intent = new Intent(activity,LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 收藏商品
	 */
	private void addCommodityCollection(){
		// On state 1 it sets the flag, turns the button red and raises the shown count by one,
		// e.g. "4" becomes "5"; otherwise the flag stays false.
		new AsyncTask<String, String, Result>(){
			@Override
			protected Result doInBackground(String... strings) {
				Result result = api
						.addMallGuideCommodityCollection(id,activity);
				if (result == null) {
					return null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				if (result != null && result.getState() == 1) {
					collectionFlag = true;
					bottom_c_tv.setTextColor(activity.getResources().getColor(
							R.color.red));
					bottom_c_image.setImageResource(R.drawable.bottom_collect_red);
					String enjoyString = bottom_c_tv.getText().toString();
					if (enjoyString != null && !enjoyString.equals("")) {
						try {
							int enInt = Integer.parseInt(enjoyString);
							enInt += 1;
							bottom_c_tv.setText(enInt + "");
						} catch (Exception e) {
							bottom_c_tv.setText("0");
						}
					} else {
						bottom_c_tv.setText("0");
					}
				} else {
				    collectionFlag = false;
				}
			}
		}.execute();
	}
	
	/**
	 * 喜欢商品
	 */
	private void addCommodityLike(){
		// Same pattern as addCommodityCollection, applied to the like button, its counter and
		// enjoyFlag.
		new AsyncTask<String, String, Result>(){
			@Override
			protected Result doInBackground(String... strings) {
				Result result = api.addMallGuideCommodityLike(id,activity);
				if (result == null) {
					return null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				if (result != null && result.getState() == 1) {
					enjoyFlag = true;
					bottom_e_tv.setTextColor(activity.getResources().getColor(
							R.color.red));
					bottom_e_image.setImageResource(R.drawable.bottom_enjoy_red);
					String enjoyString = bottom_e_tv.getText().toString();
					if (enjoyString != null && !enjoyString.equals("")) {
						try {
							int enInt = Integer.parseInt(enjoyString);
							enInt += 1;
							bottom_e_tv.setText(enInt + "");
						} catch (Exception e) {
							bottom_e_tv.setText("0");
						}
					} else {
						bottom_e_tv.setText("0");
					}
				} else {
				    enjoyFlag = false;
				}
			}
		}.execute();
	}

	
	/**
	 * 获取商品头部信息
	 */
	private void getTopMessage() {
		// Loads the commodity details; on a "200" state with an object it fills the title, the
		// three counters, url and title, then builds the header through setActivityView.
		RequestParams params = new RequestParams();
		params.put("commodityid", id);

		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result != null && result.length() > 0) {
					DetailCommodityBean detailCommodityBean = JsonToObject.jsonToDetailCommodityBean(result);
					if(detailCommodityBean != null && detailCommodityBean.getState().equals("200")){
						commodityPo = detailCommodityBean.getObj();
						if(commodityPo != null){
							// imageids is a comma-separated list; each entry becomes one carousel
							// page, e.g. "a,b,c" gives three pages.
							String[] imageIds =  commodityPo.getImageids().split(",");
							// Arrays.asList returns a fixed-size list backed by the array; here it
							// is only read.
							imageList = Arrays.asList(imageIds); 
							titleTv.setText(commodityPo.getTitle());
							// These counters seed the text that the like and collect callbacks
							// later parse and adjust by one.
							bottom_c_tv.setText(commodityPo.getCollectedcount());
							bottom_e_tv.setText(commodityPo.getLikecount());
							bottom_com_tv.setText(commodityPo.getCommentcount());
							url = commodityPo.getUrl();
							title = commodityPo.getTitle();
							setActivityView();
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);				
			}
		};
		ApiNew.post(Constant.GET_COMMODITY_BY_ID,params, asyncHttpResponseHandler);
	}
	

	/**
     * 轮播图展示
     */
   private void setActivityView(){
     // Exceptions anywhere in the header and carousel setup are caught and ignored, so a failure
     // leaves the carousel only partly built.
     try {
	      if(viewPager == null){
	    	  viewPager = (MyViewPager)headView.findViewById(R.id.viewpager);
	      }
	     	
		  if(commodityPo != null){
			priceTv.setVisibility(View.VISIBLE);
			priceTv.setText("￥ " + commodityPo.getPrice());
			descriptionTv.setVisibility(View.VISIBLE);
			descriptionTv.setText(commodityPo.getDescription());
			chuyouComment.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		 }
	     viewPager.setVisibility(View.VISIBLE);
         int width = displayTool.getwScreen();
	     // Sets a 16:9 carousel from the screen width, e.g. a width of 1080 gives (1080 * 9) /
	     // 16.0 = 607.5, cast to 607.
	     int height = (int)((width * 9)/16.0);	
		 ViewGroup.LayoutParams params = viewPager.getLayoutParams();  
	     params.height = height;
	     viewPager.setLayoutParams(params);
		    
		// initViewPager posts a message to this handler; it runs on a later pass of the main loop,
		// after myViewPager below has been assigned, so the adapter exists by then.
		imageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				myViewPager.notifyDataSetChanged();
			}
		};
		    
	  initViewPager();
	  // One dot per page; the array length is also the page count read by mHandler.
	  imageViews = new ImageView[viewList.size()];
	  final ViewGroup group = (ViewGroup)headView.findViewById(R.id.viewlayout);
	  myViewPager = new MyViewPagerAdapter(viewList);
	  viewPager.setAdapter(myViewPager);
	  // Clears dots from an earlier build before adding the new set, so a second build doesn't
	  // duplicate them.
	  group.removeAllViews();
			for (int i = 0; i < viewList.size(); i++) {
				ImageView imageView = new ImageView(activity);
				imageViews[i] = imageView;
				// Passing position 0 draws the first dot as selected, matching setCurrentItem(0)
				// below.
				initRoundImage(i, 0, imageViews);
				group.addView(imageViews[i]);
			}
			MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
			viewPager.setOnPageChangeListener(myOnPageChangeListener);
			// Releasing a touch schedules an automatic advance 8000 ms later, and dragging cancels
			// it; in this class the auto-advance loop is first started by such a release.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						mHandler.removeMessages(1);
						mHandler.sendEmptyMessageDelayed(1, 8000);
						break;
					case MotionEvent.ACTION_MOVE:
						mHandler.removeMessages(1);
						break;
					default:
						break;
					}
					// Returning false lets the ViewPager still handle the touch for swiping.
					return false;
				}
			});
			viewPager.setCurrentItem(0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 为每个图片id创建轮播图页面
	 */
	private void initViewPager() {
		// Makes a fresh page list each time; an empty or missing imageList gives an adapter with
		// zero pages and no dots.
		viewList = new ArrayList<View>();
		if(imageList != null && imageList.size() > 0){
			for (String imageid : imageList) {
				// Each image id becomes a full URL through the api helper with the "&type=3"
				// argument.
				String urlString = api.getImageUrl(imageid,"&type=3",activity);
				ImageView image = bigImageView(urlString);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				viewList.add(image);
			}
		}	
		imageHandler.sendEmptyMessage(0);
	}
	
	private ImageView bigImageView(String imageurl){
		int width = displayTool.getwScreen();
		// Page height is 350/720 of the screen width, e.g. a width of 1080 gives 525; inside the
		// ViewPager the pager's own 16:9 height applies.
		int height = (int) (width * 350 / 720.0);
		ImageView image = new ImageView(activity);		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(imageurl, image, getDisplayImageOptions());	
		image.setLayoutParams(lp);
		return image;
	}
	
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
	    	@Override
	    	public void handleMessage(android.os.Message msg){
		      switch(msg.what){
			     case 1:
				   try {
					int totalcount = imageViews.length;
				    int currentItem = viewPager.getCurrentItem();
				    // Wraps to the first page after the last, e.g. with 3 pages the item moves 0,
				    // 1, 2, 0.
				    int i = currentItem+1 == totalcount ? 0 : currentItem+1; 
				    viewPager.setCurrentItem(i, true);
				   } catch (Exception e) {
			     }
				 // Re-posted outside the try, so the cycle goes on even when switching pages
				 // throws.
				 sendEmptyMessageDelayed(1, 8000);
				 break;
			     default:
			        break;
		     }    	
	    }    	
    };		
    
	/**
	 * Pages come straight from a list of ready-made ImageViews; each page's view is also its key
	 * object.
	 */
	private class MyViewPagerAdapter extends PagerAdapter{
		private List<View> mListViews;
		/**
		 * Counts how many getItemPosition calls still answer POSITION_NONE after the latest
		 * notifyDataSetChanged.
		 */
		private int mChildCount = 0;
		
		public MyViewPagerAdapter(List<View> mListViews){
			this.mListViews = mListViews;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)             {
			container.removeView(mListViews.get(position));
        }
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page's existing view to the container at index 0 instead of creating one.
			container.addView(mListViews.get(position),0);
			return mListViews.get(position);
		}
		
		@Override
		public int getCount() {
			return  mListViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Stores the page count first, so the refresh that follows answers POSITION_NONE once
			// for each page and every page is rebuilt.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// e.g. with 3 pages the first three calls after a refresh return POSITION_NONE and
			// later calls fall back to the default.
			if ( mChildCount > 0) {
				mChildCount --;
				return POSITION_NONE;
			}			
			return super.getItemPosition(object);
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int postiton) {
			// Redraws every dot so that only the one at the selected position is orange.
			for(int i = 0;i < imageViews.length;i++){
				initRoundImage(i,postiton,imageViews);
			}
		}
	}
	
	/**
	 * Ends both the refresh and load-more states of the list and records the refresh time under
	 * the key "index".
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("index",activity);
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Keeps the list and asks for the page after commentid, so the response is appended.
		firstTime = false;
		dosearch();
	}
	
	/**
	 * Draws dot i as a 7dp grey circle, or as an 8dp orange circle when i equals position; the
	 * selected dot gets 1dp bottom padding and a bottom margin 1dp smaller than the 4dp used for
	 * the others.
	 */
	private void initRoundImage(int i, int position, ImageView[] imageViews) {
		int roundmargin = displayTool.dip2px(4);
		if (i != position) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayTool.dip2px(7), displayTool.dip2px(7));
			imageViews[i].setBackgroundResource(R.drawable.round_grey);
			lp.setMargins(roundmargin, 0, 0, roundmargin);
			imageViews[i].setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayTool.dip2px(8), displayTool.dip2px(8));
			imageViews[i].setBackgroundResource(R.drawable.round_oranage);
			imageViews[i].setPadding(0, 0, 0, displayTool.dip2px(1));
			lp.setMargins(roundmargin, 0, 0, (roundmargin - displayTool.dip2px(1)));
			imageViews[i].setLayoutParams(lp);
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops any pending auto-advance message so the carousel loop stops with the activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the comments from the first page whatever the result code, so a comment just
		// posted shows up.
		if(requestCode == JUMP_COMMENT){
			firstTime = true;
			commentid = "";
			dosearch();
		}
	}
	
}
