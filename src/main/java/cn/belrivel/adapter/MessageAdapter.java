/*
 * Binds each discussion message to a row showing the poster's name, the time since posting, the
 * text, an optional voice button and an avatar. Tapping the avatar opens the `User` screen with
 * that poster's id and nickname. One shared `AudioAsyncTask` plays every row's audio, and
 * `stopMusic` and `release` hand its control to the owner of the adapter.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.AudioAsyncTask;
import cn.belrivel.util.DateSet;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageAdapter extends BelrivelArrayAdapter<DiscussionPo> {
	DateSet dateSet = new DateSet();
	/**
	 * Captured once at construction, so every relative time is measured from when the adapter was
	 * built, not from each bind.
	 */
	private String timeString = dateSet.getDate();
	private LayoutInflater inflater;
	private AudioAsyncTask aat = new AudioAsyncTask();
	private Activity acti;
	public MessageAdapter(Activity activity,ArrayList<DiscussionPo> newsList) {
		super(activity,0,newsList);
		inflater = ((Activity) getContext()).getLayoutInflater();
		acti=activity;
	}
	
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.message_item, null);
		}
		ImageView imageView =(ImageView)rowView.findViewById(R.id.userimage);
		// The default user drawable is the background; a loaded avatar is drawn over it as the
		// image.
		imageView.setBackgroundResource(R.drawable.duser);
		
		final DiscussionPo po = getItem(position);
		TextView nameView =(TextView)rowView.findViewById(R.id.name);
		nameView.setText(po.getUsertitle());
		TextView timeView =(TextView)rowView.findViewById(R.id.datetime);
		String at = po.getDistime();
		// `date_different` turns the post time into text relative to `timeString`.
		timeView.setText(dateSet.date_different(timeString, at));
		
		TextView discussionView =(TextView)rowView.findViewById(R.id.discussion);
		discussionView.setText(po.getDiscussion());
		//判断是否有audioid有的话就添加语音按钮并且设置监听事件
		if (po.getAudioid() !=null && po.getAudioid().length()>0) {
			final RelativeLayout audioBtn = (RelativeLayout)rowView.findViewById(R.id.audio_btn);
			audioBtn.setVisibility(View.VISIBLE);
			TextView alength =(TextView)rowView.findViewById(R.id.alength);
			// The audio length is shown with two single quotes appended.
			alength.setText(po.getAlength()+"''");
			audioBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Every row plays through the same `aat`, passing its own button and audio id.
					aat.play(audioBtn, po.getAudioid());
				}
			});
		}else {
			((RelativeLayout)rowView.findViewById(R.id.audio_btn)).setVisibility(View.GONE);
		}
		// This is the same view as `imageView`, looked up again to attach the profile click.
		ImageView image =(ImageView)rowView.findViewById(R.id.userimage);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i= new Intent(acti,User.class);
				i.putExtra("id", po.getUid());
				i.putExtra("nickname", po.getUsertitle());

				acti.startActivity(i);
			}
		});
		// A `pic` of one character or less is treated as no picture.
		if (po.getPic()!=null && po.getPic().length()>1) {
			Activity activity=(Activity)getContext();
			Api api = new Api();
			// The address comes from `Api.getImageUrl` with "&type=2" added.
			String imageUrl = api.getImageUrl(po.getPic(), "&type=2", activity);
			ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
		} else {
			// Cancelling any pending load keeps a recycled row from receiving the previous
			// poster's avatar, and clearing the image shows the default background.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
		return rowView;
	}
	
	protected void showToast(String t) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(t);
		Toast toast = new Toast((Activity)getContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	private View inflateView(int resource){
		LayoutInflater vi = (LayoutInflater)((Activity)getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	/**
	 * Stops playback on the shared player; the owning screen calls this, for example when it
	 * pauses.
	 */
	public void stopMusic(){
		aat.stopMusic();
	}
	public void release(){
		aat.release();
	}
}
