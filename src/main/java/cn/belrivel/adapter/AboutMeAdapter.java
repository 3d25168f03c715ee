/*
 * Builds each row of a list about the user's posts (replies, likes and mentions) from AboutMePo
 * entries. It finds the post, the reply and the liking user in three lookup maps the caller
 * supplies. getView inflates or reuses a row, hides its optional sections, then calls dealView,
 * which fills the header through dealString and the post summary through dealUrl and
 * stringBuilder. Tapping the comment icon opens the reply screen through goToComment, and a long
 * press shows a deletion window. The flag field is shared by dealUrl and dealView, so dealView
 * clears it before each call to dealUrl.
 */
package cn.belrivel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.AboutMePo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.popwindow.DeleteComment;
import cn.belrivel.ui.weibo.WeiboReply;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与我相关的adapter
 * 
 */
@SuppressLint("NewApi")
public class AboutMeAdapter extends BelrivelArrayAdapter<AboutMePo> {

	/**
	 * Taken from the hosting activity in the constructor and used to inflate community_items rows.
	 */
	private LayoutInflater inflater;
	/**
	 * Supplies getwScreen() and dip2px(), which size the post image.
	 */
	private cn.belrivel.util.DisplayTool dt;
	/**
	 * Set to 1 by dealUrl when it removed at least one link, and read when deciding on the "引"
	 * tag. It is reset to 0 for each row.
	 */
	private int flag = 0;
	/**
	 * Discussions keyed by AboutMePo id. The constructor swaps this empty map for the caller's
	 * map, so changes the caller makes later show on the next getView.
	 */
	private Map<String, WeiboDiscussionPo> disMap = new HashMap<String, WeiboDiscussionPo>();
	/**
	 * Users keyed by AboutMePo ruid, read only for rows whose rmessageid is "12".
	 */
	private Map<String, UserWeiboPo> userMap = new HashMap<String, UserWeiboPo>();
	/**
	 * Posts keyed by messageid for type "1" entries and by rmessageid for all other types.
	 */
	private Map<String, WeiboPo> weiboPos = new HashMap<String, WeiboPo>();
	private DateSet dateSet = new DateSet();
	/**
	 * Captured once when the adapter is built, so every relative time is measured against that
	 * moment, not against when the row is drawn.
	 */
	private String timeString = dateSet.getDate();// 当前时间
	/**
	 * Request code for startActivityForResult, which lets the activity's result callback tell a
	 * return from the reply screen apart.
	 */
	private int DISCUSSION = 5;
	private Activity activity;
	/**
	 * Static, so it is shared by every AboutMeAdapter and outlives any one instance; the
	 * constructor creates it only the first time. Post ids in it get the enjoyed icon.
	 */
	private static ArrayList<String> enjoyIdList = null;

	public AboutMeAdapter(Activity a, List<AboutMePo> newsList,
			Map<String, WeiboDiscussionPo> disMap, Map<String, UserWeiboPo> userMap, Map<String, WeiboPo> weiboPos) {
		super(a, 0, newsList);
		this.activity = a;
		this.inflater = ((Activity) getContext()).getLayoutInflater();
		dt = new DisplayTool(getContext());
		this.disMap = disMap;
		this.userMap = userMap;
		this.weiboPos = weiboPos;
		if (enjoyIdList == null) {
			enjoyIdList = new ArrayList<String>();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AboutMePo aboutMePo = getItem(position);
	
		// Rows are reused without a view holder, so every findViewById below runs on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.community_items, null);
		}

		/** 找到控件 */
		RelativeLayout relayout = (RelativeLayout) convertView.findViewById(R.id.relayout);
		// A recycled row keeps the visibility its last entry left, so each optional section is
		// reset here and dealView turns on only what the current entry needs.
		relayout.setVisibility(View.VISIBLE);
		LinearLayout lilayout = (LinearLayout) convertView.findViewById(R.id.lilayout);
		lilayout.setVisibility(View.VISIBLE);

		LinearLayout toplinLayout = (LinearLayout) convertView.findViewById(R.id.toplinLayout);
		toplinLayout.setVisibility(View.GONE);

		LinearLayout imageViewLayout = (LinearLayout) convertView
				.findViewById(R.id.imageViewLayout);
		imageViewLayout.setVisibility(View.GONE);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

		RelativeLayout forwardLayout = (RelativeLayout) convertView
				.findViewById(R.id.forwardLayout);
		RelativeLayout commentLayout = (RelativeLayout) convertView
				.findViewById(R.id.commentLayout);
		RelativeLayout enjoyLayout = (RelativeLayout) convertView.findViewById(R.id.enjoyLayout);
		forwardLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);
		enjoyLayout.setVisibility(View.GONE);

		TextView timestring = (TextView) convertView.findViewById(R.id.timestring);
		timestring.setVisibility(View.GONE);

		dealView(convertView, imageView, aboutMePo, 200);


		return convertView;
	}

	/** 数据处理 */
	private void dealView(View convertView, ImageView imageView, final AboutMePo aboutMePo,
			int imageWid) {
		WeiboPo po = new WeiboPo();
		final ImageView commentImage = (ImageView) convertView.findViewById(R.id.commentImage);
		// Hidden first because a reused row may still show the icon from an earlier entry.
		commentImage.setVisibility(View.GONE);
		// Type "1" entries find the post by messageid and may carry a discussion. Rows whose
		// rmessageid is "12" get the liked phrase from dealString instead of a reply, and no
		// comment icon.
		if ("1".equals(aboutMePo.getType())) {
			po = weiboPos.get(aboutMePo.getMessageid());
			// Click opens the reply screen and long click offers deletion, both for the discussion
			// stored under this entry's id, so a row whose discussion is missing offers neither.
			if (!"12".equals(aboutMePo.getRmessageid()) && disMap.get(aboutMePo.getId()) != null) {
				commentImage.setVisibility(View.VISIBLE);
				commentImage.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
					WeiboDiscussionPo discussionPo = new WeiboDiscussionPo();
					try {
						discussionPo = disMap.get(aboutMePo.getId());
					} catch (Exception e) {}
					HashMap<String, WeiboPo> wpo = new HashMap<String, WeiboPo>();
					wpo.put("wpo", weiboPos.get(aboutMePo.getMessageid()));
					goToComment(activity,discussionPo,wpo);
				}});
				commentImage.setOnLongClickListener(new View.OnLongClickListener() {@Override public boolean onLongClick(View v) {
					WeiboDiscussionPo discussionPo = new WeiboDiscussionPo();
					try {
						discussionPo = disMap.get(aboutMePo.getId());
					} catch (Exception e) {}
					HashMap<String, WeiboPo> wpo = new HashMap<String, WeiboPo>();
					wpo.put("wpo", weiboPos.get(aboutMePo.getMessageid()));
					DeleteComment deleteComment = new DeleteComment(activity,discussionPo,wpo);
					deleteComment.showTopWindow();
					return true;
				}});
			}
		} else {
			// Other types, such as the "2" mention rows, find the post by rmessageid.
			po = weiboPos.get(aboutMePo.getRmessageid());
		}

		TextView username = (TextView) convertView.findViewById(R.id.username);
		username.setText(po.getNickname());
		
		TextView timestring = (TextView) convertView.findViewById(R.id.timestring);
		// When ttime is null or empty, the time label stays hidden as getView left it.
		if(aboutMePo.getTtime() != null && aboutMePo.getTtime().length() > 0){
			timestring.setVisibility(View.VISIBLE);
			String at = aboutMePo.getTtime();
			timestring.setText("回复： " + dateSet.date_different(timeString, at));
		}

		TextView atme = (TextView) convertView.findViewById(R.id.atme);
		atme.setVisibility(View.VISIBLE);
		dealString(aboutMePo, atme);

		TextView weibo = (TextView) convertView.findViewById(R.id.weibo);
		// A disabled value other than "0" shows only the deleted notice, and counts and image stay
		// hidden from getView's reset.
		if (po.getDisabled().equals("0")) {
			
			String weiboString = "";
			weiboString = po.getWeibo();
			// Cleared before dealUrl so that a link found in an earlier row does not add the 引 tag
			// here.
			flag = 0;
			// A non-empty title replaces the body, and links are stripped only from the body, so a
			// titled post never sets flag.
			if (!po.getTitle().equals("")) {
				weiboString = po.getTitle();
			} else {
				weiboString = dealUrl(weiboString, convertView);//有链接处理链接的
			}

			// The length test trims but the cut does not: a 40-character body becomes its first 28
			// characters plus "...", 31 characters in all.
			if (weiboString != null && weiboString.trim().length() > 28) {
				weiboString = weiboString.substring(0, 28) + "...";
			}

			// Holds one color per tag, in the order the tags are appended to forshort, so color i
			// pairs with the i-th tag.
			List<Object> list = new ArrayList<Object>();
			String forshort = "";
			
			/** 有collectionid时加“辑”标签 */
			if (!po.getCollectionid().equals("")) {
				list.add(Color.rgb(255, 118, 0));
				forshort = forshort + " 辑  ";
			}
			
			/** 有mid或含链接时加“引”标签 */
			if ((po.getMid() != null && !po.getMid().equals("")) || flag == 1) {
				list.add(Color.rgb(0, 138, 255));
				forshort = forshort + " 引  ";
			}
			
			/** 有菜谱列表时加“菜”标签 */
			if (!po.getList().equals("")) {
				list.add(Color.rgb(79, 160, 0));
				forshort = forshort + " 菜  ";
			}
			
			/** 把标签拼接在话题前面 */
			weiboString = forshort + weiboString;
			SpannableStringBuilder style=new SpannableStringBuilder(weiboString);
			// Each tag is four characters (space, label, two spaces), so tag i spans [i*4, i*4+3):
			// the label with a space on each side, with the fourth space left unstyled as a gap.
			// With 辑 and 引 the spans are [0,3) and [4,7).
			for (int i = 0; i < list.size(); i++) {
				stringBuilder(style, (Integer) list.get(i),i*4, i*4+2+1);//标签设为白字彩底
			}
			weibo.setText(style);

			final TextView forward = (TextView) convertView.findViewById(R.id.forward);
			final TextView comment = (TextView) convertView.findViewById(R.id.comment);
			final TextView enjoy = (TextView) convertView.findViewById(R.id.enjoy);
			RelativeLayout forwardLayout = (RelativeLayout) convertView
					.findViewById(R.id.forwardLayout);
			RelativeLayout commentLayout = (RelativeLayout) convertView
					.findViewById(R.id.commentLayout);
			RelativeLayout enjoyLayout = (RelativeLayout) convertView.findViewById(R.id.enjoyLayout);
			final ImageView enjoyImg = (ImageView) enjoyLayout.findViewById(R.id.enjoyImg);
			// The icon is set on both branches so a reused row never keeps another post's state.
			if(enjoyIdList.contains(po.getId())){
				enjoyImg.setBackgroundResource(R.drawable.enjoyed);
			}else{
				enjoyImg.setBackgroundResource(R.drawable.enjoy);
			}
			
			final TextView terminal = (TextView) convertView.findViewById(R.id.terminal);
	
			// Each count section appears only for a value above zero; zero leaves it hidden.
			if (po.getForward() > 0) {//转发数量
				forwardLayout.setVisibility(View.VISIBLE);
				forward.setText(po.getForward()+"");
			}
			if (po.getComment() > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				comment.setText(po.getComment()+"");
			}
			if (po.getEnjoy() > 0) {
				enjoyLayout.setVisibility(View.VISIBLE);
				enjoy.setText(po.getEnjoy()+"");
			}
			// Terminal codes 1 to 4 pick a source label, and any other code falls back to the
			// Android label.
			if(po.getTerminal()==1){
				terminal.setText("来自ecook.cn");
			}else if(po.getTerminal()==2){
				terminal.setText("来自Android客户端");
			}else if(po.getTerminal()==3){
				terminal.setText("来自iPhone客户端");
			}else if(po.getTerminal()==4){
				terminal.setText("来自iPad客户端");
			}else{
				terminal.setText("来自Android客户端");
			}

			// A picid of one character or less counts as no image, so the image block stays
			// hidden.
			if (po.getPicid() != null && po.getPicid().length() > 1) {
				final String imageUrl = Constant.RECIPEPIC + po.getPicid() + ".jpg!s3";

				LinearLayout imageViewLayout = (LinearLayout) convertView
						.findViewById(R.id.imageViewLayout);
				imageViewLayout.setVisibility(View.VISIBLE);

				ViewGroup.LayoutParams imageViewlp = imageView.getLayoutParams();
				// Height and width are set equal, to a third of the screen width less
				// dip2px(10.0), by changing the existing layout params in place.
				imageViewlp.height = dt.getwScreen() / 3 - dt.dip2px(10.0);
				imageViewlp.width = dt.getwScreen() / 3 - dt.dip2px(10.0);
				imageView.setPadding(0, 0, 10, 0);

				ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
			}

		} else {
			weibo.setText("该话题已被删除");
		}

	}
	
	/**
	 * 跳转到评论页
	 * @param activity
	 * @param cpo
	 * @param wpo
	 */
	private void goToComment(Activity activity,WeiboDiscussionPo cpo,Map<String, WeiboPo> wpo){
		// The post id and owner come from the "wpo" entry, and the reply target's id, owner and
		// title come from the discussion. The result returns to the activity under request code
		// DISCUSSION.
		Intent todiss = new Intent(activity, WeiboReply.class);
		todiss.putExtra("mid", wpo.get("wpo").getId());
		todiss.putExtra("uid", wpo.get("wpo").getUid());
		todiss.putExtra("replyCid", cpo.getId());
		todiss.putExtra("replyUid", cpo.getUid());
		todiss.putExtra("usertitle",cpo.getUsertitle());
		activity.startActivityForResult(todiss,DISCUSSION);
	}

	/**
	 * 处理提示语
	 */
	private void dealString(AboutMePo aboutMePo, TextView atmeView) {
		String text = null;
		
		if ("1".equals(aboutMePo.getType())) {
			// Like rows show the liker's title from userMap, looked up by ruid, followed by a grey
			// phrase.
			if ("12".equals(aboutMePo.getRmessageid())) {
				text = userMap.get(aboutMePo.getRuid()).getTitle();
				atmeView.setText(Html.fromHtml(dealAtmeString(text, "#C17D0D")
						+ dealAtmeString("喜欢了你的话题", "#888888")));
			} else {
				WeiboDiscussionPo discussionPo = new WeiboDiscussionPo();
				try {
					discussionPo = disMap.get(aboutMePo.getId());
					// Any failure in this block, such as a missing discussion, falls to the catch
					// and clears the text.
					String texString = discussionPo.getUsertitle();
					String discussionText = discussionPo.getDiscussion().toString();
					StringBuffer sbu = new StringBuffer();
					sbu.append(dealAtmeString(texString, "#C17D0D"));
					// Text without '@' is appended as it is; otherwise highlight colors each @name
					// up to its ':'.
					if (discussionText.indexOf("@") == -1) {
						sbu.append(discussionText);
					} else {
						highlight(discussionText, sbu);
					}
					// The assembled string is HTML, so the font tags from dealAtmeString and
					// setColor become colored spans.
					Spanned style=Html.fromHtml(sbu.toString());
					atmeView.setText(style);
				} catch (Exception e) {
					// A missing discussion, or one that fails to highlight, keeps no text of the row's last entry.
					atmeView.setText("");
				}
			}

		} else if ("2".equals(aboutMePo.getType())) {
			// Mention rows show a fixed phrase, and any other type keeps whatever text the view
			// already had.
			text = "同时提到了你";
			atmeView.setText(text);
		}
	}

	/**
	 处理评论字符串,递归直到最后一个名字
	 */
	private void highlight(String dis, StringBuffer sbu) {
		// Splits at the first '@' and the first ':' after it. For "re@A:hi @B:ok" it emits "re", a
		// colored "@A", ":", then recurses on "hi @B:ok". With no ':' the rest is appended unchanged.
		int a = dis.indexOf("@");
		int doublePoint = dis.indexOf(":", a);
		String second = "";
		if (doublePoint != -1) {
			sbu.append(dis.substring(0, a));
			String first = dis.substring(a, doublePoint);
			setColor(first, sbu);
			sbu.append(":");
			second = dis.substring(doublePoint + 1);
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
	
	/**
	 * 设置字体颜色
	 * @param first
	 * @param sbu
	 */
	private void setColor(String first, StringBuffer sbu) {
		// Colors a segment only when its last '@' is its first character. "@A" is colored, but
		// "@A@B" has its last '@' at index 2 and stays plain.
		int a = first.lastIndexOf("@");
		if (a == 0) {
			sbu.append("<font color=\"#C17D0D\">");
			sbu.append(first);
			sbu.append("</font>");
		} else {
			sbu.append(first);
		}
	}

	/**
	 * 处理标签样式
	 * @param text
	 * @param color
	 * @return
	 */
	private String dealAtmeString(String text, String color) {
		// Single quotes wrap the color value inside the font tag that Html.fromHtml reads.
		return "<font color=" + "'" + color + "'" + ">" + text + "</font>";
	}

	//标签设置
	private void stringBuilder(SpannableStringBuilder style,int color,int start,int end) {
		// The true argument makes 15 a dip size, and each span covers only its own start-to-end
		// range.
		style.setSpan(new AbsoluteSizeSpan(15, true), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //字号大小设置15dp
		style.setSpan(new ForegroundColorSpan(Color.WHITE), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体白色
		style.setSpan(new BackgroundColorSpan(color), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	}
	
	/**
	 * 自定义toast
	 */
	protected void showToast(String t) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(t);
		// Shows the toast layout in place of the default toast view, for the short duration.
		Toast toast = new Toast((Activity) getContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	private View inflateView(int resource) {//@return The newly inflated view.
		// Gets an inflater from the system service rather than the inflater field, and inflates
		// with no parent.
		LayoutInflater vi = (LayoutInflater) ((Activity) getContext())
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	private String dealUrl(String weiboString,View convertView) {
		String regex = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(weiboString);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, "");
			flag = 1;
		}
		// Adds the text after the last match, or the whole input when nothing matched.
		matcher.appendTail(sb);
		return sb.toString();
		
	}
}
