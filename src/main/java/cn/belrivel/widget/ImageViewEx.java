/*
 * Draws a volume meter: a row of 13 gray bars, with white bars painted over them from the left in
 * proportion to the last amplitude set. setVoiceAmplitude only stores the value. onDraw reads it
 * and schedules itself again after 70 ms, so the meter keeps refreshing without outside
 * invalidation.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.belrivel.R;

public class ImageViewEx extends View{
	private Bitmap mVolume;
	private Bitmap mVolumeWhite;
	private int mWidth;
	private int mHeight;
	private int mMaxWidth;
	//语音的谐波幅值
	private int mVoiceAmplitude;
	private static final int MAX = 32768;
	public ImageViewEx(Context context) {
		super(context);
		mVolume = BitmapFactory.decodeResource(context.getResources(),R.drawable.volume);
		mVolumeWhite = BitmapFactory.decodeResource(context.getResources(),R.drawable.volume2);
		// Bar size comes from the gray bitmap only. The white bars are placed with the same size.
		mWidth = mVolume.getWidth();
		mHeight = mVolume.getHeight();
	}
	
	/**
	  * 属性构造器 
	  * @param context
	  * @param attrs
	  */
	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVolume = BitmapFactory.decodeResource(context.getResources(),R.drawable.volume);
		mVolumeWhite = BitmapFactory.decodeResource(context.getResources(),R.drawable.volume2);
		mWidth = mVolume.getWidth();
		mHeight = mVolume.getHeight();
	}

	public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mVolume = BitmapFactory.decodeResource(context.getResources(),R.drawable.volume);
		mVolumeWhite = BitmapFactory.decodeResource(context.getResources(),R.drawable.volume2);
		mWidth = mVolume.getWidth();
		mHeight = mVolume.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		//灰色
		int temp = 0;
		// Each bar starts 5 px after the previous one ends, so bar i begins at x = 5 +
		// i·(mWidth+5).
		for(int i=0;i<13;i++){
			Rect re = new Rect();
			re.top = 0;
			re.bottom = re.top + mHeight;
			re.left = temp + 5;
			re.right = re.left + mWidth;
			temp = re.right;
			Rect re1 = new Rect();
			re1.top = 0;
			re1.bottom = re.top + mHeight;
			re1.left = 5;
			re1.right = re1.left + mWidth;
			// The right edge of the ninth bar, 9·(mWidth+5), caps the white fill, so the loudest
			// input lights nine of the thirteen bars.
			if(i==8){
				mMaxWidth = re.right;
			}
			canvas.drawBitmap(mVolume, re.left, re.top, paint);
		}
		//白色
		if(mVoiceAmplitude!=0){
			// Worked example: mWidth 20 gives mMaxWidth 9·25 = 225. An amplitude of 8192 gives
			// sqrt(0.25)·225 = 112, then 4 full white slots and a 12 px remainder.
			int width = (int) (Math.sqrt(mVoiceAmplitude/32768.0)*mMaxWidth);
			// Whole white bars are counted in slots of mWidth+5. The remainder, capped at mWidth,
			// becomes one partial bar.
			int paintIndex = width/(mWidth+5);
			int tempwidth = Math.min(width%(mWidth+5), mWidth);
			int max = 0;
			temp = 0;
			for(int i=0;i<paintIndex;i++){
				Rect re = new Rect();
				re.top = 0;
				re.left = temp + 5;
				re.bottom = re.top + mHeight;
				re.right = re.left + mWidth;
				temp = re.right;
				if(i==paintIndex-1){
					// Right edge of the last whole white bar. It stays 0 when there are none, so
					// the partial bar then starts at x = 5.
					max = re.right;
				}
				canvas.drawBitmap(mVolumeWhite, re.left, re.top, paint);
			}
			Rect re = new Rect();
			re.top = 0;
			re.left = max + 5;
			re.bottom = re.top + mHeight;
			re.right = re.left + tempwidth;
			Rect re1 = new Rect();
			re1.top = 0;
			re1.left = 5;
			re1.bottom = re1.top + mHeight;
			re1.right = re1.left + tempwidth;
			// The source and destination rects have the same size, so the slice is copied unscaled
			// from bitmap column 5 onward into the slot after the last whole bar.
			canvas.drawBitmap(mVolumeWhite,re1, re, paint);
		}
		
		this.postInvalidateDelayed(70);
	}
	
	/**
	 * An amplitude of 32768 fills all nine bars; 0 skips the white layer entirely.
	 */
	public void setVoiceAmplitude(int voiceAmplitude){
		mVoiceAmplitude = voiceAmplitude;
	}
	
}
