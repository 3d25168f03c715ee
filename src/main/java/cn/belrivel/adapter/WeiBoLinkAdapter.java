/*
 * Backs a list of WeiboFocusePo entries with rows that each show a name, a description and an
 * action button. getView records an action code per position ("1" follow, "2" already followed,
 * "3" invite), chosen from the entry's flag and followed fields. The button's click listener reads
 * that code back. Invite posts a status to the Weibo status-update endpoint using a token read
 * from SharedPreferencesUtil. Follow runs UserEnjoyTask, which calls Api.addFollowUser off the
 * main thread and on success restyles the clicked button and marks the entry as followed.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.ApiNew;
import cn.belrivel.bean.WeiboFocusePo;
import cn.belrivel.util.SharedPreferencesUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBoLinkAdapter  extends BelrivelArrayAdapter<WeiboFocusePo> {

	private List<WeiboFocusePo> telLinkPoArrayList;
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Action code per row, keyed by the position as a string; overwritten on every bind and read
	 * at click time.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	private Api api = new Api();
	/**
	 * Holds, per position string, the button view most recently bound for that row.
	 */
	private Map<String,TextView> textViewMap  = new HashMap<String,TextView>();
	
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	
	/**
	 * Per position string, the getUserBelrivel value of the entry last bound there.
	 */
	private Map<String,String> belrivelMap = new HashMap<String,String>() ;
	
	/**
	 * Resource id 0 is passed because getView inflates its own layout. The list is kept by
	 * reference, so getCount follows changes made to it.
	 */
	public WeiBoLinkAdapter(Context context, List<WeiboFocusePo> objects) {
		super(context, 0, objects);
		telLinkPoArrayList= objects;
		mContext = context;
	}

	@Override
	public int getCount() {
		return telLinkPoArrayList.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public WeiboFocusePo getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// Inflates and caches child views only for new rows; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.findfriends_sina_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.name);
			viewHolder.text = (TextView) convertView.findViewById(R.id.descrition);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.focuseTextView = (TextView) convertView.findViewById(R.id.focuse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		belrivelMap.put(""+position, telLinkPoArrayList.get(position).getUserBelrivel());
		final WeiboFocusePo telPo = telLinkPoArrayList.get(position);
		if (position < telLinkPoArrayList.size()) {
			viewHolder.title.setText(telLinkPoArrayList.get(position).getName());
		}
		
		// Resets the button to the follow style and code "1" before the checks below, so a
		// recycled row never keeps another row's state.
		viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange_solid);
		viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.title));
		viewHolder.focuseTextView.setText("关注");
		textViewMap.put(""+position, viewHolder.focuseTextView );
		viewHolder.text.setVisibility(View.VISIBLE);
		viewHolder.text.setText(telLinkPoArrayList.get(position).getScreen_name()+"正在使用网上厨房");
		map.put(""+position, "1");
		// Followed wins only when flag is non-null and followed is "1". For example, flag "0" with
		// followed "1" gives "2", while flag "0" with followed null gives "3" and hides the
		// description. A null flag always leaves "1".
		if (telLinkPoArrayList.get(position).getFlag() != null
				&& telLinkPoArrayList.get(position).getFollowed()!=null&&telLinkPoArrayList.get(position).getFollowed().equals("1")) {
			viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange);
			viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.fff7600));
			viewHolder.focuseTextView.setText("已关注");
			viewHolder.text.setText(telLinkPoArrayList.get(position).getScreen_name()+"正在使用网上厨房");
			map.put(""+position, "2");
		}else if(telLinkPoArrayList.get(position).getFlag() != null
				&& telLinkPoArrayList.get(position).getFlag().equals("0")){
			viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange_solid);
			viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.title));
			viewHolder.focuseTextView.setText("邀请");
			viewHolder.text.setVisibility(View.GONE);
			map.put(""+position, "3");
		}
		
		viewHolder.focuseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code "2" matches neither branch, so clicks on followed rows do nothing.
				String tmpStr = map.get(""+position);
				if (tmpStr!=null&&tmpStr.equals("3")) {
					sendWeibo(telLinkPoArrayList.get(position).getName());
				}else if (tmpStr!=null&&tmpStr.equals("1")) {
					// The task's result is applied to the clicked row's own button.
					UserEnjoyTask task;
					try {
						// The clicked view is this row's button, so the task restyles exactly what
						// was tapped.
						task = new UserEnjoyTask(telLinkPoArrayList.get(position).getUid(),position,(TextView) v);
						task.execute();
					} catch (Exception e) {
					}
				}
			}
		});
		
		viewHolder.imageView.setImageResource(R.drawable.tongxulu_friend);
		viewHolder.imageView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * The stored token is a comma-separated pair whose first part is the access token and second
	 * the uid. If the comma is missing, split yields one element, the index throws, and nothing is
	 * sent.
	 */
	private void sendWeibo(String name){
		String tokenString = sharedPreferencesUtil.getToken();
		if (tokenString !=null&&tokenString.length()>0) {
			try {
				String toke = tokenString.split(",")[0];
				String uid = tokenString.split(",")[1];
				String status = "我最近越来越喜欢做菜了，下了个App，菜谱又多又全，还能建议每天吃什么，叫网上厨房，你也试试@"+name+"？http://www.kitchen-app.example/downloadappservlet.shtml";
				send(toke, uid,status);
			} catch (Exception e) {
			}
		}
	}
	
	
	 /**
	  * Sends the access token, status text and visible "0" as POST parameters. The uid argument is
	  * not added to the request. Only success gives feedback, a toast; failure just defers to the
	  * superclass.
	  */
	 private  void send(String toke,String uid,String status) {
		 
	        RequestParams params = new RequestParams();
	        params.put("access_token", toke);
	        params.put("status", status);
	        params.put("visible", "0");
	        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
	        {

				@Override
		         public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Toast.makeText(mContext, "您已邀请成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(Throwable error,
						String content) {
					super.onFailure(error, content);
				}


	        };

	        ApiNew.post("https://api.weibo.com/2/statuses/update.json",
	                params, responseHandler);
	    }


		
	private  class ViewHolder {
		private TextView title;
		private ImageView imageView;
		private TextView text;
		private TextView focuseTextView;
	}
	
	/**
	 * Follows one user in the background and applies the result to the given button and list
	 * entry.
	 */
	private  class UserEnjoyTask extends AsyncTask<Integer, Integer,cn.belrivel.bean.Result> {
		private int position;
		private String id;
		private TextView tempTextV;
		public UserEnjoyTask(String id,int position,TextView tempTextV) {
			this.id = id;
			this.position = position;
			this.tempTextV = tempTextV;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected cn.belrivel.bean.Result doInBackground(Integer... arg0) {
			// Any exception becomes an empty Result, so onPostExecute gets a non-null object and
			// judges it by its state alone.
			cn.belrivel.bean.Result temp = null;
			try {
				temp = api.addFollowUser(id,(Activity)mContext);
			} catch (Exception e) {
				e.printStackTrace();
				temp = new cn.belrivel.bean.Result();
			}

			return temp;
		}

		@Override
		protected void onPostExecute(cn.belrivel.bean.Result re) {
			try {
				// Only state 1 counts as success. Setting followed and flag to "1" makes the next
				// getView pick code "2" for this entry.
				if (re != null && re.getState() == 1) {
					tempTextV.setBackgroundResource(R.drawable.corner_round_orange);
					tempTextV.setTextColor(mContext.getResources().getColor(R.color.fff7600));
					tempTextV.setText("已关注");
					WeiboFocusePo telFocuseArray = telLinkPoArrayList.get(position);
					telFocuseArray.setFollowed("1");
					telFocuseArray.setFlag("1");
				}
			} catch (Exception e) {
			}
		}

	}
}
