/*
 * Builds the friend-finder rows, each showing a user's avatar, name, profile and a follow toggle.
 * Display data comes from `map`, keyed by row position as a string. Follow state comes from
 * `booleanMap`, keyed by user id. Each bind reads the phone's stored user into the shared `upo`
 * field, and the click listeners check that field to decide between toggling a follow and opening
 * `LoginActivity`. A toggle runs the follow or unfollow call on a new thread while holding
 * `booleanMap`'s lock, then posts the restyle through `handler` to the thread that built the
 * adapter.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ListRecommentItemContent;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.NetTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

/**
 * @Description:
 * 	找好友列表公用
 */
public class MainTubFriendAdapter extends BelrivelArrayAdapter<ListRecommentItemContent> {

	private LayoutInflater inflater;
	private DisplayTool dt;
	private int imagewidth;//图片大小
	private int imageheight;//图片大小
	private DisplayImageOptions options;
	/**
	 * One `Api` instance, shared by every row's click thread.
	 */
	private Api api = new Api();
	private Activity activity;
	private Map<String,UserWeiboPo> map;
	private GetUser gu;
	private UsersPo upo;
	private String buttonString ;
	private NetTool netTool;
	private Map<String, Boolean> booleanMap;
	private Boolean isFollow = false;

	/**
	 * Created when the adapter is constructed, so posted runnables run on the constructing
	 * thread's looper, which owns the row views.
	 */
	Handler handler = new Handler();
	
	public MainTubFriendAdapter(Activity activity,List<ListRecommentItemContent> newsList,Map<String, UserWeiboPo> map,Map<String,Boolean> booleanMap) {
		super(activity,0,newsList);
		this.activity = activity;
		this.map = map;
		this.booleanMap = booleanMap;
		inflater = ((Activity) getContext()).getLayoutInflater();
		dt = new DisplayTool(getContext());
		// A quarter of the screen width, with the height derived from it. Example: 1080 px gives
		// 270, and 270 / 1.568 = 172.19, truncated to 172.
		imagewidth = dt.getwScreen()/4;
		imageheight = (int) (imagewidth/1.568);
	}		
	
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final ListRecommentItemContent itemContent = getItem(position);
		// The row's display data is looked up by position text (row 3 uses key "3"), not taken
		// from `itemContent`.
		final UserWeiboPo userWeiboPo = map.get(position+"");
		// Replaced on every bind; click listeners read whichever instance the latest bind stored.
		netTool = new NetTool();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.search_friend_item, null);
		}
		
		/**图片**/
		ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_friend_image);
		// A null or empty `pic` starts no load, so a recycled view keeps whatever image it last
		// had.
		if (userWeiboPo.getPic() != null && userWeiboPo.getPic().length() > 0) {
			// The image address is the constant prefix, the picture id and a fixed ".jpg!s3"
			// suffix.
			String imageUrl = Constant.RECIPEPIC + userWeiboPo.getPic() + ".jpg!s3";
			// The options object is built once, so the radius of 5 from the first call applies to
			// every later call.
			ImageLoader.getInstance().displayImage(imageUrl,imageView,getCircularDisplayImageOptions(5));
		}
		
		/**标题**/
		TextView title = (TextView) rowView.findViewById(R.id.tv_friend_name);
		title.setText(userWeiboPo.getTitle());
		
		/**介绍**/
		String intro = userWeiboPo.getProfile();
		TextView userText = (TextView) rowView.findViewById(R.id.tv_friend_intro);
		if (intro != null && !intro.equals("")) {
			userText.setVisibility(View.VISIBLE);
			userText.setText(intro);
		} else {
			userText.setVisibility(View.GONE);
		}
				
		final TextView tvAction = (TextView) rowView.findViewById(R.id.tv_friend_action);
		// A local user found on the phone means logged in. The result is stored in the shared
		// `upo` field that the click listeners check.
		gu = new GetUser(activity);
		upo = gu.selectUserFromPhone();
		if (upo != null) {
			// The follow flag is keyed by user id, not by position.
			final Boolean is = booleanMap.get(userWeiboPo.getId());
			// Followed rows get the "已关注" label with the highlighted colour and the normal
			// background; unfollowed rows get "加关注" with the action style.
			if (is) {
				buttonString = "已关注";
				tvAction.setTextColor(activity.getResources().getColor(R.color.fe5233f));
				tvAction.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_friend_normal));
			}else {
				buttonString = "加关注";
				tvAction.setTextColor(activity.getResources().getColor(R.color.title));
				tvAction.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_friend_action));
			}	
		}else {
			buttonString = "加关注";
			tvAction.setTextColor(activity.getResources().getColor(R.color.title));
			tvAction.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_friend_action));
		}	
		tvAction.setText(buttonString);
		
		tvAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline taps only show the network toast; nothing is sent.
				if (netTool.networkAvaliable(activity)) {
					if(upo != null){
						new Thread(){
							public void run() {
								super.run();
								// Holding `booleanMap`'s lock keeps two quick taps from both
								// reading the same old flag and sending the same request twice.
								synchronized (booleanMap) {
								// The current flag decides the direction: true unfollows, false
								// follows, and the flag is flipped right after the call.
								if (booleanMap.get(userWeiboPo.getId())) {
									api.deleteFollowUser(userWeiboPo.getId(),activity);//取消关注用户信息
									buttonString = "加关注";
									isFollow = false;
									booleanMap.put(userWeiboPo.getId(), isFollow);
								}else {
									api.addFollowUser(userWeiboPo.getId(),activity);//关注用户信息
									buttonString = "已关注";
									isFollow = true;
									booleanMap.put(userWeiboPo.getId(), isFollow);
								}
								// The view cannot be touched from this thread, so the restyle is
								// handed to `updateView`, which posts it to `handler`.
								updateView(tvAction,isFollow);
								}
							};
						}.start();
					}else{
						// Not logged in: login opens with request code 1, for the hosting
						// activity's `onActivityResult` to handle.
						Intent i = new Intent(activity,LoginActivity.class);
						activity.startActivityForResult(i, 1);
					}
				}else {
					showNetToast();
				}			
			}
		});
		
		return rowView;
	}
	
	private void showNetToast(){
		showNetToast(Toast.LENGTH_SHORT);
	}
	
	private View inflateView(int resource){
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	/**
	 * Shows the custom toast layout with a fixed "cannot connect to network" text; `type` is the
	 * toast duration.
	 */
	private void showNetToast(int type){
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("无法连接网络");
		Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(type);
        toast.show();
	}
	
	/**
	 * Any exception from building or showing the toast is printed and dropped.
	 */
	public void showToast(String text) {
		try {
			showToast(Toast.LENGTH_SHORT,text);
		} catch (Exception e) {e.printStackTrace();}
		
	}
	private void showToast(int type,String text){
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(text);
		Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(type);
        toast.show();
	}
	
	/**
	 * isFollow picks color, background and label text.
	 */
	private void updateView(final TextView tv,final Boolean isFollow){
		// Runs on `handler`'s thread. The `isFollow` parameter shadows the field, so the value
		// captured at call time is used.
		handler.post(new Runnable() {
			public void run() {
				if (isFollow) {
					tv.setTextColor(activity.getResources().getColor(R.color.fe5233f));
					tv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_friend_normal));
				}else {
					tv.setTextColor(activity.getResources().getColor(R.color.title));
					tv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corner_friend_action));
				}
				tv.setText(isFollow ? "已关注" : "加关注");
			}
		});
	}
	
	/**
	 * Lazily built and cached in `options`, so `roundPxs` only matters on the first call. Grey is
	 * shown while loading, for an empty address and on failure, and images are cached in memory
	 * and on disc.
	 */
	public DisplayImageOptions getCircularDisplayImageOptions(int roundPxs){
		if (options == null) {
			options = new DisplayImageOptions.Builder()
			       .showStubImage(R.color.cccccc)
		  		   .showImageForEmptyUri(R.color.cccccc)
			       .showImageOnFail(R.color.cccccc)
			       .cacheInMemory(true)
			       .cacheOnDisc(true)
			       .displayer(new RoundedBitmapDisplayer(roundPxs))
			       .build();
				return options;
		} else {
				return options;
		}
	}
}
