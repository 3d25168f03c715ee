/*
 * Binds DiscussionPo comments to rows that show the poster's avatar, name, shortened time and
 * text, an optional floor label, and optional quoted-topic, recipe and photo blocks. getView hides
 * the three optional blocks on every row; dealView then fills the fixed fields and addMoreView
 * reveals only the blocks this comment refers to. Quoted topics and recipes are looked up by id in
 * the maps passed to the constructor and drawn by one shared TopicAndCaipu. The comment icon opens
 * a delete popup when a local user exists and the login screen otherwise.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.popwindow.DeleteCommentCollection;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.user.User;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.TopicAndCaipu;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionDiscussionAdapter extends BelrivelArrayAdapter<DiscussionPo>{

	private Activity activi;
	private LayoutInflater inflater;

	private int disWidth;

	/**
	 * The photo width in pixels is the getwDip width less 20, converted by dip2px; photo heights
	 * are scaled from it.
	 */
	private int standardWidth;

	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	/**
	 * Floor labels matched to list positions. The first constructor leaves this list empty, which
	 * turns the labels off.
	 */
	private ArrayList<String> floorArrayList = new ArrayList<String>();


	private Map<String, cn.belrivel.bean.ContentBean> caipudata1;
	private Map<String, WeiboPo> topicdata1;
	private Map<String, WeiboPo> wpo;
	/**
	 * A comment icon click sets this to that row's item just before the delete popup is built.
	 */
	private DiscussionPo discussionPo;
	private Api api;

	private TopicAndCaipu topicAndCaipu;


	public CollectionDiscussionAdapter(Activity activi,
			List<DiscussionPo> objects,
			Map<String, cn.belrivel.bean.ContentBean> caipudata,
			Map<String, WeiboPo> topicdata, Map<String, WeiboPo> wpoo) {
		super(activi, 0, objects);
		this.activi = activi;
		api = new Api();
		this.inflater = ((Activity) getContext()).getLayoutInflater();
		this.caipudata1 = caipudata;
		this.topicdata1 = topicdata;
		this.wpo = wpoo;

		topicAndCaipu = new TopicAndCaipu(inflater,activi,getDisplayImageOptions());
		DisplayTool dt = new DisplayTool(activi);
		disWidth = dt.getwDip();
		standardWidth = dt.dip2px(disWidth-20);
	}


	public CollectionDiscussionAdapter(Activity activi,
									   List<DiscussionPo> objects,
									   Map<String, cn.belrivel.bean.ContentBean> caipudata,
									   Map<String, WeiboPo> topicdata, Map<String, WeiboPo> wpoo,
									   ArrayList<String> floor) {
		super(activi, 0, objects);
		this.activi = activi;
		api = new Api();
		this.inflater = ((Activity) getContext()).getLayoutInflater();
		this.caipudata1 = caipudata;
		this.topicdata1 = topicdata;
		this.floorArrayList = floor;
		this.wpo = wpoo;
		topicAndCaipu = new TopicAndCaipu(inflater,activi,getDisplayImageOptions());
		DisplayTool dt = new DisplayTool(activi);
		disWidth = dt.getwDip();
		standardWidth = dt.dip2px(disWidth-20);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dis_item, null);
		}
		final DiscussionPo po = getItem(position);

		ImageView comment = (ImageView) convertView.findViewById(R.id.comment);
		// The row position is stored as the icon's content description; the click handler itself
		// uses the captured item.
		comment.setContentDescription(""+position);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discussionPo = po;
				GetUser gu = new GetUser(activi);
				UsersPo usersPo = gu.selectUserFromPhone();//获取本地用户
				if (usersPo != null) {
					DeleteCommentCollection deleteComment = new DeleteCommentCollection(activi,discussionPo,wpo);
					deleteComment.showTopWindow();
				} else {
					Intent i = new Intent(activi, LoginActivity.class);
					// Login is started for a result with request code 1111, and the delete popup
					// is not opened on this path.
					activi.startActivityForResult(i, 1111);
				}
			}
		});

		LinearLayout quoteList = (LinearLayout)convertView.findViewById(R.id.quoteList);
		quoteList.setVisibility(View.GONE);
		LinearLayout recipeList = (LinearLayout)convertView.findViewById(R.id.recipeList);
		recipeList.setVisibility(View.GONE);
		ImageView photo = (ImageView)convertView.findViewById(R.id.imageView);
		photo.setVisibility(View.GONE);
		dealView(po, position, convertView);
		addMoreView(po, convertView, quoteList, recipeList);
		return convertView;
	}

	private void dealView(final DiscussionPo po, int position, View rowView) {

		ImageView image = (ImageView)rowView.findViewById(R.id.userimage);
		String imageUrl = api.getImageUrl(po.getPic(),"&type=2",activi);
		ImageLoader.getInstance().displayImage(imageUrl, image,getDisplayImageOptions());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activi, User.class);
				i.putExtra("id", po.getUid());
				i.putExtra("nickname", po.getUsertitle());
				activi.startActivity(i);
			}
		});

		TextView floorView = (TextView)rowView.findViewById(R.id.floor);
		try{
			if(floorArrayList.size()>0){
				// For example a stored label "3" shows as " 3F ". A position past the end of the
				// list throws, and the empty catch leaves the label unchanged.
				String floor = " "+ floorArrayList.get(position)+"F ";
				floorView.setText(floor);
			}
		}catch (Exception e){

		}

		TextView nameView = (TextView)rowView.findViewById(R.id.name);
		nameView.setText(po.getUsertitle());

		TextView timeView = (TextView)rowView.findViewById(R.id.time);
		// Drops the first five characters of the time string; a string shorter than five
		// characters throws StringIndexOutOfBoundsException.
		timeView.setText(po.getDistime().substring(5));

		TextView discussionView = (TextView)rowView.findViewById(R.id.content);
		discussionView.setText(po.getDiscussion());

	}

	protected void addMoreView(final DiscussionPo po,
							   View rowView, LinearLayout quoteList, LinearLayout recipeList) {
		// The quote block needs both a non-blank topic id and a non-empty topic map; the entry is
		// then fetched from that map by the same id.
		if (po.getTopicid() != null && po.getTopicid().trim().length() > 0
				&& topicdata1.size() > 0) {
			quoteList.removeAllViews();
			quoteList.setVisibility(View.VISIBLE);
			WeiboPo weiboPo = topicdata1.get(po.getTopicid());
			topicAndCaipu.setForwardView(weiboPo,quoteList,210, Color.rgb(0, 138, 255),
					" 引 ");
			quoteList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i =new Intent(activi,WeiboContent.class);
					i.putExtra("mid",po.getTopicid());
					activi.startActivity(i);
				}
			});
		}
		// Recipe blocks follow the same rule using the recipe id and the recipe map, but get no
		// click handler.
		if (po.getCaipuid() != null && po.getCaipuid().trim().length() > 0
				&& caipudata1.size() > 0) {
			recipeList.removeAllViews();
			recipeList.setVisibility(View.VISIBLE);
			topicAndCaipu.setRepiceView(caipudata1.get(po.getCaipuid()),recipeList, 210,false, Color.rgb(79,
							160, 0), " 菜 ");
		}
		if (po.getImageid() != null
				&& po.getImageid().trim().length() > 0) {
			ImageView photo = (ImageView)rowView.findViewById(R.id.imageView);
			photo.setVisibility(View.VISIBLE);
			String urlString = null;

			// The size record for the image id is fetched and parsed into ImageSize. When parsing
			// yields null, the photo keeps its current layout size and only the URL load happens.
			String line = api.getImageSizeByid(po.getImageid(),activi);
			ImageSize imageSize = JsonToObject.jsonToImageSize(line);
			if(imageSize != null){

				// The height keeps the source aspect ratio at standardWidth; for example
				// standardWidth 1000 and an image 800 wide and 600 high give 750. A zero width
				// makes the ratio infinite, which the int cast turns into Integer.MAX_VALUE, or 0
				// when the height is zero as well.
				double highphotod= standardWidth*(1.0000*imageSize.getHigh()/(1.0000*imageSize.getWidth()));

				android.view.ViewGroup.LayoutParams params = photo
						.getLayoutParams();
				params.height = (int)highphotod;
				params.width = standardWidth;

			}

			// The photo passes &type=3 to getImageUrl, while the avatar in dealView passes
			// &type=2.
			urlString = api.getImageUrl(po.getImageid(),"&type=3",activi);

			ImageLoader.getInstance().displayImage(urlString,
					photo,getDisplayImageOptions());
			photo.setVisibility(View.VISIBLE);// 显示图片
		}
	}



}
