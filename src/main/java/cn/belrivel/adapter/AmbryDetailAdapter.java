/*
 * Lists AmbryCommentPo comments, each with an avatar, relative time, text and a like count with a
 * heart. getView binds a row, records its heart and count views by position, and tags the count
 * with the comment id. Tapping the heart of a comment not yet liked copies those views into
 * tempTextV and tempImage and starts UserEnjoyTask. The task sends the like in the background and
 * records the outcome in the caller's commentMap. It then raises the count and reddens the heart,
 * or shows the server message. numMap keeps the raised count, so later binds of a liked comment
 * show it.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.AmbryCommentPo;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名字：AmbryDetailAdapter 中文意思：名录所有留言
 * 
 */
public class AmbryDetailAdapter extends BelrivelArrayAdapter<AmbryCommentPo> {

	/**
	 * Holds only the holder of the row being bound; listeners capture the comment and position,
	 * not this field.
	 */
	private ViewHolder viewHolder;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Caller-owned map from comment id to liked state: true turns the heart red and blocks another
	 * request. UserEnjoyTask writes to it from its background thread.
	 */
	private Map<String, Boolean> commentMap;
	/**
	 * These point to the views of the most recently tapped row. Each task copies them when it is
	 * created and updates them only while they still show its comment.
	 */
	private TextView tempTextV;
	private ImageView tempImage;
	/**
	 * Keyed by position as a string and overwritten whenever a position is rebound, so each holds
	 * the views last bound for that position.
	 */
	private Map<String, ImageView> imageViewMap = new HashMap<String, ImageView>();
	private Map<String, TextView> textViewMap = new HashMap<String, TextView>();
	private Api api = new Api();
	// 保存点赞后的点赞数，回到adapter后显示
	private Map<String, String> numMap = new HashMap<String, String>();

	public AmbryDetailAdapter(Context c, List<AmbryCommentPo> cList,Map<String, Boolean> commentMap) {
		super(c, 0, cList);
		context = c;
		inflater = ((Activity) getContext()).getLayoutInflater();
		this.commentMap = commentMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AmbryCommentPo ambryCommentPo = getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ambry_detail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userimage = (CircleImageView) convertView.findViewById(R.id.userimage);
			viewHolder.username = (TextView) convertView.findViewById(R.id.username);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.timestring);
			viewHolder.enjoyLayout = (RelativeLayout) convertView.findViewById(R.id.enjoyLayout);
			viewHolder.enjoyImg = (ImageView) convertView.findViewById(R.id.enjoyImg);
			viewHolder.enjoyTv = (TextView) convertView.findViewById(R.id.enjoy);
			viewHolder.commentContentTv = (TextView) convertView.findViewById(R.id.commentContent);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The relative time is computed against the current moment on every bind.
		DateSet dateSet = new DateSet();
		String newtime = dateSet.getDate();
		String oldtime = ambryCommentPo.getAddtime();
		String timeDes = dateSet.date_different(newtime, oldtime);
		viewHolder.timeTv.setText(timeDes);
		viewHolder.username.setText(ambryCommentPo.getUsernickname());
		viewHolder.commentContentTv.setText(ambryCommentPo.getContent());
		viewHolder.enjoyTv.setText(ambryCommentPo.getCommentlikecount());
		if (ambryCommentPo.getUserimageid() != null && ambryCommentPo.getUserimageid().length() > 0) {
			String imageUrl = Constant.RECIPEPIC + ambryCommentPo.getUserimageid()+ ".jpg!s3";
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder.userimage, getDisplayImageOptions());
		} else {
			ImageLoader.getInstance().displayImage(null, viewHolder.userimage, getDisplayImageOptions());
		}
		// 每次显示之前默认点赞为灰色红心
		viewHolder.enjoyImg.setImageResource(R.drawable.item_guanzhu);
		viewHolder.enjoyTv.setTextColor(context.getResources().getColor(R.color.grey));

		// 时刻保存每一个图片和文本，以便当图片或文本改变及使用全局变量使用
		imageViewMap.put(position + "", viewHolder.enjoyImg);
		textViewMap.put(position + "", viewHolder.enjoyTv);
		// The comment id tag lets onPostExecute tell whether this count view still shows the same
		// comment after the row is recycled.
		viewHolder.enjoyTv.setTag(ambryCommentPo.getId());

		// 如果点赞之后再回到adapter则显示红心;每次显示都进行判断
		if (commentMap != null && commentMap.size() > 0) {
			// Both null and false keep the grey default set above.
			if (commentMap.get(ambryCommentPo.getId()) != null	&& commentMap.get(ambryCommentPo.getId())) {
				viewHolder.enjoyImg.setImageResource(R.drawable.item_guanzhu_red);
				viewHolder.enjoyTv.setTextColor(context.getResources().getColor(R.color.red));
				if (numMap.get(ambryCommentPo.getId()) != null) {
					viewHolder.enjoyTv.setText(numMap.get(ambryCommentPo.getId()));
				}
			}
		}
		viewHolder.enjoyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips comments already liked; a comment marked false after a failed request can
				// be tapped again.
				if (!Boolean.TRUE.equals(commentMap.get(ambryCommentPo.getId()))) {
					tempTextV = textViewMap.get(position + "");
					tempImage = imageViewMap.get(position + "");
					// 使用异步请求服务器，如果点赞成功使红心变为红色
					UserEnjoyTask userEnjoyTask = new UserEnjoyTask(ambryCommentPo.getId());
					userEnjoyTask.execute();
				}
			}
		});
		return convertView;
	}

	/**
	 * 内部存储ViewHolder模型，提高效率
	 */
	private class ViewHolder {
		private CircleImageView userimage; // 用户头像
		private TextView username;// 用户名字
		private TextView timeTv;// 评论时间
		private RelativeLayout enjoyLayout; // 点赞整体布局
		private ImageView enjoyImg; // 点赞图片
		private TextView enjoyTv; // 点赞数目
		private TextView commentContentTv; // 评论内容

	}

	/**
	 * 异步点赞任务，返回服务器的结果
	 */
	private class UserEnjoyTask extends	AsyncTask<Integer, Integer, cn.belrivel.bean.Result> {
		private String id;
		/**
		 * Field initializers run in the constructor before id is assigned, copying the adapter's
		 * current views and the count text shown when the heart was tapped.
		 */
		private TextView tempTextV = AmbryDetailAdapter.this.tempTextV;
		private ImageView tempImage = AmbryDetailAdapter.this.tempImage;
		private String countText = tempTextV != null ? tempTextV.getText().toString() : "";

		public UserEnjoyTask(String id) {this.id = id;}

		@Override
		protected void onPreExecute() {}

		@Override
		protected cn.belrivel.bean.Result doInBackground(Integer... params) {
			cn.belrivel.bean.Result result = null;
			try {
				// Checked again because two taps can each start a task before either one marks the
				// comment.
				if (!Boolean.TRUE.equals(commentMap.get(id))) {
					// 向服务器发出点赞请求
					String resultString = api.addLikecomment(id, context);
					result = JsonToObject.jsonToNewResult(resultString);
					// State 1 is success. Any other state, or a null parse result, marks the
					// comment false.
					if (result != null && result.getState() == 1) {//点赞成功
						commentMap.put(id, true);
					} else {commentMap.put(id, false);}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On an exception the map may stay unmarked, and an empty Result is returned, so
				// onPostExecute takes the toast branch.
				result = new cn.belrivel.bean.Result();
			}
			return result;
		}

		@Override
		protected void onPostExecute(cn.belrivel.bean.Result result) {
			try {
				// A row now showing another comment is left untouched; the count is still kept.
				if (tempTextV != null && !id.equals(tempTextV.getTag())) {
					// A detached view starts from the snapshot, so the raised count is still
					// computed and stored in numMap while the reused row is left alone. A null
					// tempImage skips the heart update.
					tempTextV = new TextView(context);
					tempTextV.setText(countText);
					tempImage = null;
				}
				// 如果点赞成功则把数字+1
				if (result != null && tempTextV != null && commentMap.size() > 0	&& Boolean.TRUE.equals(commentMap.get(id)) && result.getState() == 1) {
					String enjoyString = tempTextV.getText().toString();
					// An empty count becomes "0", not "1", and a non-numeric one also becomes "0";
					// "7" becomes "8".
					if (enjoyString == null || enjoyString.equals("")) {
						tempTextV.setText("0");
					} else {
						try {
							int enInt = Integer.parseInt(enjoyString) + 1;
							tempTextV.setText(enInt + "");
						} catch (Exception e) {
							tempTextV.setText("0");
						}
					}
					commentMap.put(id, true);
				} else if(result != null) {Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();}
				
				// 设置点赞后图片，根据是否点赞而定
				if (tempImage != null && Boolean.TRUE.equals(commentMap.get(id))) {
					tempImage.setImageResource(R.drawable.item_guanzhu_red);
					tempTextV.setTextColor(context.getResources().getColor(R.color.red));
				} else if (tempImage != null) {
					tempImage.setImageResource(R.drawable.item_guanzhu);
					tempTextV.setTextColor(context.getResources().getColor(R.color.grey));
				}
				//保存点赞后的点赞数
				numMap.put(id, tempTextV.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
