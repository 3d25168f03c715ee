/*
 * Lists phone contacts (`TelLinkPo`), each row with a name, an optional letter header and one
 * action button. The button has three states, recorded per position in `map`: "1" follow, "2"
 * followed, "3" invite. A header shows only on the row that `positionMap` gives as the first
 * position for the entry's letter, or as a fixed label on row 0 when that row is a "user" entry.
 * Tapping an invite button opens the SMS composer with a fixed message. Tapping a follow button
 * runs `UserEnjoyTask`, which follows the user in the background and then marks the entry and its
 * button as followed.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.TelLinkPo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListAdapter extends BelrivelArrayAdapter<TelLinkPo> {

	/**
	 * The same list given to the superclass; `getCount` and `getView` index it directly.
	 */
	private List<TelLinkPo> telLinkPoArrayList;
	/**
	 * Button state per position text: "1" follow, "2" followed, "3" invite. It is written on bind
	 * and read on click.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private Api api = new Api();
	private Map<String, TextView> textViewMap = new HashMap<String, TextView>();
	private ViewHolder viewHolder;
	/**
	 * Letter of the last header shown.
	 */
	private String tempLetter ="";
	private String tempFirst;
	/**
	 * Per-position caches of each entry's first letter and type ("no" or "user"), filled only as
	 * rows are bound.
	 */
	private Map<String, String> firstAMap = new HashMap<String, String>();
	private String tempecook;
	private Map<String, String> belrivelMap = new HashMap<String, String>();
	/**
	 * Maps a letter to the position text of its first row, for example "b" → "7".
	 */
	private Map<String, String> positionMap = new HashMap<String, String>();
	 /**
     * 上下文对象
     */
    private Context mContext; 
	
	public MyListAdapter(Context context, List<TelLinkPo> objects,Map<String, String> positionMap) {
		super(context, 0, objects);
		telLinkPoArrayList =objects;
		mContext = context;
		this.positionMap = positionMap;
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
	public TelLinkPo getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.findfriends_item, null);
			// The holder is kept in a field and replaced on each bind, so each bind's work goes
			// through the current row's holder.
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.name);
			viewHolder.text = (TextView) convertView.findViewById(R.id.descrition);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.focuseTextView = (TextView) convertView.findViewById(R.id.focuse);
			viewHolder.chuyouComment = (LinearLayout) convertView.findViewById(R.id.chuyouComment);
			viewHolder.firstLetter = (TextView) convertView.findViewById(R.id.firstLetter);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Caching the letter lets the header check compare against the previous row's letter.
		firstAMap.put(position+"", telLinkPoArrayList.get(position).getFirstA());
		belrivelMap.put(position+"", telLinkPoArrayList.get(position).getUserBelrivel());
		final TelLinkPo po = telLinkPoArrayList.get(position);
		
		if (position < telLinkPoArrayList.size() && telLinkPoArrayList.get(position).getName() != null)	
			viewHolder.title.setText(telLinkPoArrayList.get(position).getName());	
		tempFirst = firstAMap.get(position+"");
		tempecook = belrivelMap.get(position+"");
		
		viewHolder.chuyouComment.setVisibility(View.GONE);
		// A letter missing from `positionMap` gives null, and `parseInt` then throws, which the
		// catch turns into a hidden header.
		String temp = positionMap.get(po.getFirstA());
		try {
			int t = Integer.parseInt(temp);
			// Example: with `positionMap` "b" → "7", row 7 (letter "b", type "no") shows "B"
			// unless row 6's cached letter is also "b". If row 6 has not been bound yet, its cache
			// entry is null and the header shows.
			if (t == position) {
				// The header shows only for "no" rows whose letter differs from the row above.
				if(tempFirst != null && tempFirst.equals(firstAMap.get((position - 1)+"")) && tempecook != null && tempecook.equals("no")){
					viewHolder.chuyouComment.setVisibility(View.GONE);
				}else if (tempFirst != null && tempecook != null &&tempecook.equals("no")) {
					viewHolder.chuyouComment.setVisibility(View.VISIBLE);
					String letter = tempFirst.toUpperCase();
					viewHolder.firstLetter.setText(letter);
					tempLetter = tempFirst;
				}
			}else{
				viewHolder.chuyouComment.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {	
			viewHolder.chuyouComment.setVisibility(View.GONE);
		}
		
		// Row 0 of a "user" entry gets a fixed header reading "contacts not yet followed",
		// overriding the letter logic above.
		if (tempecook != null && tempecook.equals("user") && position == 0) {
			viewHolder.chuyouComment.setVisibility(View.VISIBLE);
			viewHolder.firstLetter.setText("未关注的联系人");
		}
		//设置默认
		viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange_solid);
		viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.title));
		viewHolder.focuseTextView.setText("关注");
		textViewMap.put(position+"", viewHolder.focuseTextView);
		// The button is tagged with the entry it now shows, so a late follow result can tell.
		viewHolder.focuseTextView.setTag(po);
		viewHolder.text.setVisibility(View.VISIBLE);
		viewHolder.text.setText(telLinkPoArrayList.get(position).getName()+"正在使用网上厨房");
		map.put(position+"", "1");
		
		//设置已关注用户	2
		if(telLinkPoArrayList.get(position).getFlag() !=null && telLinkPoArrayList.get(position).getFollowed()!=null && telLinkPoArrayList.get(position).getFollowed().equals("1")){
			viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange);
			viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.fff7600));
			viewHolder.focuseTextView.setText("已关注");
			viewHolder.text.setText(telLinkPoArrayList.get(position).getName()+"正在使用网上厨房");
			map.put(position+"", "2");
		//设置未安装用户	3
		}else if(telLinkPoArrayList.get(position).getFlag() != null && telLinkPoArrayList.get(position).getFlag().equals("0")){
			viewHolder.focuseTextView.setBackgroundResource(R.drawable.corner_round_orange_solid);
			viewHolder.focuseTextView.setTextColor(mContext.getResources().getColor(R.color.title));
			viewHolder.focuseTextView.setText("邀请");
			viewHolder.text.setVisibility(View.GONE);
			viewHolder.title.setText(telLinkPoArrayList.get(position).getName());
			map.put(position+"", "3");
		}
		viewHolder.focuseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The state is read at tap time, so a follow that finished and was re-bound as "2"
				// does nothing.
				String flag = map.get(position+""); 
				if (flag != null && flag.equals("3")) {
					String message = "我最近越来越喜欢做菜了，下了个App，菜谱又多又全，还能建议每天吃什么，叫网上厨房，你也试试？http://www.recipes.example/downloadappservlet.shtml";
					// The invite text is sent to the entry's phone number through `sendSMS`.
					sendSMS(message, telLinkPoArrayList.get(position).getTelphone());
				}else if (flag != null && flag.equals("1")) {
					// The task's result is applied to the clicked row's own button.
					UserEnjoyTask  userEnjoyTask = new UserEnjoyTask(telLinkPoArrayList.get(position).getUid(), position, (TextView) view);
					userEnjoyTask.execute();
				}
			}
		});
		viewHolder.imageView.setImageResource(R.drawable.tongxulu_friend);
		viewHolder.imageView.setVisibility(View.GONE);
		return convertView;
	}
	
	private void sendSMS(String smsBody, String telphone) {  
		// An `smsto:` address opens the messaging app's composer for that number, and `sms_body`
		// pre-fills the text; nothing is sent automatically.
		Uri smsToUri = Uri.parse("smsto:"+telphone);  
	    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
	    intent.putExtra("sms_body", smsBody);   
	    mContext.startActivity(intent);
	    
	}
	
	/**
	 * Runs `addFollowUser` off the UI thread, then updates the entry and, if it still matches, the
	 * tapped button on the UI thread.
	 */
	private class  UserEnjoyTask extends  AsyncTask<Integer,Integer,Result>{
		private Result re;
		private String id;
		private int position;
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
		protected Result doInBackground(Integer... params) {
			try {
				// Any exception becomes an empty `Result`, so `onPostExecute` still runs with a
				// non-null value.
				re = api.addFollowUser(id,(Activity)mContext);
			} catch (Exception e) {
				e.printStackTrace();
				re = new Result();
			}
			return re;
		}
		
		@Override
		protected void onPostExecute(Result re) {
			try {
				if (re != null){
					// Only state 1 counts as a successful follow; any other result leaves both the
					// entry and the button unchanged.
					if(re.getState() == 1){
						// tempTextV is the tapped button, restyled only while it still shows this
						// entry: a recycled one is drawn from the entry on its next bind.
						if (tempTextV.getTag() == telLinkPoArrayList.get(position)) {
							tempTextV.setBackgroundResource(R.drawable.corner_round_orange);
							tempTextV.setTextColor(mContext.getResources().getColor(R.color.fff7600));
							tempTextV.setText("已关注");
						}
						// The entry is marked followed even when the button has been recycled, so
						// the next bind of this row draws the followed state (state "2").
						TelLinkPo po = telLinkPoArrayList.get(position);
						po.setFollowed("1");
						po.setFlag("1");
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip the `findViewById`
	 * lookups.
	 */
	private class ViewHolder {
		
		private TextView title;
		private TextView text;
		private ImageView imageView;
		private TextView focuseTextView;
		private LinearLayout chuyouComment;
		private TextView firstLetter;
	}
	
}
