/*
 * Binds a home-list ad row, showing one ad as a static image and several as a ViewPager banner
 * that advances every MSG_DELAY milliseconds. The Handler drives rotation: each MSG_UPDATE_IMAGE
 * moves one page forward and posts the next one, page-selected callbacks copy the shown index into
 * currentItem, a drag cancels the pending advance and returning to idle schedules a new one.
 * setViewPager needs the views found by the constructor, so the holder must be built with a
 * non-null convertView. Clicks on either view go through adDetail, which picks a native screen,
 * web view or system handler from the ad URL.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.model.Ad;
import cn.belrivel.model.HomeItem;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.ShopWebView;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.adapter.BannerAdapter;
import cn.belrivel.ui.adapter.OnItemClickListener;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdHolder {
	Context context;
	DisplayTool displayTool;
	ViewPager mViewPager;
	ImageView ivAd;
	View viewDivider1, viewDivider2;

	BannerAdapter imgAdapter;
	List<String> boundImgIds;

	/**
	 * With a null convertView every view field stays null, and any later setViewPager call then
	 * fails.
	 */
	public AdHolder(Context context, View convertView) {
		this.context = context;
		displayTool = new DisplayTool(context);
		int width = displayTool.getScreenWidth();

		if (convertView != null) {
			mViewPager = (ViewPager) convertView.findViewById(R.id.viewpager_ad);
			ivAd = (ImageView) convertView.findViewById(R.id.iv_ad);
			viewDivider1 = convertView.findViewById(R.id.view_ad_divider_bottom1);
			viewDivider2 = convertView.findViewById(R.id.view_ad_divider_bottom2);

			ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
			// Keeps a 600:128 aspect ratio with integer division; a 1080 px wide screen gives 1080
			// * 128 / 600 = 230 px.
			lp.height = width * 128 / 600;
			mViewPager.setLayoutParams(lp);

			ViewGroup.LayoutParams lp1 = ivAd.getLayoutParams();
			lp1.height = width * 128 / 600;
			ivAd.setLayoutParams(lp1);
		}
	}

	/**
	 * Gap in milliseconds between automatic page advances.
	 */
	protected static final long MSG_DELAY = 3000;
	protected static final int MSG_UPDATE_IMAGE = 1;
	/**
	 * Has no case body of its own; the cancel at the top of handleMessage is all it does.
	 */
	protected static final int MSG_KEEP_SILENT = 2;
	protected static final int MSG_BREAK_SILENT = 3;
	protected static final int MSG_PAGE_CHANGED = 4;

	/**
	 * Index of the page shown; it only counts upward during rotation and is overwritten with the
	 * real index on each page selection.
	 */
	int currentItem = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message first cancels any pending advance, so only the cases that repost
			// MSG_UPDATE_IMAGE keep rotation going; KEEP_SILENT and PAGE_CHANGED leave it stopped.
			if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				currentItem++;
				mViewPager.setCurrentItem(currentItem);
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:

				break;
			case MSG_BREAK_SILENT:
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				currentItem = msg.arg1;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The page listeners are set up only on the first multi-ad call. Later calls replace the
	 * adapter only when the image list changes.
	 */
	public void setViewPager(HomeItem rm) {
		// An empty ad list gives zero ids and takes the pager branch below, not the single-image
		// branch.
		final List<Ad> adList = rm.getAdList();
		List<String> imgIdList = new ArrayList<String>();
		for (Ad ad : adList) {
			imgIdList.add(ad.getImageid());
		}

		// Exactly one image uses the plain ImageView; zero or several use the pager.
		if (imgIdList.size() == 1) {
			mViewPager.setVisibility(View.GONE);
			viewDivider1.setVisibility(View.GONE);
			ivAd.setVisibility(View.VISIBLE);
			viewDivider2.setVisibility(View.VISIBLE);

			ImageLoader.display(imgIdList.get(0), ivAd);
			ivAd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adDetail(0, adList);
				}
			});

		} else {
			mViewPager.setVisibility(View.VISIBLE);
			viewDivider1.setVisibility(View.VISIBLE);
			ivAd.setVisibility(View.GONE);
			viewDivider2.setVisibility(View.GONE);
			// An existing adapter is replaced only when the id list differs element by element
			// from the last bound one; the page index and timer are reset so rotation starts again
			// from page 0.
			if (imgAdapter != null && !imgIdList.equals(boundImgIds)) {
				imgAdapter = new BannerAdapter(context, imgIdList);
				mViewPager.setAdapter(imgAdapter);
				handler.removeMessages(MSG_UPDATE_IMAGE);
				currentItem = 0;
				mViewPager.setCurrentItem(0);
				if (adList.size() > 1) {
					handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				}
			}
			// Stored after the comparison, so the next call compares against this list.
			boundImgIds = imgIdList;
			// The first pager-branch call builds the adapter and adds the listeners; later calls
			// skip this block, so listeners are never added twice.
			if (imgAdapter == null) {
				imgAdapter = new BannerAdapter(context, imgIdList);
				mViewPager.setAdapter(imgAdapter);
				mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Routed through the handler so the index update is ordered with the
						// queued advance messages.
						handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED, arg0, 0));
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						switch (arg0) {
						// Fires after a drag or an automatic scroll settles, scheduling the next
						// advance.
						case ViewPager.SCROLL_STATE_IDLE:
							// 开始轮播
							handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
							break;
						case ViewPager.SCROLL_STATE_DRAGGING:
							handler.sendEmptyMessage(MSG_KEEP_SILENT);
							break;
						case ViewPager.SCROLL_STATE_SETTLING:
							break;
						default:
							break;
						}

					}
				});
				mViewPager.setCurrentItem(0);
				if (adList.size() > 1) {
					handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				}
				imgAdapter.notifyDataSetChanged();
				// Rotation stops when the pager leaves the window and resumes on return, using
				// boundImgIds so the check reflects the latest bound list.
				mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

					@Override
					public void onViewAttachedToWindow(View v) {
						handler.removeMessages(MSG_UPDATE_IMAGE);
						if (boundImgIds != null && boundImgIds.size() > 1) {
							handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
						}
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
						handler.removeCallbacksAndMessages(null);
					}
				});
			}
			// Reset on every call so clicks index into this call's adList, not the one from the
			// first bind.
			imgAdapter.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
					adDetail(position, adList);
				}
			});
		}
	}
	
	/**
	 * Routes an ad click by URL prefix. Known site pages open native screens with the text after
	 * the first '=' as the id. Other http URLs open a web view, and other non-http URLs go to the
	 * system.
	 */
	final void adDetail(int position, List<Ad> adList){
		// position must be a valid index in adList and the ad URL must be non-null.
		String url = adList.get(position).getUrl();
		
		if (url.startsWith("http") || url.startsWith("recipes://topic?id=")
				|| url.startsWith("recipes://user?id=")) {
			// 新菜谱
			if (url.startsWith("http://www.recipes.example/recipes/viewContent.shtml?id=")
					|| url.startsWith("http://recipes.example/recipes/viewContent.shtml?id=")) {
				// Takes the text after the first '='; "…viewContent.shtml?id=123" gives "123", and
				// "id=123&x=1" gives "123&x=1".
				String id = url.substring(url.indexOf("=") + 1);
				Intent intent = new Intent(context,
						NewRecipDetail.class);
				intent.putExtra("_id", id);
				context.startActivity(intent);
			}
			// 微领域
			else if (url.startsWith("http://www.recipes.example/public/weiboDetail.shtml?mid=")
					|| url.startsWith("http://recipes.example/public/weiboDetail.shtml?mid=")) {
				String id = url.substring(url.indexOf("=") + 1);
				Intent intent = new Intent(context,
						WeiboContent.class);
				intent.putExtra("mid", id);
				context.startActivity(intent);
			}
			// 话题
			else if (url.startsWith("http://www.recipes.example/m/topic.html?id=")
					|| url.startsWith("recipes://topic?id=")) {
				// Topic ids open the same WeiboContent screen with the same "mid" extra as weibo
				// details.
				String id = url.substring(url.indexOf("=") + 1);
				Intent intent = new Intent(context,
						WeiboContent.class);
				intent.putExtra("mid", id);
				context.startActivity(intent);
			}
			// 用户
			else if (url.startsWith("http://www.recipes.example/public/userDetail.shtml?id=")
					|| url.startsWith("recipes://user?id=")) {
				String userId = url.substring(url.indexOf("=") + 1);
				Intent intent = new Intent(context,
						MeHomePageActivity.class);
				intent.putExtra("id", userId);
				context.startActivity(intent);
			}
			// 商城
			else if (url.contains("mall.recipes.example")) {
				Intent intent = new Intent(context,
						ShopWebView.class);
				intent.putExtra("shoptitle", "");
				intent.putExtra("shopurl", url);
				context.startActivity(intent);
			}else {
				// Generic pages are wrapped in a RelatedBasePo and passed as JSON under
				// "detailJson".
				RelatedBasePo relatedBasePo = new RelatedBasePo();
				Intent intent = new Intent(context,
						WebViewDetail.class);
				relatedBasePo.setUrl(url);
				intent.putExtra("detailJson", new JSONObject(relatedBasePo).toString());
				context.startActivity(intent);
			}
		} else {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	};
}
