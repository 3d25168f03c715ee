/*
 * Renders a feed of weibo posts as list rows, and the rows at positions 4 and 9 also carry an ad
 * banner pager fed from admap under keys "1" and "2" when that list is non-empty. getView fills
 * the text, avatar, optional 16:9 picture and relative time of each row. For a banner row it sets
 * the shared key field and the matching pager field, then calls setActivityView. setActivityView
 * sizes the pager, builds its pages through initViewPager, attaches a MyViewPagerAdapter and
 * starts an 8-second auto-advance on mHandler (key "1") or mtwoHandler (any other key). Because
 * key is shared by setActivityView, initViewPager and both handlers, getView must set it before
 * setActivityView runs; touching the pager pauses the timer and releasing restarts it.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstADPo;
import cn.belrivel.bean.FirstWeiBoPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.view.MyViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWeiBoAdapter extends BelrivelArrayAdapter<FirstWeiBoPo> {

	private LayoutInflater inflater;

	private DisplayTool displayTool = new DisplayTool();
	/**
	 * Pager of the position-4 row, advanced by mHandler; tempTwoViewPage is the position-9 pager,
	 * advanced by mtwoHandler.
	 */
	private ViewPager tempOneViewPage;
	private ViewPager tempTwoViewPage;
	private Api api;
	/**
	 * Banner lists keyed "1" for the position-4 row and "2" for the position-9 row.
	 */
	private Map<String, List<FirstADPo>> admap;
	/**
	 * Filled in setActivityView; a handler advances its pager only once its key has an entry here.
	 */
	private Map<String, ViewPager> viewPagerMap = new HashMap<String, ViewPager>();

	/**
	 * The pager adapter built last; imageHandler calls notifyDataSetChanged on whichever instance
	 * this holds when its message runs.
	 */
	private MyViewPagerAdapter myViewPager;
	private ArrayList<View> viewList;
	private DateSet dateSet = new DateSet();
	private Handler imageHandler;
	/**
	 * Key of the banner row bound last; it stays "" until one is bound, so neither handler moves a
	 * page before then.
	 */
	private String key = "";
	private Context context;
	//一
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The tick stops once the screen finishes or is destroyed, as when it is made anew;
				// else it would reschedule itself for good.
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
					break;
				try {
					// Key is overwritten whenever the other banner row binds, so this handler only
					// moves its pager while key is still "1", though it keeps posting ticks.
					if (key.equals("1")
							&& viewPagerMap.get("1") != null) {
						// Wraps to the first page: with 3 ads, page 2 gives 2 + 1 == 3, so the
						// next page is 0, while page 1 goes to 2.
						int totalcount = admap.get(key).size();
						int currentItem = tempOneViewPage.getCurrentItem();
						if (currentItem + 1 == totalcount) {
							currentItem = 0;
						} else {
							currentItem++;
						}
						tempOneViewPage.setCurrentItem(currentItem, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Clearing pending ticks first keeps at most one queued, so rescheduling from
				// binds or touches doesn't stack timers.
				removeMessages(1);
				sendEmptyMessageDelayed(1, 8000);
				break;

			default:
				break;
			}
		}

		;
	};
	//二
	private Handler mtwoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
					break;
				try {
					if (key.equals("2")
							&& viewPagerMap.get("2") != null) {
						int totalcount = admap.get(key).size();
						int currentItem = tempTwoViewPage.getCurrentItem();
						if (currentItem + 1 == totalcount) {
							currentItem = 0;
						} else {
							currentItem++;
						}
						tempTwoViewPage.setCurrentItem(currentItem, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				removeMessages(1);
				sendEmptyMessageDelayed(1, 8000);
				break;

			default:
				break;
			}
		}

		;
	};

	/**
	 * The context must be an Activity: the inflater lookup and both handlers cast it.
	 */
	public HomeWeiBoAdapter(Context context, List<FirstWeiBoPo> objects,
			Map<String, List<FirstADPo>> admap) {
		super(context, 0, objects);
		this.context = context;
		inflater = ((Activity) getContext()).getLayoutInflater();
		new DisplayTool(getContext());
		api = new Api();
		this.admap = admap;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final FirstWeiBoPo firstWeiBoPo = getItem(position);
		// Rows are recycled, so every view below is reset on each bind rather than only on
		// inflation.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.firstpage_allcheck, null);
		}
		
		if (firstWeiBoPo != null) {
			// 名字相关
			TextView userName = (TextView) rowView.findViewById(R.id.username);
			userName.setText(firstWeiBoPo.getNickname());

			// 头像相关
			final ImageView userImage = (ImageView) rowView
					.findViewById(R.id.userimage);

			final ImageView weiboImage = (ImageView) rowView
					.findViewById(R.id.weiboImage);

			final TextView timeTv = (TextView) rowView
					.findViewById(R.id.time_play);
			final TextView weiboContent = (TextView) rowView
					.findViewById(R.id.weiboContent);

			// An empty or missing weibo falls back to the title. Non-empty text has its style tags
			// stripped.
			if (firstWeiBoPo.getWeibo() == null
					|| firstWeiBoPo.getWeibo().length() == 0) {
				weiboContent.setText(firstWeiBoPo.getTitle());
			} else {
				if (firstWeiBoPo.getWeibo() != null) {
					String weibostr = firstWeiBoPo.getWeibo();
					weibostr = dealString(weibostr);
					weiboContent.setText(weibostr);
				}
			}
			// Loading a null URL when there is no avatar id replaces the image a recycled row
			// still shows.
			if (firstWeiBoPo.getPic() != null
					&& firstWeiBoPo.getPic().length() != 0) {
				String imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPic()
						+ ".jpg!s1";
				ImageLoader.getInstance().displayImage(imageUrl, userImage,
						getDisplayImageOptions());
			} else {
				ImageLoader.getInstance().displayImage(null, userImage,
						getDisplayImageOptions());
			}
			// Hidden first so a recycled row without a picture doesn't show the previous post's
			// image.
			weiboImage.setVisibility(View.GONE);
			if (firstWeiBoPo.getPicid() != null
					&& firstWeiBoPo.getPicid().length() != 0) {
				
				weiboImage.setVisibility(View.VISIBLE);
				int width = displayTool.getwScreen();
				// 16:9 height from screen width, e.g. 1080 px wide gives 1080 * 9 / 16.0 = 607.5,
				// stored as 607.
				int height = (int) (width * 9 / 16.0);
				ViewGroup.LayoutParams params = weiboImage.getLayoutParams();
				params.height = height;
				weiboImage.setLayoutParams(params);

				String imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPicid()
						+ ".jpg";
				// Widths over 640 request the m720 size and all others m480, e.g. 720 gives m720
				// and 600 gives m480.
				if (width > 720) {
					imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPicid()
							+ ".jpg!m720";
				} else if (width <= 720 && width > 640) {
					imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPicid()
							+ ".jpg!m720";
				} else if (width <= 640 && width > 480) {
					imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPicid()
							+ ".jpg!m480";
				} else if (width <= 480) {
					imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPicid()
							+ ".jpg!m480";
				} else if (width >= 320) {
					imageUrl = Constant.RECIPEPIC + firstWeiBoPo.getPicid()
							+ ".jpg!m320";
				}

				ImageLoader.getInstance().displayImage(imageUrl, weiboImage,
						getDisplayImageOptions());

			}

			// 获取时间 当前时间
			String dateNow = dateSet.getDate();
			// Relative time label from the current date and the post's full add time.
			String dateDes = dateSet.date_different(dateNow,
					firstWeiBoPo.getAddtimeFull());
			timeTv.setText(dateDes);
			
			
		}
		LinearLayout allLayout = (LinearLayout) rowView
				.findViewById(R.id.adlayout);
		LinearLayout weiboLayout = (LinearLayout) rowView.findViewById(R.id.weiboLayout);
		// Tapping the row opens WeiboContent with the post id as "mid"; with no item it does
		// nothing.
		weiboLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WeiboContent.class);
				if (firstWeiBoPo!=null) {
					intent.putExtra("mid",firstWeiBoPo.getId());
					context.startActivity(intent);
				}
			}
		});
		
		
		// Banner hidden and divider shown by default, so a recycled row doesn't keep a banner from
		// position 4 or 9.
		allLayout.setVisibility(View.GONE);
		final MyViewPager viewPager =  (MyViewPager) rowView
				.findViewById(R.id.imageviewpager);
		View view = rowView.findViewById(R.id.line);
		view.setVisibility(View.VISIBLE);
		// Position 4 shows banner "1" only when its list is non-empty; the divider is then hidden
		// in its place.
		if (position == 4
				) {
			if (admap.get("1") != null
					&& admap.get("1").size()>0) {
				
				List<FirstADPo> adList = admap.get("1");
				if (adList != null && adList.size() > 0) {
					key = "1";
					tempOneViewPage = viewPager;
				}
				allLayout.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}

		}
		if (position == 9) {

			if (admap.get("2") != null
					&& admap.get("2").size()>0) {
				
				List<FirstADPo> adList = admap.get("2");
				if (adList != null && adList.size() > 0) {
					key = "2";
					tempTwoViewPage = viewPager;	
				}

				allLayout.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}

		}
		

		// Runs on every bind of a banner row, so its pages are rebuilt and its timer restarted
		// each time it scrolls back in.
		if (allLayout.getVisibility() == View.VISIBLE && admap.get(key) != null){
			setActivityView(viewPager);
		}
		return rowView;
	}

	/**
	 * Rewrites four site link prefixes into belrivel scheme links with the same id, e.g. a recipe
	 * view link with id=12 becomes the recipe scheme link with id=12; other URLs pass unchanged.
	 */
	private String dealUrl(String str) {
		str = str
				.replace("http://www.recipesite.example/belrivel/viewContent.shtml?id=",
						"belrivel://recipe?id=")
				.replace(
						"http://www.recipesite.example/public/weiboDetail.shtml?mid=",
						"belrivel://topic?id=")
				.replace("http://www.recipesite.example/m/topic.html?id=",
						"belrivel://topic?id=")
				.replace("http://www.recipesite.example/public/userDetail.shtml?id=",
						"belrivel://user?id=");
		return str;
	}

	/**
	 * Strips only the listed style tags and keeps their inner text, e.g.
	 * "<belrivel_pink_bold_14>hi</belrivel_pink_bold_14>" becomes "hi". Other tags stay.
	 */
	private String dealString(String weibostr) {
		weibostr = weibostr
				.replace("<belrivel_pink_normal_14>", "")
				.replace("</belrivel_pink_normal_14>", "")
				.replace("<belrivel_pink_normal_16>", "")
				.replace("</belrivel_pink_normal_16>", "")
				.replace("<belrivel_pink_bold_14>", "")
				.replace("</belrivel_pink_bold_14>", "")
				.replace("<belrivel_pink_bold_16>", "")
				.replace("</belrivel_pink_bold_16>", "")
				.replace("<belrivel_brown_normal_14>", "")
				.replace("</belrivel_brown_normal_14>", "")
				.replace("<belrivel_brown_normal_16>", "")
				.replace("</belrivel_brown_normal_16>", "")
				.replace("<belrivel_brown_bold_14>", "")
				.replace("</belrivel_brown_bold_14>", "")
				.replace("<belrivel_brown_bold_16>", "")
				.replace("</belrivel_brown_bold_16>", "");
		return weibostr;
	}

	/**
	 * Banner height is (screen width - 20 dp) * 128 / 600; e.g. 1080 px with dip2px(20) giving 60
	 * yields 1020 * 128 / 600 = 217.6, stored as 217.
	 */
	private void setActivityView(ViewPager viewPager) {
		try {
			int width = displayTool.getwScreen() - displayTool.dip2px(20);
			int height = (int) (width * 128 / 600.0);
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			params.height = height;
			viewPager.setLayoutParams(params);
			// Created before initViewPager because that method posts to it at its end; the message
			// runs on a later loop pass, after myViewPager is assigned below.
			imageHandler = new Handler() {
				public void handleMessage(Message msg) {
					myViewPager.notifyDataSetChanged();
				}
			};
			initViewPager(key);
			myViewPager = new MyViewPagerAdapter(viewList);
			viewPager.setAdapter(myViewPager);
			viewPagerMap.put(key, viewPager);
			// Captures the key as it is now, so the listener restarts this pager's timer even
			// after key changes.
			final String pagerKey = key;
			// A move cancels the pending tick so the page doesn't jump mid-drag; release restarts
			// the full 8-second wait; returning false leaves the swipe to the pager.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (pagerKey.equals("1")) {
							mHandler.removeMessages(1);
							mHandler.sendEmptyMessageDelayed(1, 8000);
						} else {
							mtwoHandler.removeMessages(1);
							mtwoHandler.sendEmptyMessageDelayed(1, 8000);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (pagerKey.equals("1")) {
							mHandler.removeMessages(1);
						} else {
							mtwoHandler.removeMessages(1);
						}
						break;
					}
					return false;
				}
			});

			viewPager.setCurrentItem(0);
			// Starts the timer for this banner on its handler, with any key other than "1" going
			// to mtwoHandler.
			if (key.equals("1")) {
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, 8000);

			} else {
				mtwoHandler.removeMessages(1);
				mtwoHandler.sendEmptyMessageDelayed(1, 8000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one page per non-null ad in admap under the given key; null entries are skipped.
	 */
	private void initViewPager(String key) {

		viewList = new ArrayList<View>();

		for (final FirstADPo po : admap.get(key)) {

			if (po != null) {
				String urlString = api
						.getImageUrl(po.getImageSize().getImageid(), "&type=3",
								context);
				ImageView image = bigImageView(urlString);

				// Only a non-empty URL gets a click listener, so ads without one open nothing.
				final String url = po.getUrl() != null ? dealUrl(po.getUrl()) : null;

				if (po.getUrl() != null && po.getUrl().length() > 0) {
					// Matches only URLs that dealUrl rewrote or that already use the belrivel scheme.
					// Others open in WebViewDetail with the URL wrapped in JSON.
					if (url.contains("belrivel:")) {
						// 如果是全站URL
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Uri u = Uri.parse(url);
								context.startActivity(new Intent(
										Intent.ACTION_VIEW, u));
							}
						});
					} else {
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Wraps the URL in a RelatedBasePo with a fixed title and passes
								// it as JSON in the "detailJson" extra.
								RelatedBasePo basePo = new RelatedBasePo();
								basePo.setUrl(url);
								basePo.setTitle("详情");
								JSONObject json = new JSONObject(basePo);
								String detailJson = json.toString();
								Intent i = new Intent(context,
										WebViewDetail.class);
								i.putExtra("detailJson", detailJson);
								context.startActivity(i);
							}
						});
					}
				}
				viewList.add(image);
			}
		}
		// Posted instead of notifying directly, since myViewPager is not yet the adapter for this
		// list.
		imageHandler.sendEmptyMessage(0);
	}

	/**
	 * Same size formula as the pager height, with CENTER_CROP filling that box.
	 */
	private ImageView bigImageView(String imageurl) {
		int width = displayTool.getwScreen() - displayTool.dip2px(20);
		int height = (int) (width * 128 / 600.0);

		ImageView image = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(imageurl, image,
				getDisplayImageOptions());
		image.setLayoutParams(lp);
		return image;
	}

	/**
	 * Pages are prebuilt views: instantiateItem adds a page to the container and returns it,
	 * destroyItem removes it.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		private int mChildCount = 0;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡，以及对应的view

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// delete page card
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);// add page card
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// number of page card
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// A page is its own key object, so identity matches it to its view.
			return view == obj;
		}

		@Override
		public void notifyDataSetChanged() {
			// Lets getItemPosition report POSITION_NONE for the next getCount() calls, making the
			// pager recreate each page once; with 3 pages the first 3 calls return NONE and later
			// ones the default.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

	}

}
