/*
 * Binds a list of FirstWeiBoPo posts to rows of kitchen_new_layout. Each row shows the post text
 * with its belrivel style tags stripped, the author, a relative time, an optional 16:9 picture, an
 * avatar, and like, comment and share controls. Each bind also starts a background fetch of the
 * post by id into forWardpoMap, which the share popup later reads. Tapping like runs
 * UserEnjoyTask, which toggles the like on the server according to the shared enjoyMap, updates
 * the tapped row's count and colour, and records the new count in numMap so that rebinding a liked
 * row shows it. Comment and like taps send users with no stored account to LoginActivity.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstWeiBoPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.popwindow.ShareTopic;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.ui.weibo.WeiboReply;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 用户上传的厨房记录<br>
 * 
 */
public class KitchenAdapter extends BelrivelArrayAdapter<FirstWeiBoPo> {
	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call, so
	 * listeners must not read it later.
	 */
	private ViewHolder viewHolder;
	/**
	 * Written from getforword's background threads and read on the UI thread by the share
	 * listener, hence the synchronized wrapper.
	 */
	private Map<String, WeiboPo> forWardpoMap = Collections
			.synchronizedMap(new HashMap<String, WeiboPo>());
	private DisplayTool displayTool = new DisplayTool();
	private DateSet dateSet = new DateSet();
	private List<FirstWeiBoPo> weiboPoList;
	private Api api = new Api();
	private NetTool netTool = new NetTool();
	private Context context;
	/**
	 * Request code passed to startActivityForResult when WeiboReply is opened.
	 */
	private int JUMP_REPLAY = 333;
	/**
	 * Like state per post id. The caller's map is stored as is, so the changes UserEnjoyTask makes
	 * are visible to the caller too.
	 */
	private Map<String, Boolean> enjoyMap;
	/**
	 * Views of the last tapped like control, set by the enjoy listener just before a UserEnjoyTask
	 * is created and copied by that task's field initializers.
	 */
	private TextView tempTv;
	private ImageView tempImage;
	/**
	 * Like count and icon views keyed by row position as text and refreshed on each bind, so they
	 * point at whichever item last used that position.
	 */
	private Map<String, TextView> tempTvMap = new HashMap<String, TextView>();
	private Map<String, ImageView> tempImMap = new HashMap<String, ImageView>();
	/**
	 * Like count per post id as last shown after a toggle; getView prefers it over the server
	 * count for liked rows.
	 */
	private Map<String, String> numMap = new HashMap<String, String>();
	private Map<String, String> imageIdMap = new HashMap<String, String>();
	private LayoutInflater inflater;

	public KitchenAdapter(Context context, List<FirstWeiBoPo> objects,
			Map<String, Boolean> enjoyMap, Map<String, String> imageIdMap) {
		super(context, 0, objects);
		// Requires an Activity context; any other Context makes this cast throw.
		inflater = ((Activity) getContext()).getLayoutInflater();
		this.context = context;
		this.weiboPoList = objects;
		this.enjoyMap = enjoyMap;
		this.imageIdMap = imageIdMap;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final FirstWeiBoPo weiboPo = getItem(position);
		// A null rowView means there is nothing to recycle, so the layout is inflated and its
		// views are cached in a new holder kept as the row's tag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.kitchen_new_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.weiboText = (TextView) rowView.findViewById(R.id.weibo);
			viewHolder.weiboImage = (ImageView) rowView
					.findViewById(R.id.imageView);
			viewHolder.userImage = (CircleImageView) rowView
					.findViewById(R.id.userimage);
			viewHolder.timeTv = (TextView) rowView
					.findViewById(R.id.timestring);
			viewHolder.userName = (TextView) rowView
					.findViewById(R.id.username);
			viewHolder.jingTv = (TextView) rowView.findViewById(R.id.jing);
			viewHolder.enjoyLayout = (RelativeLayout) rowView
					.findViewById(R.id.enjoyLayout);
			viewHolder.enjoyImage = (ImageView) rowView
					.findViewById(R.id.enjoyImg);
			viewHolder.enjoyTv = (TextView) rowView.findViewById(R.id.enjoy);
			viewHolder.weiboLayout = (LinearLayout) rowView
					.findViewById(R.id.weiboLayout);
			viewHolder.commentLayout = (RelativeLayout) rowView
					.findViewById(R.id.commentLayout);
			viewHolder.commentTv = (TextView) rowView
					.findViewById(R.id.comment);
			viewHolder.share = (TextView) rowView.findViewById(R.id.share);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// the holder of this row, kept for the click listeners
		final ViewHolder rowHolder = viewHolder;
		// An empty or missing weibo string falls back to the title.
		if (weiboPo.getWeibo() == null || weiboPo.getWeibo().length() == 0) {
			viewHolder.weiboText.setText(weiboPo.getTitle());
		} else {
			if (weiboPo.getWeibo() != null) {
				// Removes the opening and closing tags of the eight pink/brown, normal/bold, 14/16
				// styles, leaving plain text.
				String weibostr = weiboPo
						.getWeibo()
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
				viewHolder.weiboText.setText(weibostr);
			}
		}
		viewHolder.userName.setText(weiboPo.getNickname());
		// Starts one background fetch per bind, so scrolling back over a row fetches its post
		// again and overwrites the map entry.
		getforword(weiboPo.getId());
		String dateNow = dateSet.getDate();
		String dateDes = dateSet.date_different(dateNow,
				weiboPo.getAddtimeFull());
		viewHolder.timeTv.setText(dateDes);
		// Reset first because rows are recycled; the marker is shown only for type "1".
		viewHolder.jingTv.setVisibility(View.GONE);
		if (weiboPo.getType() != null && weiboPo.getType().equals("1")) {
			viewHolder.jingTv.setVisibility(View.VISIBLE);
		}
		// The key is the id with the position appended as text, e.g. id "57" at position 3 gives
		// "573". Only the presence of a non-empty value matters, because the URL is built from
		// getPicid.
		String imageId = imageIdMap.get(weiboPo.getId() + position);
		viewHolder.weiboImage.setVisibility(View.GONE);
		if (imageId != null && imageId.length() != 0) {
			int width = displayTool.getwScreen();
			// Height is 9/16 of the screen width, e.g. 1080 gives 607 after the double is
			// truncated.
			int height = (int) (width * 9 / 16.0);
			viewHolder.weiboImage.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = viewHolder.weiboImage.getLayoutParams();
			params.height = height;
			viewHolder.weiboImage.setLayoutParams(params);
			String imageUrl = Constant.RECIPEPIC + weiboPo.getPicid() + ".jpg";
			// Widths above 640 load the !m720 variant and widths of 640 or less load the !m480
			// one; the plain .jpg URL set above is replaced in every case.
			if (width > 720) {
				imageUrl = Constant.RECIPEPIC + weiboPo.getPicid()
						+ ".jpg!m720";
			} else if (width <= 720 && width > 640) {
				imageUrl = Constant.RECIPEPIC + weiboPo.getPicid()
						+ ".jpg!m720";
			} else if (width <= 640 && width > 480) {
				imageUrl = Constant.RECIPEPIC + weiboPo.getPicid()
						+ ".jpg!m480";
			} else if (width <= 480) {
				imageUrl = Constant.RECIPEPIC + weiboPo.getPicid()
						+ ".jpg!m480";
			} else if (width >= 320) {
				imageUrl = Constant.RECIPEPIC + weiboPo.getPicid()
						+ ".jpg!m320";
			}
			ImageLoader.getInstance().displayImage(imageUrl,
					viewHolder.weiboImage, getDisplayImageOptions());
		}
		// The avatar is the post's pic at the !s1 size, otherwise the bundled default head image.
		viewHolder.userImage.setVisibility(View.GONE);
		if (weiboPo.getPic() != null && weiboPo.getPic().length() != 0) {
			final String imageUrl = Constant.RECIPEPIC + weiboPo.getPic()
					+ ".jpg!s1";
			viewHolder.userImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imageUrl,
					viewHolder.userImage, getDisplayImageOptions());
		} else {
			try {
				viewHolder.userImage.setVisibility(View.VISIBLE);
				viewHolder.userImage
						.setImageResource(R.drawable.head_image_weman);
			} catch (Exception e1) {
			}
		}
		viewHolder.weiboLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WeiboContent.class);
				if (weiboPo != null) {
					intent.putExtra("mid", weiboPo.getId());
					context.startActivity(intent);
				}
			}
		});
		// The count starts grey; the liked check below turns it red.
		viewHolder.enjoyTv.setText(weiboPo.getEnjoy());
		viewHolder.enjoyTv.setTextColor(context.getResources().getColor(
				R.color.grey));
		final String key = weiboPo.getId();
		// Tagged with the post id so UserEnjoyTask can tell whether this view still shows the same
		// post when its request finishes.
		viewHolder.enjoyTv.setTag(key);
		viewHolder.commentTv.setText(weiboPo.getComment());
		viewHolder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (netTool.networkAvaliable(context)) {
					if (weiboPo != null) {
						// The forwarded post may still be absent if getforword's fetch has not
						// finished.
						ShareTopic shareTopic = new ShareTopic(context,
								weiboPo, forWardpoMap.get(weiboPo.getId()), "",
								R.id.share);
						shareTopic.showShareWindow();
					}
				} else {
					Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		/**
		 * 点击喜欢
		 */
		tempImMap.put("" + position, viewHolder.enjoyImage);
		// Stored per position so the listener below picks up this position's views at tap time.
		tempTvMap.put("" + position, viewHolder.enjoyTv);
		viewHolder.enjoyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetUser gu = new GetUser(context);
				UsersPo upo = gu.selectUserFromPhone();
				if (upo != null) {
					// These must be set before the task is built, since its field initializers
					// copy tempTv and tempImage.
					tempTv = tempTvMap.get("" + position);
					tempImage = tempImMap.get("" + position);
					UserEnjoyTask userEnjoyTask = new UserEnjoyTask(
							weiboPo.getId());
					userEnjoyTask.execute();
				} else {
					Intent i = new Intent(context, LoginActivity.class);
					context.startActivity(i);
				}
			}
		});
		// The icon is grey by default and turns red only when enjoyMap marks the id as liked.
		viewHolder.enjoyImage.setImageResource(R.drawable.item_guanzhu);
		try {
			if (enjoyMap != null && enjoyMap.size() > 0) {
				// An id missing from a non-empty enjoyMap makes this unboxing throw; the empty
				// catch then leaves the row in the grey state.
				if (enjoyMap.get(key)) {
					viewHolder.enjoyImage
							.setImageResource(R.drawable.item_guanzhu_red);
					viewHolder.enjoyTv.setTextColor(context.getResources()
							.getColor(R.color.red));
					if (numMap.get(weiboPo.getId()) != null) {
						viewHolder.enjoyTv.setText(numMap.get(weiboPo.getId())
								.toString());
					}
				}
			}
		} catch (Exception e1) {
		}
		// 点击评论
		viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetUser gu = new GetUser(context);
				UsersPo upo = gu.selectUserFromPhone();
				if (upo != null) {
					// Opens the reply screen, then raises the shown comment count by one at once,
					// e.g. "4" becomes "5". Non-numeric text becomes "0" and empty text is left
					// unchanged.
					weibodisLisMethod(weiboPo.getId(), weiboPo.getUid());
					String commnetString = rowHolder.commentTv.getText()
							.toString();
					if (commnetString != null && commnetString.length() > 0) {
						try {
							int cint = Integer.parseInt(commnetString) + 1;
							rowHolder.commentTv.setText("" + cint);
						} catch (Exception e) {
							rowHolder.commentTv.setText("0");
						}
					}
				} else {
					Intent i = new Intent(context, LoginActivity.class);
					context.startActivity(i);
				}
			}
		});
		return rowView;
	}

	/**
	 * 评论
	 * 
	 * @param mid
	 * @param uid
	 */
	private void weibodisLisMethod(String mid, String uid) {
		// Passes the post and author ids; the cast below requires the adapter's context to be an
		// Activity.
		Intent i = new Intent(context, WeiboReply.class);
		i.putExtra("mid", mid);
		i.putExtra("uid", uid);
		((Activity) context).startActivityForResult(i, JUMP_REPLAY);
	}

	/**
	 * 获取转发内容
	 */
	private void getforword(final String id) {
		// Runs selectWeiboById off the UI thread and stores its result under the id; nothing is
		// posted back to the views.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				WeiboPo forwardPo = api.selectWeiboById(id);
				forWardpoMap.put(id, forwardPo);
				return null;
			}
		}.execute();
	}

	/**
	 * 喜欢
	 */
	private class UserEnjoyTask extends AsyncTask<Integer, Integer, Result> {
		private String mid;
		// the row views of the tapped item, taken when the task is created
		private TextView tempTv = KitchenAdapter.this.tempTv;
		private ImageView tempImage = KitchenAdapter.this.tempImage;
		/**
		 * Count text at creation time, used if the row has been recycled by the time the request
		 * ends.
		 */
		private String countText = tempTv != null ? tempTv.getText().toString() : "";

		public UserEnjoyTask(String mid) {
			this.mid = mid;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Result doInBackground(Integer... params) {
			Result result;
			try {
				String line;
				// The current state decides the call: a liked post is unliked, and anything else,
				// including an id not in the map, is liked. The map flips only when the response
				// state is 1.
				if (Boolean.TRUE.equals(enjoyMap.get(mid))) {
					line = api.cancelUserEnjoyWeibo(mid, context);
					Result result1 = JsonToObject.jsonToNewResult(line);
					if (result1 != null && result1.getState() == 1) {
						enjoyMap.put(mid, false);
					}
				} else {
					line = api.addUserEnjoy(mid, context);
					Result result1 = JsonToObject.jsonToNewResult(line);
					if (result1 != null && result1.getState() == 1) {
						enjoyMap.put(mid, true);
					}
				}
				// The response is parsed again for onPostExecute; any exception, including one
				// from the network call, yields a new Result.
				result = JsonToObject.jsonToNewResult(line);
			} catch (Exception e) {
				e.printStackTrace();
				result = new Result();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			try {
				// a row recycled for another item is left alone; the count is still kept
				if (tempTv != null && !mid.equals(tempTv.getTag())) {
					// A detached TextView carries the count forward, so the arithmetic below and
					// numMap still get the updated value without touching the visible row.
					tempTv = new TextView(context);
					tempTv.setText(countText);
					tempImage = null;
				}
				// On success the map has already flipped, so a now-liked post adds one and an
				// unliked post subtracts one, floored at 0; e.g. "12" becomes "13" or "11".
				if (result != null && result.getState() == 1) {
					if ((tempTv != null) && enjoyMap.size() > 0
							&& enjoyMap.get(mid)) {
						String enjoyString = tempTv.getText().toString();
						if (enjoyString != null && !enjoyString.equals("")) {
							try {
								int enInt = Integer.parseInt(enjoyString) + 1;
								tempTv.setText("" + enInt);
							} catch (Exception e) {
								tempTv.setText("0");
							}
						} else {
							tempTv.setText("0");
						}
					} else if (tempTv != null) {
						String enjoyString = tempTv.getText().toString();
						if (enjoyString != null && !enjoyString.equals("")) {
							if (Integer.parseInt(enjoyString) > 0) {
								int enInt = Integer.parseInt(enjoyString) - 1;
								tempTv.setText("" + enInt);
							} else {
								tempTv.setText("0");
							}

						} else {
							tempTv.setText("0");
						}
					}
				} else if (result != null) {
					Toast.makeText(context, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// Icon and count colour follow the map's current state, whether or not the request
				// succeeded.
				if ((tempImage != null) && enjoyMap.get(mid)) {
					tempImage.setImageResource(R.drawable.item_guanzhu_red);
					tempTv.setTextColor(context.getResources().getColor(
							R.color.red));
				} else if (tempImage != null) {
					tempImage.setImageResource(R.drawable.item_guanzhu);
					tempTv.setTextColor(context.getResources().getColor(
							R.color.grey));
				}
				// Recorded even on failure; getView uses it only when the post is liked.
				numMap.put(mid, tempTv.getText().toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Caches a row's child views, found once per inflated row and stored as the row's tag so that
	 * recycled rows skip the lookups.
	 */
	private class ViewHolder {
		private TextView weiboText;
		private ImageView weiboImage;
		private CircleImageView userImage;
		private TextView timeTv;
		private TextView userName;
		private TextView jingTv;
		private ImageView enjoyImage;
		private TextView enjoyTv;
		private TextView commentTv;
		private TextView share;
		private RelativeLayout enjoyLayout, commentLayout;
		private LinearLayout weiboLayout;

	}
}
