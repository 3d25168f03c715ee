/*
 * Builds the home header, which has an auto-rotating banner pager above a row of shortcut buttons.
 * The constructor inflates the layout, sizes the pager from the screen width, then builds the
 * pager and the buttons. Rotation runs on mHandler: an MSG_UPDATE_IMAGE message advances one page
 * and queues the next. Page-change listeners keep currentItem in step, pause rotation while the
 * user drags, and restart it when the pager goes idle. refreshData rebuilds the banners or the
 * buttons only when their contents differ.
 */
package cn.belrivel.view.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.HomeDataBean.DataBean.BannerListBean;
import cn.belrivel.bean.HomeDataBean.DataBean.ButtonListBean;
import cn.belrivel.ui.MarkActivity;
import cn.belrivel.ui.activities.EventActivity;
import cn.belrivel.ui.activities.HomeRecipeActivity;
import cn.belrivel.ui.adapter.ImagePagerAdapter;
import cn.belrivel.ui.adapter.OnItemClickListener;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.util.UrlJumpUtil;
import cn.belrivel.view.viewpager.transformer.AlphaPageTransformer;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner头
 */
public class BannerHeader {
	// 轮换
	final protected static int MSG_UPDATE_IMAGE = 1;
	/**
	 * Sent when a drag starts. handleMessage has no case for it, but the removal step at the top
	 * still clears any pending rotation tick, which pauses rotation.
	 */
	final protected static int MSG_KEEP_SILENT = 2;
	final protected static int MSG_BREAK_SILENT = 3;
	final protected static int MSG_PAGE_CHANGED = 4;

	// 轮换周期
	final protected static long MSG_DELAY = 8000;
	/**
	 * Page index that rotation advances from. MSG_PAGE_CHANGED keeps it in line with swipes made
	 * by the user.
	 */
	int currentItem = 0;
	private List<BannerListBean> bannerList = new ArrayList<BannerListBean>();
	private List<ButtonListBean> buttonList = new ArrayList<ButtonListBean>();

	public View view;
	ViewPager mViewPager;
	LinearLayout topIconLayout;
	Context context;
	ActivityHelper2 displayTool;
	ImagePagerAdapter imgAdapter;
	AnimationDrawable animationDrawable;
	ImageView animationIv;
	/**
	 * Used only to delay the start of rotation by 200 ms.
	 */
	private Handler handler = new Handler();
	/**
	 * 用于下拉刷新
	 */
	public SwipeRefreshLayout swipeRefreshLayout;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every incoming message first clears pending rotation ticks, so at most one tick is
			// queued at a time.
			if (mHandler.hasMessages(MSG_UPDATE_IMAGE))
				mHandler.removeMessages(MSG_UPDATE_IMAGE);
			switch (msg.what) {
			case MSG_PAGE_CHANGED:
				currentItem = msg.arg1;
				break;
			case MSG_UPDATE_IMAGE:
				// Advances one page and reschedules itself every MSG_DELAY (8000 ms) until the
				// activity finishes.
				if (context instanceof Activity && ((Activity) context).isFinishing())
					break;
				// Rotation stops for good once the hosting activity is finishing, because no
				// further tick is queued.
				currentItem++;
				mViewPager.setCurrentItem(currentItem);
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			}
		}
	};

	public BannerHeader(final Context context, List<BannerListBean> banners, List<ButtonListBean> buttons) {
		this.displayTool = new ActivityHelper2(context);
		this.context = context;

		int sw = displayTool.getScreenWidth();

		// bannerList gets a copy in the original order; setViewPager below reorders the caller's
		// list instead.
		this.bannerList.addAll(banners);
		this.buttonList.addAll(buttons);

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.home_header, null);

		mViewPager = (ViewPager) view.findViewById(R.id.defaultbanner);
		topIconLayout = (LinearLayout) view.findViewById(R.id.top_icon);

		// banner
		FrameLayout bannerFrame = (FrameLayout) view.findViewById(R.id.bannner_framelayout);

		// For a 1080 px screen: margin = 77, width = 1080*642/750 = 924 with integer division, and
		// height = 924*9/16 = 519, a 16:9 banner.
		int margin = (int) (sw * 54 / 750.0);
		int width = sw * 642 / 750;
		int height = (int) (width * 9 / 16.0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

		layoutParams.setMargins(margin, 0, margin, 0);
		mViewPager.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams frameParams = bannerFrame.getLayoutParams();
		// The frame is given the same height as the pager so it wraps the banner exactly.
		frameParams.height = height;
		bannerFrame.setLayoutParams(frameParams);
		setViewPager(banners);
		setButtonView(buttons);
	}

	/**
	 * 刷新Header数据
	 * 
	 * @param buttons
	 *            Button列表
	 * @param banners
	 *            Banner列表
	 */
	public void refreshData(List<ButtonListBean> buttons, List<BannerListBean> banners) {
		// 刷新Bnner
		refreshBanner(banners);
		// 刷新button
		refreshButtonView(buttons);
	}

	/**
	 * 当Banner列表与原来不一致时刷新
	 */
	private void refreshBanner(final List<BannerListBean> banners) {
		// The check runs both ways, so it ignores order and duplicates and relies on how
		// BannerListBean defines equality. The pager is rebuilt only when the two sets differ.
		if (!bannerList.containsAll(banners) || !banners.containsAll(bannerList)) {
			bannerList.removeAll(bannerList);
			bannerList.addAll(banners);
			List<String> listArray = new ArrayList<>();
			int len = banners.size();
			// The last banner moves to the front of the caller's list: [A,B,C] becomes [C,A,B].
			// Item 1 then shows A, and click positions index this reordered list.
			if (banners.size() > 0) {
				BannerListBean item = banners.get(banners.size() - 1);
				banners.remove(item);
				banners.add(0, item);
			}
			for (int i = 0; i < len; i++) {
				listArray.add(banners.get(i).getImage());
			}

			imgAdapter = new ImagePagerAdapter(context, listArray);
			mViewPager.setAdapter(imgAdapter);

			imgAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					UrlJumpUtil.openUrl(banners.get(position).getUrl(), context);
				}
			});
			// This starts at the first banner in the original order, and a rotation tick is queued
			// about 8.2 s later.
			mViewPager.setCurrentItem(1);
			startRing();
		}
	}

	/**
	 * 当Button列表与原来不一致时刷新
	 */
	private void refreshButtonView(List<ButtonListBean> buttons) {
		if (!buttonList.containsAll(buttons) || !buttons.containsAll(buttonList)) {
			buttonList.removeAll(buttonList);
			buttonList.addAll(buttons);
			setButtonView(buttons);
		}
	}

	private void setButtonView(final List<ButtonListBean> buttons) {
		topIconLayout.removeAllViews();
		// Four equal icon sizes come from the screen width minus 156 dp. For example, if
		// dp2px(156.0) returns 468 on a 1080 px screen, each icon is (1080-468)/4 = 153 px.
		int buttonSize = (int) (((displayTool.getScreenWidth() - displayTool.dp2px(156.0)) / 4.0));
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < buttons.size(); i++) {
			final ButtonListBean bean = buttons.get(i);
			View topButton = mInflater.inflate(R.layout.item_top_icon, null);
			RelativeLayout layout = (RelativeLayout) topButton.findViewById(R.id.rl_item);
			// The index stored here is parsed back in onClick, so what a button does depends on
			// its position. Only index 1 uses its bean's URL.
			layout.setTag(i);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.weight = 1;
			layout.setLayoutParams(buttonLayoutParams);

			ImageView icon = (ImageView) topButton.findViewById(R.id.iv);
			ViewGroup.LayoutParams lp = icon.getLayoutParams();
			lp.width = buttonSize;
			lp.height = buttonSize;
			icon.setLayoutParams(lp);
			TextView title = (TextView) topButton.findViewById(R.id.tv);
			// These fields are overwritten on each pass. When newActivity runs at index 3, they
			// refer to the fourth button's ring view.
			animationIv = (ImageView) topButton.findViewById(R.id.ivRing);
			ImageFileUtil.loadImage(bean.getImageId(), buttonSize, icon, true);
			title.setText(bean.getTitle());
			topIconLayout.addView(topButton);
			animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.shake_anim);
			// Only the fourth button can show the ring animation.
			switch (i) {
			case 3:
				newActivity();
				break;
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int flag = Integer.parseInt(v.getTag().toString());
					switch (flag) {
					case 0:// 标记入口
						context.startActivity(new Intent(context, MarkActivity.class));
						break;
					case 1:
						MobclickAgent.onEvent(context, "button_click_mall");
						UrlJumpUtil.openUrl(bean.getUrl(), context);
						break;
					case 2:// 视频
						Intent intent = new Intent(context, HomeRecipeActivity.class);
						intent.putExtra("title", "视频菜谱");
						intent.putExtra("isVideo", true);
						context.startActivity(intent);
						break;
					case 3:// 活动
						context.startActivity(new Intent(context, EventActivity.class));
						// Opening the event page stops the ring and hides it.
						if (animationDrawable != null && animationDrawable.isRunning()) {
							animationDrawable.stop();
							animationIv.setVisibility(View.GONE);
						}
						break;
					}
				}
			});
		}
	}

	/**
	 * 开始自动轮播
	 */
	public void startRing() {
		// The 200 ms post plus the 8000 ms message delay means the first advance comes about 8.2 s
		// after this call.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
			}
		}, 200);
	}

	/***
	 * 活动入口，新活动，按钮微动
	 */
	public void newActivity() {
		AppPrefs appPrefs = new AppPrefs();
		if (appPrefs.getRingCount() > appPrefs.getMaxRingCount()) {
			// Does nothing until setButtonView has assigned a ring view and a drawable.
			if (animationIv != null) {
				if (animationDrawable != null) {
					animationIv.setBackgroundDrawable(animationDrawable);
					animationDrawable.start();
					animationIv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setViewPager(final List<BannerListBean> banners) {
		List<String> list = new ArrayList<>();
		// Only the first call builds the adapter and listeners; later calls only reattach the
		// click listener below.
		if (imgAdapter == null) {
			int len = banners.size();
			if (banners.size() > 0) {
				BannerListBean item = banners.get(banners.size() - 1);
				banners.remove(item);
				banners.add(0, item);
			}
			for (int i = 0; i < len; i++) {
				list.add(banners.get(i).getImage());
			}
			imgAdapter = new ImagePagerAdapter(context, list);
			mViewPager.setPageMargin(displayTool.dp2px(10.0));
			mViewPager.setAdapter(imgAdapter);
			mViewPager.setPageTransformer(true, new AlphaPageTransformer());
			// Pull-to-refresh is turned off during a horizontal drag so the swipe is not taken as
			// a refresh, and turned back on in every other state.
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					if (swipeRefreshLayout != null) {
						if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
							swipeRefreshLayout.setEnabled(false);
						} else {
							swipeRefreshLayout.setEnabled(true);
						}
					}
				}
			});
			// Rotation listeners are added only when there is more than one banner. With zero or
			// one, no ticks are ever queued from here.
			if (list.size() > 1) {
				mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The selected position travels in arg1 and becomes currentItem.
						mHandler.sendMessage(Message.obtain(mHandler, MSG_PAGE_CHANGED, position, 0));
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						switch (arg0) {
						case ViewPager.SCROLL_STATE_DRAGGING:
							mHandler.sendEmptyMessage(MSG_KEEP_SILENT);
							break;
						case ViewPager.SCROLL_STATE_IDLE:
							/** 开始自动切换 */
							mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
							break;
						}
					}
				});
				mViewPager.setCurrentItem(1);
			}
		}
		// Reattached on each call so that click positions resolve against the current list.
		imgAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				UrlJumpUtil.openUrl(banners.get(position).getUrl(), context);
			}
		});
	}

}
