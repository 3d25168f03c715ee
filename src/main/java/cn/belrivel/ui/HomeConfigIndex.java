/*
 * Shows a pull-to-refresh list of commodities under a header holding a swipeable banner of
 * specials with indicator dots. dosearch fetches the home configuration, replaces the commodity
 * rows, rebuilds the banner and stores the last commodity's id in id. searchMore sends that id to
 * fetch the next batch, appends it and advances the id. setActivityView builds the banner and
 * installs a touch listener that starts mHandler's eight-second auto-advance loop, and onDestroy
 * stops that loop by clearing the handler's queue.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belrivel.MyActivity;
import cn.belrivel.R;
import cn.belrivel.adapter.HomeConfigAdapter;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.HomeCommodityMoreBean;
import cn.belrivel.bean.HomeConfigBean;
import cn.belrivel.bean.SpecialPo;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.view.MyViewPager;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeConfigIndex extends MyActivity implements XListView.IXListViewListener {

	
	private XListView listView;
	private HomeConfigAdapter adapter;
	/**
	 * The adapter reads this list directly, so every change to it is followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<CommodityPo> commodityPoList=new ArrayList<CommodityPo>();
	private HomeConfigBean homeConfigBean;
	private View headView;
	private List<SpecialPo> specialPoList=new ArrayList<SpecialPo>();
	private Handler imageHandler;
	private MyViewPagerAdapter myViewPager;
	private MyViewPager viewPager;
	/**
	 * viewList holds one banner page per special and imageViews holds one indicator dot per page,
	 * so both have the same length; mHandler counts pages by imageViews.length.
	 */
	private ArrayList<View> viewList;
	private ImageView[] imageViews;
	
	/**
	 * Paging cursor: the id of the last commodity shown, which searchMore sends as commodityid. It
	 * stays empty until the first load succeeds.
	 */
	private String id="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_listview);
		listView = (XListView) this.findViewById(R.id.refreshable_view);
		headView=lf.inflate(R.layout.ambry_head,null);
		adapter=new HomeConfigAdapter(this, commodityPoList);
		// The banner header takes list row 0, so list positions are one ahead of commodityPoList;
		// onItemClick therefore uses the row id instead of the position.
		listView.addHeaderView(headView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		// Initial load; onRefresh runs the same request on pull-to-refresh.
		dosearch();

	}
	
	@Override
	public void onDestroy() {
		// Drops pending auto-advance messages; handleMessage re-posts itself every 8000 ms, so
		// without this the loop keeps running after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void dosearch() {
		AsyncHttpResponseHandler asyncHttpResponseHandler =new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				showProgress(HomeConfigIndex.this);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body skips parsing, but the refresh animation and progress still end
				// below.
				if(content != null && content.length() > 0){
					
					homeConfigBean=JsonToObject.jsonToHomeConfigBean(content);
					if(homeConfigBean!=null&&homeConfigBean.getCommodity()!=null){
						
						// A refresh replaces the rows instead of appending. The list is cleared
						// only when a commodity list came back, so a response without one keeps
						// the old rows.
						commodityPoList.clear();
						
					
					for (int i = 0; i < homeConfigBean.getCommodity().size(); i++) {
						
						CommodityPo commodityPo = homeConfigBean.getCommodity().get(i);
						if(commodityPo!=null){
							
							commodityPoList.add(commodityPo);
						}
						
					}
					if (commodityPoList.size() > 0) {
						
						// Example: after rows with ids a, b and c the cursor becomes c, so the
						// next load-more sends c.
						id=commodityPoList.get(commodityPoList.size()-1).getId();
					}
					adapter.notifyDataSetChanged();
					
					}
					
					
					if(homeConfigBean!=null&&homeConfigBean.getSpecial()!=null){
						
						specialPoList.clear();
						specialPoList.addAll(homeConfigBean.getSpecial());
						
						// The banner is rebuilt from the new specials on every successful load.
						setActivityView();
					}
					
				}
				onLoad();
				dismissProgress();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgress();
				onLoad();
			}
		};
	    ApiNew.post(Constant.INIT_HOME_PAGE_BYCONFIG, asyncHttpResponseHandler);
		
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// Header and footer rows report a negative id, so taps on the banner strip or the
			// load-more footer are ignored.
			if(id<0) return;
			// The row id is used as the index into commodityPoList, so this relies on the
			// adapter's getItemId returning each item's list position.
			position=(int)id;
			CommodityPo commodityPo = commodityPoList.get(position);
			Intent intent=new Intent(HomeConfigIndex.this, AmbryDetailActivity.class);
			intent.putExtra("id", commodityPo.getId());
			startActivity(intent);
		}
	};
	
	private void setActivityView() {
		try {
			
			// The pager is looked up once and then reused on later refreshes.
			if(viewPager == null){
				viewPager = (MyViewPager) headView.findViewById(R.id.viewpager);
			}
			viewPager.setVisibility(View.VISIBLE);

			int width = displayTool.getwScreen();//屏幕宽
			// The banner height is 9/16 of the screen width; for example, a width of 1080 px gives
			// (int) 607.5 = 607 px.
			int height = (int) (width * 9/16.0);
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			params.height = height;//viewpager的高度 
			viewPager.setLayoutParams(params);
				
			// This handler is created before initViewPager because that method posts message 0 to
			// it. The message is queued on this thread's looper and runs after this method
			// returns, and by then myViewPager has been assigned below.
			imageHandler = new Handler(){
				public void handleMessage(Message msg) {
					myViewPager.notifyDataSetChanged();
				};
			};
				
			initViewPager();
			
			// One dot per page; passing 0 as the current position makes the first dot start out
			// selected.
			imageViews = new ImageView[viewList.size()];
			ViewGroup viewlayout = (ViewGroup) headView.findViewById(R.id.viewlayout);
			myViewPager = new MyViewPagerAdapter(viewList);
			viewPager.setAdapter(myViewPager);
			// Removes the dots of an earlier refresh before the new set is added.
			viewlayout.removeAllViews();
			
			for (int i = 0; i < viewList.size(); i++) {
				
				ImageView imageView = new ImageView(this);
				imageViews[i] = imageView;
				initRoundImage(i, 0, imageViews);
				viewlayout.addView(imageViews[i]);
				
			}
			
			MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
			viewPager.setOnPageChangeListener(myOnPageChangeListener);
			//设置8秒自动滑动一页----------------------------开始处理8秒滑动
			viewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// A drag cancels the pending auto-advance, so the pager does not jump
						// while the user swipes.
						mHandler.removeMessages(1);
						break;
					case MotionEvent.ACTION_UP:
						mHandler.removeMessages(1);
						// Lifting the finger restarts the eight-second countdown. Apart from
						// handleMessage, this is the only place that posts message 1, so
						// auto-advance begins only after the first touch ends.
						mHandler.sendEmptyMessageDelayed(1, 8000);
						break;
					default:
						break;
					}
					return false;
				}
			});
			viewPager.setCurrentItem(0);
			//----------------------------结束处理8秒滑动
				
		} catch (Exception e) {
		}
			
	}
	
	
	/**
	 * Pager adapter over a fixed list of prebuilt views. Each page object is the view itself, so
	 * isViewFromObject compares identities.
	 */
	private class MyViewPagerAdapter extends PagerAdapter{

		private List<View> mListViews;
		private int mChildCount = 0;  
	        
	        public MyViewPagerAdapter(List<View> mListViews) {  
			 this.mListViews = mListViews;  
			}  
			   
	        @Override  
	        public void destroyItem(ViewGroup container, int position, Object object) {     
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
	         // Records the page count so that the next getItemPosition calls can force a rebuild.
	         mChildCount = getCount();  
	         super.notifyDataSetChanged();  
	        }
	        
	        @Override
	        public int getItemPosition(Object object) {
	        	// For the first getCount() calls after notifyDataSetChanged, each page is reported
	        	// as POSITION_NONE, so ViewPager destroys it and instantiates it again from the
	        	// new views; later calls fall back to the default. Example: with 3 pages, three
	        	// calls return POSITION_NONE and mChildCount then reaches 0.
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
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Repaints every dot: the selected page gets the larger highlighted dot and the
				// others get the small grey one.
				for (int i2 = 0; i2 < imageViews.length; i2++) {
	                	
	                	initRoundImage(i2, position, imageViews);
	                	
	                }
				
			}
		
		}
	
	/**
	 * Runs after every request, on success or failure, to end both the pull-down refresh and the
	 * load-more animations.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("index",this);
	}

	@Override
	public void onRefresh() {
		dosearch();
	}

	@Override
	public void onLoadMore() {
		// Asks for the batch after the current cursor; if no first load has succeeded yet, id is
		// still empty.
		searchMore(id);
	}
	
	private Handler mHandler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// An exception here, for example when imageViews is not built yet, is swallowed so
				// that the re-post below still happens.
				try {
				// 利用Handler每8秒自动滑动一页
				// 得到原点的总个数
				int totalcount = imageViews.length;
				
				// 得到当前viewpage所在第几个view
				int currentpoint = viewPager.getCurrentItem();
				
				// 如果超出范围，那么每次直接跳转到下个指定position的view
					if (currentpoint + 1 == totalcount) {
						// Wraps from the last page to the first: with 3 dots, page 2 goes to 0 and
						// page 0 goes to 1.
						currentpoint = 0;
					} else {
						currentpoint += 1;
					}
					viewPager.setCurrentItem(currentpoint, true);
			} catch (Exception e) {
				
			}
			
			// 8秒后继续处理滚动
			mHandler.sendEmptyMessageDelayed(1, 8000);
			break;
		}
		
	};
	};
	private void searchMore(String cid){
		RequestParams params = new RequestParams();
		// commodityid carries the cursor set by the last successful load.
		params.put("commodityid", cid);
		AsyncHttpResponseHandler asyncHttpResponseHandler =new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if(content != null && content.length() > 0){
					
					HomeCommodityMoreBean homeCommodityMoreBean=JsonToObject.jsonToHomeCommodityMoreBean(content);
					// Null entries are skipped, and the new rows are appended after the existing
					// ones.
					if (homeCommodityMoreBean!=null&&homeCommodityMoreBean.getList()!=null&&homeCommodityMoreBean.getList().size()>0) {
						for (int i = 0; i < homeCommodityMoreBean.getList().size(); i++) {
							
							CommodityPo commodityPo = homeCommodityMoreBean.getList().get(i);
							if(commodityPo!=null){
								
								commodityPoList.add(commodityPo);
								
							}
							
						}
						
					}
					adapter.notifyDataSetChanged();
					// The cursor moves only when this batch had items, so after an empty batch the
					// next load-more repeats the same request.
					if (commodityPoList.size() > 0&&homeCommodityMoreBean!=null&&homeCommodityMoreBean.getList()!=null&&homeCommodityMoreBean.getList().size()>0) {
						id=commodityPoList.get(commodityPoList.size()-1).getId();
					}
					
				}
				onLoad();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				onLoad();
			}
			
		};
		ApiNew.post(Constant.GET_HOMEPAGE_REMAINDER_COMMODITY, params, asyncHttpResponseHandler);
	}
	
	private void initRoundImage(int i2, int position, ImageView[] imageViews) {
		// Both dot states take the same height. The grey dot is 7 dp with a 4 dp bottom margin,
		// and the selected dot is 8 dp with a 3 dp margin, so each takes 11 dp and the row height
		// does not change.
		int padding=displayTool.dip2px(4);
		if(i2 != position){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayTool.dip2px(7), displayTool.dip2px(7));
			imageViews[i2].setBackgroundResource(R.drawable.round_grey);
			lp.setMargins(padding, 0, 0, padding);
			imageViews[i2].setLayoutParams(lp);
		}else{
		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayTool.dip2px(8), displayTool.dip2px(8));
			imageViews[i2].setBackgroundResource(R.drawable.round_oranage);
			imageViews[i2].setPadding(0, 0, 0, displayTool.dip2px(1));
			lp.setMargins(padding, 0, 0, padding - displayTool.dip2px(1));
			imageViews[i2].setLayoutParams(lp);
		}
			
	}
	
	private void initViewPager() {
		// The page list is rebuilt from scratch on each call, which drops the views of an earlier
		// load.
		viewList = new ArrayList<View>();
		//设置viewPager的可见
		if(specialPoList.size() == 0){
			viewPager.setVisibility(View.GONE);
		}else{
			viewPager.setVisibility(View.VISIBLE);
		}
		
		// special is final, so each page's click listener keeps its own item.
		for (final SpecialPo special : specialPoList) {
			
			String imageurl = api.getImageUrl(special.getImageid(), "&type=3",this);
			
			ImageView iv = bigImageView(imageurl);
			
			//点击广告图像
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HomeConfigIndex.this, GuideCommodityActivity.class);
					intent.putExtra("id",special.getId());
					intent.putExtra("commoditycount", special.getCommoditycount());
					intent.putExtra("editorid", special.getEditorid());
					intent.putExtra("editorimageid", special.getEditorimageid());
					intent.putExtra("editorname", special.getEditorname());
					intent.putExtra("imageid", special.getImageid());
					intent.putExtra("profile", special.getProfile());
					intent.putExtra("title", special.getTitle());
                    startActivity(intent);
					
				}
			});
			viewList.add(iv);
		}
		//发送消息初始化
		imageHandler.sendEmptyMessage(0);
	}
	
	private ImageView bigImageView(String imageurl) {
		int width = displayTool.getwScreen();//屏幕宽
		// The page image height is 350/720 of the screen width: 720 px gives 350 px and 1080 px
		// gives 525 px. CENTER_CROP fills that box.
		int height = (int) (width * 350 / 720.0);
		
	    ImageView image = new ImageView(this);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
	    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    ImageLoader.getInstance().displayImage(imageurl,image,getDisplayImageOptions());
	    image.setLayoutParams(lp);
	    return image;

	}

}
