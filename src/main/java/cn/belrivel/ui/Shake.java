/*
 * Shows a screen whose layout depends on whether Wi-Fi is on, and turns a phone shake into a jump
 * to RecipeDetail with isShake set, closing this screen. The photo button and image open ViewPhoto
 * only in the non-Wi-Fi layout. The like button rates the recipe from the EvaluationPo handed in
 * through setEpo. The discussion button opens DiscussionList with id, the title from map and the
 * line set through setLine. Shake listening follows onStart and onStop, and the sound player is
 * freed in onDestroy.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.thread.SentEvaluationThread;
import cn.belrivel.util.ContentInterface;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SensorMonitor;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

public class Shake extends BelrivelActivity implements ContentInterface {
	private Button like,discussion;
	private EvaluationPo epo;
	private String id,line;
	private ImageButton back,photobtn;
	private MediaPlayer mMediaPlayer;
	private ContentBean map;
	private ImageView photo;//图片
	String urlString;
	/**
	 * hadSetGoodAndBad is 0 until the first like is sent and 1 after it. DISCUSSION is the request
	 * code passed to startActivityForResult for the discussion list.
	 */
	private int hadSetGoodAndBad = 0,DISCUSSION = 5;
	private SensorMonitor sensorMonitor = null;
	NetTool netTool = new NetTool();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // IsStartWifi picks the layout, and the photo button and photo click handlers are wired
	    // only for the non-Wi-Fi layout.
	    if (netTool.IsStartWifi(this)){
			setContentView(R.layout.shake_wifi);
		}else{
			setContentView(R.layout.shake);
			
			photobtn = (ImageButton)this.findViewById(R.id.photobtn);
			photobtn.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
                      	System.out.println(photobtn.isShown());
	                    // Both the button and the image open ViewPhoto only while the button is
	                    // visible and a ContentBean is present, passing its image id as _id.
	                    if (photobtn.isShown() && map != null) {
	                        Intent i = new Intent(Shake.this, ViewPhoto.class);
	                        String imageid = map.getImageid();
	                        i.putExtra("_id", imageid);
	                        startActivity(i);
	                    } 
				}
			});
			
			photo = (ImageView)this.findViewById(R.id.photo);
			photo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (photobtn.isShown() && map != null) {
						Intent i = new Intent(Shake.this, ViewPhoto.class);
						String imageid = map.getImageid();
						i.putExtra("_id", imageid);
						startActivity(i);
				    }
				}				
			});
		}
		
		sensorMonitor = new SensorMonitor(this);
		// 手机摇晃  
		sensorMonitor.setOnShaking(new SensorMonitor.OnShaking() {
			@Override
			public void onShaking() {
				// The shake handler starts RecipeDetail marked isShake and then finishes this
				// activity, so the recipe screen replaces this one in the back stack instead of
				// stacking on it.
				Intent i = new Intent(Shake.this, RecipeDetail.class);
		        i.putExtra("isShake", true);
		        startActivity(i);
		        Shake.this.finish();
			}
		});
		sensorMonitor.startListeningForShakes();

		// MediaPlayer.create returns null when the resource can't be prepared. The catch then
		// absorbs the resulting exception from setAudioStreamType and leaves mMediaPlayer null,
		// which onDestroy checks for.
		try{
			mMediaPlayer = MediaPlayer.create(this, R.raw.shake);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}catch(Exception e){
			e.printStackTrace();
		}
		// photo is looked up again here so the field is set in both layouts.
		photo = (ImageView)this.findViewById(R.id.photo);
		back = (ImageButton) findViewById(R.id.back);
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 
		like = (Button)findViewById(R.id.like);
		like.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// hadSetGoodAndBad goes from 0 to 1 once and is never reset here. Only the first
				// tap sends an evaluation, and later taps show a toast. With no evaluation handed
				// in, there is no recipe to rate.
				if (epo == null) {
					return;
				}
				if (hadSetGoodAndBad == 0) {
					hadSetGoodAndBad = 1;
					SentEvaluationThread sthread = new SentEvaluationThread(epo.getContentid(), Shake.this);
					sthread.run();
				} else {
					showToast("该菜谱已作评价");
				}
		   }
	   });
		
		 discussion = (Button) findViewById(R.id.discussion);
		 discussion.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			  Intent i = new Intent(Shake.this, DiscussionList.class);
			  i.putExtra("_id", id);
			  if (map != null) {
				  i.putExtra("title", map.getName());
			  } else {
				  i.putExtra("title", "");
			  } 
			  // A null or empty line is sent as an empty string, and the title falls back to an
			  // empty string when map is null, so DiscussionList gets non-null values for both
			  // extras.
			  if (line!=null && line.length() > 0) {
				  i.putExtra("line", line);
			  } else {
				  i.putExtra("line", "");
			  }
			  startActivityForResult(i, DISCUSSION);
		   }
		});	
	}

	
	@Override
	public void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	  Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	  Lotuseed.onPause(this);
	}
	
	/**
	 * Starting here and stopping in onStop ties shake detection to when the screen is visible.
	 */
	public void onStart() {
	  super.onStart();
	  if (sensorMonitor != null) {
		  sensorMonitor.startListeningForShakes();
	  } 
	}
	
	public void onStop() {
	  super.onStop();
	  if (sensorMonitor != null) {
		  sensorMonitor.stopListeningForShakes();
	  }	  
	}	

	@Override
	public void onDestroy() {
	  super.onDestroy();
	  // The player is released once and nulled, so a second onDestroy or a failed create does
	  // nothing here.
	  if (mMediaPlayer != null) {
		  mMediaPlayer.release();
		  mMediaPlayer = null;
	  }
	}
  
	public void showToast(String message) {
	  // The message is shown in a custom toast layout, whose R.id.content text view receives it.
	  View view = inflateView(R.layout.toast);
	  TextView tv = (TextView) view.findViewById(R.id.content);
	  tv.setText(message);
	  Toast toast = new Toast(this);
	  toast.setView(view);
	  toast.setDuration(Toast.LENGTH_SHORT);
	  toast.show();
	}
	 
	private View inflateView(int resource) {
	  LayoutInflater vi = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	  return vi.inflate(resource, null);
	}
	
	@Override
	public void setEpo(EvaluationPo epo) {
	  this.epo = epo;
	}

	@Override
	public EvaluationPo getEpo() {
	  return epo;
	}
	
	@Override
	public void setLine(String line) {
	  this.line = line;
	}
	
	// Do not forget to match every call to startListeningForShakes() with a corresponding call to stopListeningForShakes()
	public void stopListeningForShakes() {
	  // Unlike onStop, this does not check for null, and it relies on onCreate having built
	  // sensorMonitor.
	  sensorMonitor.stopListeningForShakes();
	}
}
