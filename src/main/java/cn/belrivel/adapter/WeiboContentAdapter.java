/*
 * Builds the list rows for a post's discussion comments. Each row shows the avatar, floor label,
 * name, time and styled body text, plus an optional quoted topic, quoted recipe, photo and nested
 * replies. Tapping a comment or reply stores it in the shared discussionPo field before anything
 * reads it. It then opens the reply screen if a user is found on the phone, or the login screen if
 * not; a long press opens a delete popup instead. dealView resets stringMaps and weibotextString,
 * checkWeiboStyle fills them, and setWeiboStyle turns each recorded range into spans.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.popwindow.DeleteComment;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.ui.ViewPhoto;
import cn.belrivel.ui.WeiboContentMoreDiscussion;
import cn.belrivel.ui.user.User;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.ui.weibo.WeiboReply;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.TopicAndCaipu;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboContentAdapter extends BelrivelArrayAdapter<WeiboDiscussionPo> {

	private LayoutInflater inflater;

	private Api api;

	private Activity activi;

	/**
	 * Recipe beans keyed by caipuid, read by addMoreView, setInnerFloor and the delete popup; a
	 * row shows a recipe only when this map is non-empty.
	 */
	private Map<String, ContentBean> caipudata1;

	/**
	 * Quoted posts keyed by topicid; a row shows a quote only when this map is non-empty.
	 */
	private Map<String, WeiboPo> topicdata1;

	private TopicAndCaipu topicAndCaipu;

	/**
	 * The comment most recently tapped or long-pressed; every handler assigns it before calling
	 * goToComment or building DeleteComment, which read it.
	 */
	private WeiboDiscussionPo discussionPo;

	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	private int wScreen;

	/**
	 * Floor labels indexed by row position; only the third constructor fills it, so rows built by
	 * the others get no floor text.
	 */
	private ArrayList<String> floorArrayList = new ArrayList<String>();

	/**
	 * Working text shared by dealView and checkWeiboStyle; each parsing step overwrites it with
	 * the text left after removing one tag pair.
	 */
	String weibotextString;

	/**
	 * Side of the square reply thumbnails, a sixth of screen width truncated to int, e.g. 1080
	 * gives 180 and 1000 gives 166.
	 */
	private int innerImageWidth;

	/**
	 * Expected to hold the post itself under key "wpo"; goToComment reads its id and uid.
	 */
	private Map<String, WeiboPo> wpo;

	/**
	 * Style ranges collected by checkWeiboStyle; each entry holds "start", "end" and "type" as
	 * strings.
	 */
	ArrayList<Map<String, String>> stringMaps = new ArrayList<Map<String, String>>();

	/**
	 * When true, setInnerFloor shows every reply and adds no "more" entry.
	 */
	private Boolean isFromMoreDicussion = false;

	/**
	 * Request code used when opening the reply screen for a result.
	 */
	private int DISCUSSION = 5;

	public WeiboContentAdapter(Activity activity,
			List<WeiboDiscussionPo> objects,
			Map<String, ContentBean> caipudata, Map<String, WeiboPo> topicdata,
			Map<String, WeiboPo> wpoo) {
		super(activity, 0, objects);
		activi = activity;
		api = new Api();
		inflater = ((Activity) getContext()).getLayoutInflater();
		this.caipudata1 = caipudata;
		this.topicdata1 = topicdata;
		this.wpo = wpoo;
		this.topicAndCaipu = new TopicAndCaipu(inflater, activity,
				getDisplayImageOptions());

		DisplayTool dt = new DisplayTool(activi);
		// 屏幕宽
		wScreen = dt.getwScreen();
		innerImageWidth = (int) (dt.getwScreen() / (1.0 * 6));
	}

	public WeiboContentAdapter(Activity activity,
			List<WeiboDiscussionPo> objects,
			Map<String, ContentBean> caipudata, Map<String, WeiboPo> topicdata,
			Map<String, WeiboPo> wpoo, Boolean isFromDiscussin) {
		super(activity, 0, objects);
		activi = activity;
		api = new Api();
		inflater = ((Activity) getContext()).getLayoutInflater();
		this.caipudata1 = caipudata;
		this.topicdata1 = topicdata;
		this.wpo = wpoo;
		this.topicAndCaipu = new TopicAndCaipu(inflater, activity,
				getDisplayImageOptions());

		DisplayTool dt = new DisplayTool(activi);
		// 屏幕宽
		wScreen = dt.getwScreen();

		innerImageWidth = (int) (dt.getwScreen() / (1.0 * 6));
		this.isFromMoreDicussion = isFromDiscussin;
	}

	public WeiboContentAdapter(Activity activity,
			List<WeiboDiscussionPo> objects,
			Map<String, ContentBean> caipudata, Map<String, WeiboPo> topicdata,
			Map<String, WeiboPo> wpoo, ArrayList<String> floor) {
		super(activity, 0, objects);
		activi = activity;
		api = new Api();
		inflater = ((Activity) getContext()).getLayoutInflater();
		this.caipudata1 = caipudata;
		this.topicdata1 = topicdata;
		this.floorArrayList = floor;
		this.wpo = wpoo;
		this.topicAndCaipu = new TopicAndCaipu(inflater, activity,
				getDisplayImageOptions());
		// Unlike the other constructors, this one keeps the DisplayTool in the dt field.
		dt = new DisplayTool(activi);
		// 屏幕宽
		wScreen = dt.getwScreen();
		innerImageWidth = (int) (dt.getwScreen() / (1.0 * 6));
	}

	DisplayTool dt;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every optional part is hidden below and shown again only if this
		// item needs it; otherwise a reused row keeps the previous item's quote, recipe, photo or
		// replies.
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.dis_item, null);
		}
		final WeiboDiscussionPo po = getItem(position);
		ImageView comment = (ImageView) rowView.findViewById(R.id.comment);
		// The row position is stored as the content description of the comment icon.
		comment.setContentDescription("" + position);
		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records this row's comment so goToComment replies to it.
				discussionPo = po;
				// 判断用户是否已经登录
				GetUser gu = new GetUser(activi);
				UsersPo po = gu.selectUserFromPhone();
				if (po != null) {
					// 跳转到评论
					goToComment();
				} else {
					Intent i = new Intent(activi, LoginActivity.class);
					// Login is opened with request code 1111, separate from DISCUSSION.
					activi.startActivityForResult(i, 1111);
				}
			}
		});

		comment.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				discussionPo = po;
				// 判断用户是否已经登录
				GetUser gu = new GetUser(activi);
				UsersPo po = gu.selectUserFromPhone();
				if (po != null) {
					// 弹出删除评论窗口
					DeleteComment deleteComment = new DeleteComment(activi,
							discussionPo, wpo,
							topicdata1.get(discussionPo.getTopicid()),
							caipudata1.get(discussionPo.getCaipuid()));
					deleteComment.showTopWindow();
				} else {
					Intent i = new Intent(activi, LoginActivity.class);
					activi.startActivityForResult(i, 1111);
				}
				// Returning true consumes the long press, so no click fires after it.
				return true;
			}
		});

		// 引用的列表
		LinearLayout quoteList = (LinearLayout) rowView
				.findViewById(R.id.quoteList);
		quoteList.setVisibility(View.GONE);
		// 引用菜谱列表
		final LinearLayout recipeList = (LinearLayout) rowView
				.findViewById(R.id.recipeList);
		recipeList.setVisibility(View.GONE);

		// 图片
		ImageView photo = (ImageView) rowView.findViewById(R.id.imageView);
		photo.setVisibility(View.GONE);

		// 处理头像、楼层、昵称、时间和内容
		dealView(po, position, rowView);

		// 增加引用话题，引用菜谱，图片
		addMoreView(po, rowView, quoteList, recipeList);

		// 回复楼层
		LinearLayout innerLayout = (LinearLayout) rowView
				.findViewById(R.id.innerLayout);
		// Hidden here and shown again by setInnerFloor only when replies exist.
		innerLayout.setVisibility(View.GONE);
		LinearLayout innerTopLine = (LinearLayout) rowView
				.findViewById(R.id.innerTopLine);
		innerTopLine.setVisibility(View.GONE);

		// 获取评论
		ArrayList<WeiboDiscussionPo> discussionPos = po.getReplyComment();
		setInnerFloor(po, discussionPos, innerTopLine, innerLayout);

		return rowView;
	}

	/**
	 * type holds the whole opening tag, so substring tests choose the spans. For example,
	 * "<belrivel pink bold 16>" gets pink colour, bold and 1.15× size over [start, end) of the
	 * stripped text.
	 */
	private SpannableString setWeiboStyle(SpannableString sp,
			Map<String, String> map) {
		int start = Integer.parseInt(map.get("start"));
		int end = Integer.parseInt(map.get("end"));
		String type = map.get("type");
		int pink = activi.getResources().getColor(R.color.new_pink);
		int brown = activi.getResources().getColor(R.color.brown);
		if (type.contains("pink")) {
			sp.setSpan(new ForegroundColorSpan(pink), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (type.contains("brown")) {
			sp.setSpan(new ForegroundColorSpan(brown), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (type.contains("bold")) {
			sp.setSpan(new StyleSpan(Typeface.BOLD), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (type.contains("16")) {
			sp.setSpan(new RelativeSizeSpan(1.15f), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	// 检查微博文字中的<belrivel>样式标签，记录其位置和类型
	private void checkWeiboStyle(String text) {
		// Any exception, such as a missing '>' or closing tag, ends parsing silently and keeps the
		// ranges already recorded.
		try {
			if (text.contains("<belrivel")) {
				int a = text.indexOf("<belrivel");
				// The tag ends at the first '>' after "<belrivel".
				int b = text.indexOf(">", a);
				String type = text.substring(a, b + 1);
				String endtype = type.replace("<", "</");
				Map<String, String> map = new HashMap<String, String>();

				// Trace "a<belrivel pink>bc</belrivel pink>d": start is 1 and s is "abc</belrivel
				// pink>d". end is 3 and s1 is "abcd", so the range 1..3 covers "bc".
				int start = text.indexOf(type);
				String s = text.replaceFirst(type, "");
				int end = s.indexOf(endtype);
				String s1 = s.replaceFirst(endtype, "");
				map.put("start", start + "");
				map.put("end", end + "");
				map.put("type", type);

				stringMaps.add(map);
				weibotextString = s1;
				// Recursing on the stripped text finds the next tag; its offsets are measured in
				// text with the earlier pair already removed.
				checkWeiboStyle(s1);
			}
		} catch (Exception e) {
		}
	}

	private void setInnerFloor(final WeiboDiscussionPo po,
			ArrayList<WeiboDiscussionPo> discussionPos,
			LinearLayout innerTopLine, LinearLayout innerLayout) {
		// A null or empty reply list leaves the reply area hidden.
		if (discussionPos != null && discussionPos.size() > 0) {
			innerTopLine.setVisibility(View.VISIBLE);
			// Clears replies left from a recycled row before adding this item's.
			innerLayout.removeAllViews();
			innerLayout.setVisibility(View.VISIBLE);
			// Outside the more-discussion screen, at most three replies are shown: 5 replies give
			// 3 rows and a "more" entry, and 2 replies give 2 rows and no entry.
			int length = 3;
			if (isFromMoreDicussion) {
				length = discussionPos.size();
			} else {
				if (discussionPos.size() < 3) {
					length = discussionPos.size();
				}
			}
			for (int i = 0; i < length; i++) {
				final WeiboDiscussionPo innerdiscussionPo = discussionPos.get(i);
				View view = inflater.inflate(R.layout.innerflooritem, null);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Points discussionPo at the nested reply, so the reply or delete acts on
						// it rather than on the parent row.
						discussionPo = innerdiscussionPo;
						// 判断用户是否已经登录
						GetUser gu = new GetUser(activi);
						UsersPo po = gu.selectUserFromPhone();
						if (po != null) {
							// 跳转到评论
							goToComment();
						} else {
							Intent i = new Intent(activi, LoginActivity.class);
							activi.startActivityForResult(i, 1111);
						}
					}
				});
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						discussionPo = innerdiscussionPo;
						// 判断用户是否已经登录
						GetUser gu = new GetUser(activi);
						UsersPo po = gu.selectUserFromPhone();
						if (po != null) {
							// 弹出删除评论窗口
							DeleteComment deleteComment = new DeleteComment(
									activi, discussionPo, wpo, topicdata1
											.get(discussionPo.getTopicid()),
									caipudata1
											.get(discussionPo.getCaipuid()));
							deleteComment.showTopWindow();
						} else {
							Intent i = new Intent(activi, LoginActivity.class);
							activi.startActivityForResult(i, 1111);
						}
						return true;
					}
				});

				LinearLayout innerYinyong = (LinearLayout) view
						.findViewById(R.id.innerYinyong);
				LinearLayout innerCaipu = (LinearLayout) view
						.findViewById(R.id.innerCaipu);
				TextView innerText = (TextView) view
						.findViewById(R.id.innerText);
				// If the title or discussion is null or formatting throws, the reply text is left
				// unset.
				try {
					String texString = innerdiscussionPo.getUsertitle();
					String discussionText = innerdiscussionPo.getDiscussion()
							.toString();

					StringBuffer sbu = new StringBuffer();
					// The user title is wrapped in a colour tag, then highlight appends the body
					// with each leading "@name" coloured. Html.fromHtml renders the combined
					// markup.
					sbu.append(dealAtmeString(texString, "#007bc1"));
					highlight(discussionText, sbu);

					Spanned style = Html.fromHtml(sbu.toString());
					innerText.setText(style);
				} catch (Exception e) {
				}

				ImageView innerImage = (ImageView) view
						.findViewById(R.id.innerImage);
				innerImage.setVisibility(View.GONE);
				// 如果有图片
				if (innerdiscussionPo.getImageid() != null
						&& innerdiscussionPo.getImageid().length() > 0) {
					// Reply photos load with "&type=3" and are forced to an innerImageWidth
					// square.
					String urlString = api.getImageUrl(
							innerdiscussionPo.getImageid(), "&type=3", activi);
					ImageLoader.getInstance().displayImage(urlString,
							innerImage, getDisplayImageOptions());
					innerImage.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = innerImage.getLayoutParams();
					params.width = innerImageWidth;
					params.height = innerImageWidth;
					innerImage.setLayoutParams(params);

					innerImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 跳进图片浏览查看图片 ViewPhoto

							Intent i = new Intent(activi, ViewPhoto.class);
							i.putExtra("_id", innerdiscussionPo.getImageid());
							activi.startActivity(i);
						}
					});
				}

				// 如果有引用
				if (innerdiscussionPo.getTopicid() != null
						&& innerdiscussionPo.getTopicid().trim().length() > 0
						&& topicdata1.size() > 0) {
					// The quoted post is looked up by id; only its title is shown in the reply.
					final WeiboPo weiboPo = topicdata1.get(innerdiscussionPo
							.getTopicid());
					innerYinyong.setVisibility(View.VISIBLE);
					TextView innerYinyongTitle = (TextView) view
							.findViewById(R.id.innerYinyongTitle);
					innerYinyongTitle.setText(weiboPo.getTitle());
					innerYinyong.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// 跳转到引用的贴子
							Intent i = new Intent(activi, WeiboContent.class);
							i.putExtra("mid", innerdiscussionPo.getTopicid());
							activi.startActivity(i);
						}
					});
				}
				// 如果有菜谱
				if (innerdiscussionPo.getCaipuid() != null
						&& innerdiscussionPo.getCaipuid().trim().length() > 0
						&& caipudata1.size() > 0) {
					final ContentBean weiboPo = caipudata1.get(innerdiscussionPo
							.getCaipuid());
					innerCaipu.setVisibility(View.VISIBLE);
					TextView innerCaipuTitle = (TextView) view
							.findViewById(R.id.innerCaipuTitle);

					innerCaipuTitle.setText(weiboPo.getName());
					// Only the recipe title is clickable here, not the whole innerCaipu container.
					innerCaipuTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// 跳转到菜谱详情
							Intent i = new Intent(activi, RecipeDetail.class);
							i.putExtra("_id", weiboPo.getId());
							activi.startActivity(i);
						}
					});
				}

				innerLayout.addView(view);
			}
			// The "more" entry appears only outside the more-discussion screen and only when there
			// are more than three replies.
			if (isFromMoreDicussion == false && discussionPos.size() > 3) {
				final View moreView = inflater.inflate(
						R.layout.weibocontent_more, null);
				final TextView textView = (TextView) moreView
						.findViewById(R.id.more_text);
				textView.setText("更多" + discussionPos.size() + "条评论...");
				innerLayout.addView(moreView);
				moreView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(activi,
								WeiboContentMoreDiscussion.class);

						// The parent comment and both lookup maps are passed as JSON strings, with
						// wpo added last.
						Gson gson = new Gson();
						String pojson = gson.toJson(po);
						String caipudata1json = gson.toJson(caipudata1);
						String topicdata1json = gson.toJson(topicdata1);
						String wpojson = gson.toJson(wpo);

						i.putExtra("pojson", pojson);
						i.putExtra("caipudata1json", caipudata1json);
						i.putExtra("topicdata1json", topicdata1json);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("pojson", po);
						// putExtras merges the bundle into the extras, so the receiver finds the
						// Serializable comment under "pojson" rather than its JSON string.
						i.putExtras(mBundle);
						i.putExtra("wpojson", wpojson);

						activi.startActivity(i);
					}
				});
			}
		}

	}

	/**
	 * Requires discussionPo to have been set by a handler; it sends the post id and owner from wpo
	 * and the replied comment's id, uid and title.
	 */
	private void goToComment() {
		Intent intent = new Intent(activi, WeiboReply.class);
		intent.putExtra("mid", wpo.get("wpo").getId());
		intent.putExtra("uid", wpo.get("wpo").getUid());
		intent.putExtra("replyCid", discussionPo.getId());
		intent.putExtra("replyUid", discussionPo.getUid());

		intent.putExtra("usertitle", discussionPo.getUsertitle());
		activi.startActivityForResult(intent, DISCUSSION);

	}

	// 简单的处理@昵称：的内容
	private void highlight(String dis, StringBuffer sbu) {
		// For "hi @Tom:ok", a is 3 and doublePoint is 7. It appends "hi ", then the coloured
		// "@Tom", then ":". Because "ok" has no "@", it is appended as is. A remainder with "@" is
		// processed again recursively.
		int a = dis.indexOf("@");
		int doublePoint = dis.indexOf(":");
		if (doublePoint != -1 && a != -1 && a < doublePoint) {
			sbu.append(dis.substring(0, a));
			String first = dis.substring(a, doublePoint);
			setColor(first, sbu);
			sbu.append(":");
			String second = dis.substring(doublePoint + 1);
			int s = second.indexOf("@");
			if (s == -1) {
				sbu.append(second);
			} else {
				highlight(second, sbu);
			}
		} else {
			sbu.append(dis);
		}
	}

	private void setColor(String first, StringBuffer sbu) {
		// first always starts with "@", so a lastIndexOf of 0 means it holds no other "@". "@Tom"
		// is coloured, but "@A@B" is appended plain.
		int a = first.lastIndexOf("@");
		if (a == 0) {
			sbu.append("<font color=" + "\"" + "#007bc1" + "\"" + ">");
			sbu.append(first);
			sbu.append("</font>");
		} else {
			sbu.append(first);
		}
	}

	/**
	 * Wraps text in a font tag with a single-quoted colour value for Html.fromHtml.
	 */
	private String dealAtmeString(String text, String color) {
		return "<font color=" + "'" + color + "'" + ">" + text + "</font>";
	}

	private void dealView(final WeiboDiscussionPo po, int position, View rowView) {
		// 头像
		ImageView image = (ImageView) rowView.findViewById(R.id.userimage);
		// Avatars use "&type=2", and tapping one opens that user's page with uid and nickname.
		String imageUrl = api.getImageUrl(po.getPic(), "&type=2", activi);
		ImageLoader.getInstance().displayImage(imageUrl, image,
				getDisplayImageOptions());
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(activi, User.class);
				i.putExtra("id", po.getUid());
				i.putExtra("nickname", po.getUsertitle());
				activi.startActivity(i);
			}
		});

		// 楼层号
		TextView floorView = (TextView) rowView.findViewById(R.id.floor);
		try {
			// If the position is past the end of the list, the exception is swallowed and the
			// floor text is left unchanged.
			if (floorArrayList.size() > 0) {
				String floor = ((" " + floorArrayList.get(position) + "F "));
				floorView.setText(floor);
			}
		} catch (Exception e) {
		}

		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(po.getUsertitle());

		TextView timeView = (TextView) rowView.findViewById(R.id.time);
		// Drops the first five characters of the time string; a shorter string throws here, and
		// nothing catches it.
		timeView.setText(po.getDistime().substring(5));

		// 微博内容（评论）
		TextView discussionView = (TextView) rowView.findViewById(R.id.content);
		weibotextString = po.getDiscussion().toString();
		// The stored text encodes angle brackets as the words "leftecook" and "rightecook". They
		// are restored before tag parsing, and "<br>" becomes a newline.
		weibotextString = weibotextString.replaceAll("leftecook", "<");
		weibotextString = weibotextString.replaceAll("rightecook", ">");
		weibotextString = weibotextString.replaceAll("<br>", "\n");
		// A fresh list per row is needed because checkWeiboStyle only appends.
		stringMaps = new ArrayList<Map<String, String>>();
		checkWeiboStyle(weibotextString);
		// Built after parsing, so the spannable holds the stripped text that the recorded ranges
		// refer to.
		SpannableString msp = new SpannableString(weibotextString);
		for (int i = 0; i < stringMaps.size(); i++) {
			// A bad range, such as end -1 when a closing tag was missing, makes setSpan throw;
			// only that style is skipped.
			try {
				Map<String, String> map = stringMaps.get(i);
				msp = setWeiboStyle(msp, map);
			} catch (Exception e) {
			}
		}

		discussionView.setText(msp);
	}

	protected void addMoreView(final WeiboDiscussionPo po, View rowView,
			LinearLayout quoteList, LinearLayout recipeList) {
		// 判断是否有引用话题
		if (po.getTopicid() != null && po.getTopicid().trim().length() > 0
				&& topicdata1.size() > 0) {
			// 如果有
			if (po.getTopicid() != null && po.getTopicid().length() > 0) {
				quoteList.removeAllViews();
				quoteList.setVisibility(View.VISIBLE);

				final WeiboPo weiboPo = topicdata1.get(po.getTopicid());
				// Renders the quoted post into quoteList with the fixed size, blue colour and " 引
				// " label that TopicAndCaipu expects.
				topicAndCaipu.setForwardView(weiboPo, quoteList, 210, Color
						.rgb(0, 138, 255), " 引 ");
				quoteList.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 跳转到引用的贴子
						Intent i = new Intent(activi, WeiboContent.class);
						i.putExtra("mid", po.getTopicid());
						activi.startActivity(i);
					}
				});
			}

		}
		// 判断是否有引用菜谱
		if (po.getCaipuid() != null && po.getCaipuid().trim().length() > 0
				&& caipudata1.size() > 0) {
			recipeList.removeAllViews();
			recipeList.setVisibility(View.VISIBLE);
			// The recipe card is built by TopicAndCaipu from the bean looked up by caipuid.
			topicAndCaipu.setTopRepiceView(caipudata1.get(po.getCaipuid()),
					false, recipeList);
		}

		// 如果有图片
		if (po.getImageid() != null && po.getImageid().trim().length() > 0) {
			ImageView photo = (ImageView) rowView.findViewById(R.id.imageView);
			photo.setVisibility(View.VISIBLE);
			// 获取图片的高和宽
			String line = api.getImageSizeByid(po.getImageid(), activi);
			ImageSize imageSize = JsonToObject.jsonToImageSize(line);
			// Without size data, the view keeps its layout params.
			if (imageSize != null) {
				// The photo is five sixths of screen width and scaled by height over width. With
				// wScreen 1080 and a 600-high, 800-wide image, that gives 900 × 675.
				double highphotod = wScreen * 5 / (1.0 * 6)
						* ((1.0 * imageSize.getHigh()) / (1.0 * imageSize
								.getWidth()));
				ViewGroup.LayoutParams params = photo.getLayoutParams();
				params.height = (int) highphotod;
				params.width = (int) (wScreen * 5 / (1.0 * 6));
				photo.setLayoutParams(params);
			}

			String urlString = api.getImageUrl(po.getImageid(), "&type=3",
					activi);
			ImageLoader.getInstance().displayImage(urlString, photo,
					getDisplayImageOptions());
			photo.setVisibility(View.VISIBLE);
		}
	}
}
