/*
 * Gallery that moves its own selection every 8 seconds for a limited number of rounds. It turns
 * every fling into a one-item D-pad key step instead of a free scroll.
 */
package cn.belrivel.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

	public CustomGallery(Context context) {
		super(context);
		postDelayedScrollNext();
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		postDelayedScrollNext();
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		postDelayedScrollNext();
	}

	/**
	 * Field initialisers run before the constructor body, so the handler and count are ready when
	 * postDelayedScrollNext is called.
	 */
	private Handler handler = new Handler();
	private int count = 0;

	/**
	 * Each run reposts itself before acting, and count rises when a run is scheduled, so at most
	 * ten runs are ever queued.
	 */
	private void postDelayedScrollNext() {
		if (count < 10) {// 限制自动滚动的次数，最多10次
			handler.postDelayed(new Runnable() {

				public void run() {
					postDelayedScrollNext();//用户不进行任何操作的时候每8秒进行一次滚动
					Log.d("CustomGallery", "dpad RIGHT="+getSelectedItemPosition());
					// Any selection past the first returns to 0, and position 0 moves to 1, so the
					// gallery toggles between its first two items.
					if(getSelectedItemPosition()>0)
						setSelection(0);
					else {
						if(getCount()>0)//防止图片没加载进去就进行滚动出现异常
							setSelection(getSelectedItemPosition()+1);
					}
				}
			}, 8000);
			count++;
		}
	}

	/* @see android.widget.Gallery#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float) */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int kEvent;
		// A finger that ends to the right of where it started counts as scrolling left, which
		// shows the previous item.
		if (isScrollingLeft(e1, e2)) { // Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			Log.d("CustomGallery", "fling LEFT");
		} else { // Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			Log.d("CustomGallery", "fling LEFT");
		}
		// Sending a key event instead of calling the parent's fling moves the selection by exactly
		// one item.
		onKeyDown(kEvent, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
}
