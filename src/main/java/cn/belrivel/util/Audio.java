/*
 * Records microphone audio as AMR narrowband into one fixed temp file under the FileTool.audio
 * directory, with every recorder access except the constructor locked on this object.
 * startRecording resets and reconfigures the recorder on each call, stopRecording halts it, and
 * getMaxAmplitude polls its level. release, or the threaded reset, frees the recorder and nulls
 * it, after which stop, release, reset and getMaxAmplitude do nothing.
 */
package cn.belrivel.util;

import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class Audio {
	private MediaRecorder mMediaRecorder;
	private Uri mUri;
	public Audio(){
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder
				.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}
	/**
	 * Each call overwrites the same temp.amr file. If prepare fails, the recorder is released and
	 * nulled, so later stop and amplitude calls find no recorder.
	 */
	public synchronized void startRecording() {
		File apkRoot = new File(FileTool.audio);
		if(!apkRoot.exists()) {
			apkRoot.mkdirs();
		}
		String name = FileTool.audio + "temp.amr";
		
		// After stop() the recorder is back in its initial state, so configure it again.
		mMediaRecorder.reset();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    mMediaRecorder.setOutputFile(name);
		try {
			mMediaRecorder.prepare();
		} catch (Exception e) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			return;
		}
	    mMediaRecorder.start();
	}
	public Uri getUri(){
		return this.mUri;
	}
	public synchronized void stopRecording() {
		if (mMediaRecorder == null) {
			return;
		}
		try {
			mMediaRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public synchronized void release(){
		if(mMediaRecorder == null){
			return;
		}
		mMediaRecorder.release();
		mMediaRecorder = null;
		Log.d("tag", "release");
	}
	/**
	 * Runs reset and release on a new thread, so this returns before the recorder is freed.
	 * Because it locks the same monitor, it waits for any synchronized call already in progress.
	 */
	public void reset(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (Audio.this) {
					if (mMediaRecorder == null) {
						return;
					}
					mMediaRecorder.reset();
					release();
				}
			}
		}).start();
	}
	/**
	 * Returns the peak level since the previous call. It returns 0 when there is no recorder or
	 * when the recorder throws IllegalStateException.
	 */
	public synchronized int getMaxAmplitude(){
		if (mMediaRecorder == null) {
			return 0;
		}
		try {
			return mMediaRecorder.getMaxAmplitude();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
