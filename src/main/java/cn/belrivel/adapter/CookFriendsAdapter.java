/*
 * Binds each CookPo in the list to a search_friend_item row with a rounded picture, a highlighted
 * title and profile, and a follow toggle label. The follow state for every row is read from and
 * written to the map handed to the constructor, keyed by cook id, so the caller sees each toggle.
 * A click on the label checks the network and the logged-in user, then a worker thread calls the
 * follow or unfollow API. It flips the map entry and hands the restyling back to the UI thread
 * through the handler, using the label stored for that row's position in tempTvMap.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CookPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.NetTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookFriendsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CookPo> mDatas;
	private Context context;
	private NetTool netTool;
	private UsersPo upo;
	private GetUser gu;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder viewHolder;
	private String buttonString = "";
	private Api api = new Api();
	/**
	 * Cook id to followed flag; it is the caller's own map instance, and the click handler both
	 * reads it at click time and writes the new state back.
	 */
	private Map<String, Boolean> map;
	private DisplayImageOptions options;

	/**
	 * Row position as a decimal string, for example "3", mapped to the action label last bound for
	 * that position; with recycled views one label can sit under several keys.
	 */
	private Map<String, TextView> tempTvMap = new HashMap<String, TextView>();

	/**
	 * Created with no Looper argument, so it posts to the thread that constructed the adapter;
	 * updateView relies on this to touch views from the worker thread.
	 */
	Handler handler = new Handler();

	public CookFriendsAdapter(Context context, List<CookPo> datas,
			Map<String, Boolean> map) {
		this.mDatas = datas;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.map = map;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the tagged ViewHolder when the list supplies a recycled row, and otherwise inflates
	 * the layout and caches the four child views in the tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_friend_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivCookImg = (ImageView) convertView
					.findViewById(R.id.iv_friend_image);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_friend_name);
			viewHolder.tvIntro = (TextView) convertView
					.findViewById(R.id.tv_friend_intro);
			viewHolder.tvAction = (TextView) convertView
					.findViewById(R.id.tv_friend_action);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both netTool and upo are fields, so the click listener reads whatever the latest getView
		// call stored, not values captured for this row.
		netTool = new NetTool();

		final CookPo cookPo = mDatas.get(position);
		// The picture URL is the RECIPEPIC prefix plus the cook's pic id plus a fixed ".jpg!s3"
		// suffix.
		String imgUrl = Constant.RECIPEPIC + cookPo.getPic() + ".jpg!s3";
		ImageLoader.getInstance().displayImage(imgUrl,
				viewHolder.ivCookImg,getCircularDisplayImageOptions(5));
		
		// "/belrivel" must be replaced before "belrivel"; in the other order the "belrivel" inside "/belrivel"
		// would become an opening tag. Example: "ecookab/belrivel" becomes "<font
		// color=\"#ff7600\">ab</font>".
		Spanned namestyle = Html.fromHtml(cookPo.getTitle()
				.replace("/belrivel", "</font>")
				.replace("belrivel", "<font color=\"#ff7600\">"));
		viewHolder.tvName.setText(namestyle);

		tempTvMap.put("" + position, viewHolder.tvAction);
		// Hidden first so that a recycled row does not keep the previous row's intro when this
		// cook has no profile.
		viewHolder.tvIntro.setVisibility(View.GONE);
		if (cookPo.getProfile() != null && cookPo.getProfile().length() > 0) {
			String tvIntroString = cookPo.getProfile()
					.replace("/belrivel", "</font>")
					.replace("belrivel", "<font color=\"#ff7600\">");
			
			Spanned tvIntronamestyle = Html.fromHtml(tvIntroString);
			if (tvIntroString != null && !tvIntroString.equals("")) {
				viewHolder.tvIntro.setVisibility(View.VISIBLE);
				viewHolder.tvIntro.setText(tvIntronamestyle);
			}

		}

		gu = new GetUser(context);
		upo = gu.selectUserFromPhone();
		// The followed styling is only possible for a logged-in user; without one every row shows
		// the follow prompt in the title colour.
		if (upo != null) {
			Boolean is = map.get(cookPo.getId());
			if (is) {
				buttonString = "已关注";
				viewHolder.tvAction.setTextColor(context.getResources()
						.getColor(R.color.fe5233f));
				viewHolder.tvAction.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.corner_friend_normal));
			} else {
				buttonString = "加关注";
				viewHolder.tvAction.setTextColor(context.getResources()
						.getColor(R.color.title));
				viewHolder.tvAction.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.corner_friend_action));
			}
		} else {
			buttonString = "加关注";
			viewHolder.tvAction.setTextColor(context.getResources().getColor(
					R.color.title));
			viewHolder.tvAction.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.corner_friend_action));
		}
		viewHolder.tvAction.setText(buttonString);

		viewHolder.tvAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no network only the toast appears; with no user the login screen is started
				// for result with request code 1, which needs context to be an Activity.
				if (netTool.networkAvaliable(context)) {
					if (upo != null) {
						new Thread() {
							public void run() {
								super.run();
								TextView rowTv;
								Boolean rowFollow;
								// The flag is read from the map when the click happens, so
								// successive clicks alternate between unfollow and follow for the
								// same cook.
								if (map.get(cookPo.getId())) {
									rowTv = tempTvMap.get("" + position);
									api.deleteFollowUser(cookPo.getId(),
											(Activity) context);
									rowFollow = false;
									map.put(cookPo.getId(), rowFollow);
								} else {
									rowTv = tempTvMap.get("" + position);
									api.addFollowUser(cookPo.getId(),
											(Activity) context);
									rowFollow = true;
									map.put(cookPo.getId(), rowFollow);
								}
								// The worker thread may not touch views, so the new state goes to
								// updateView, which posts the change to the handler.
								updateView(rowTv, rowFollow);
							}
						}.start();
					} else {
						Intent i = new Intent(context, LoginActivity.class);
						((Activity) context).startActivityForResult(i, 1);
					}
				} else {
					showNetToast();
				}
			}
		});

		return convertView;
	}

	/**
	 * Restyles tv on the UI thread to the followed or unfollowed look. Its text is the label
	 * matching isFollow.
	 */
	private void updateView(final TextView tv, final Boolean isFollow) {

		// Both branches apply the same colour and background pair that getView uses for the
		// followed and unfollowed states.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isFollow && tv != null) {
					tv.setTextColor(context.getResources().getColor(
							R.color.fe5233f));
					tv.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.corner_friend_normal));
				} else {
					if (tv != null) {
						tv.setTextColor(context.getResources().getColor(
								R.color.title));
						tv.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.corner_friend_action));
					}
				}
				tv.setText(isFollow ? "已关注" : "加关注");

			}
		});

	}

	/**
	 * Holds the row's child views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView ivCookImg;
		private TextView tvName;
		private TextView tvIntro;
		private TextView tvAction;

	}

	/**
	 * Shows the fixed no-network message for the short duration.
	 */
	private void showNetToast() {
		showNetToast(Toast.LENGTH_SHORT);
	}

	/**
	 * type goes straight to Toast.setDuration.
	 */
	private void showNetToast(int type) {
		// The message is shown in the custom toast layout, whose TextView has the id content,
		// instead of the default toast view.
		View view = inflateView(R.layout.toast);
		TextView textView = (TextView) view.findViewById(R.id.content);
		textView.setText("无法连接网络");
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	public void showToast(String text) {
		// Any exception thrown while building or showing the toast is printed and swallowed, so
		// callers never see it.
		try {
			showToast(Toast.LENGTH_SHORT, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(int type, String text) {
		View view = inflateView(R.layout.toast);

		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	/**
	 * The options are built only on the first call and cached in the field, so roundPxs takes
	 * effect only then; getView always passes 5. The same grey colour serves as stub, empty-URI
	 * and failure image, and both memory and disc caching are on.
	 */
	public DisplayImageOptions getCircularDisplayImageOptions(int roundPxs) {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.color.cccccc)
					.showImageForEmptyUri(R.color.cccccc)
					.showImageOnFail(R.color.cccccc).cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(roundPxs)).build();
		}
		return options;
	}

}
