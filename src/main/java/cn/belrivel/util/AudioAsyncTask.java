/*
 * Plays a voice clip for a row's play button, first downloading the clip when no file exists under
 * FileTool.audio. play starts an AsyncTask: its background step fetches the file through Api, and
 * its completion step, on the UI thread, passes the path to playMusic. A single MediaPlayer serves
 * every clip, and playBtn remembers which button last started playback so that its icon can be
 * restored.
 */
package cn.belrivel.util;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.http.Api;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioAsyncTask {
	private MediaPlayer mMediaPlayer = null;
	private View playBtn;
    public AudioAsyncTask() {
		mMediaPlayer = new MediaPlayer();	
    }
    
    public void play(View aBtn, String audio_id) {
		PlayAudioTask t = new PlayAudioTask(aBtn, audio_id);
		t.execute();
    }
    /**
     * Resets the player only while it is playing, but restores the last button's icon to
     * playback_play whether or not anything was playing.
     */
    public void stopMusic(){
        if(mMediaPlayer.isPlaying()){
        	mMediaPlayer.reset();
        }
        if(playBtn != null){
            ((ImageView)playBtn.findViewById(R.id.play_pause)).setBackgroundResource(R.drawable.playback_play);
        }
    }
    
    public void release(){
        mMediaPlayer.release();
    }
    
	private class PlayAudioTask extends AsyncTask<Integer, Integer, Boolean> {
		private final View aBtn;
		private final String audioid;

		PlayAudioTask(View aBtn, String audioid) {
			this.aBtn = aBtn;
			this.audioid = audioid;
		}

		/**
		 * Returns false only if the existence check or the download throws. onPostExecute ignores
		 * the result and attempts playback either way.
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				if(!JavaFileUtil.isFileExisted(FileTool.audio + audioid)) {
					Api api=new Api();
					api.downloadAudio(audioid);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
		}

		
		@Override
		protected void onPostExecute(Boolean result) {
			playMusic(FileTool.audio + audioid, aBtn);
		}
	}
	
	/**
	 * Tapping the button that is already playing stops it and restores its icon. Tapping another
	 * button while a clip plays stops the old clip and starts the new one. When nothing is
	 * playing, the clip starts directly.
	 */
	private void playMusic(String path, View aBtn){
		try {
		    if(mMediaPlayer.isPlaying()){
		    	mMediaPlayer.reset();
		        ((ImageView)playBtn.findViewById(R.id.play_pause)).setBackgroundResource(R.drawable.mine_audiostart);
		        if(playBtn != aBtn){
		        	// The caller must close the descriptor passed to setDataSource, and it may do
		        	// so as soon as that call returns, so the stream is closed before prepare.
		        	FileInputStream fis = new FileInputStream(path);  
		        	try {
    	                mMediaPlayer.setDataSource(fis.getFD());
		        	} finally {
		        		fis.close();
		        	}
		 
		            mMediaPlayer.prepare();
		            mMediaPlayer.start();
		            playBtn = aBtn;
		            final ImageView bt = (ImageView)aBtn.findViewById(R.id.play_pause);
		            // When the clip ends, the captured button goes back to the start icon, while
		            // playBtn keeps pointing at it.
		            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        bt.setBackgroundResource(R.drawable.mine_audiostart);
                    }
		            });
		            bt.setBackgroundResource(R.drawable.mine_audiostop);
		        }
		    }else{
		    	mMediaPlayer.reset();
		    	FileInputStream fis = new FileInputStream(path);  
		    	try {
	                mMediaPlayer.setDataSource(fis.getFD());
		    	} finally {
		    		fis.close();
		    	}
		        mMediaPlayer.prepare();
		        mMediaPlayer.start();
		        playBtn = aBtn;
		        final ImageView bt = (ImageView)aBtn.findViewById(R.id.play_pause);
		        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		            @Override
		            public void onCompletion(MediaPlayer mp) {
		                bt.setBackgroundResource(R.drawable.mine_audiostart);
		            }
		        });		        
		        bt.setBackgroundResource(R.drawable.mine_audiostop);
		    }
		} catch (IOException e) {
			e.printStackTrace();
			JavaFileUtil.deleteFile(path);
		}
	}
}
