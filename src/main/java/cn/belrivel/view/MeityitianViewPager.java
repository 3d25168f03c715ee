/*
 * Works out which way the user is swiping from the pixel offsets in scroll callbacks. When the
 * pager starts settling, it reports that direction to an optional callback and then clears it.
 * Page selections are forwarded as the current index.
 */
package cn.belrivel.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

public class MeityitianViewPager extends ViewPager {
	boolean left = false;
	boolean right = false;
	boolean isScrolling = false;
	/**
	 * Holds the previous offset in pixels; -1 means no scroll has been seen yet.
	 */
	int lastValue = -1;
	ChangeViewCallback changeViewCallback = null;

	public MeityitianViewPager(Context context) {
		super(context);
		init();
	}

	public MeityitianViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This listener does the direction tracking, so replacing it through
		// setOnPageChangeListener would stop that tracking.
		setOnPageChangeListener(listener);
	}

	public boolean getMoveRight() {
		return right;
	}

	public boolean getMoveLeft() {
		return left;
	}

	public interface ChangeViewCallback {
		public void changeView(boolean left, boolean right);
		
		public void getCurrentPageIndex(int position);
	}
	public OnPageChangeListener listener=new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			if (changeViewCallback != null) {
				changeViewCallback.getCurrentPageIndex(position);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (isScrolling) {
				// Direction comes from the change in the offset. For example, a drop from 300 to
				// 250 sets right, a rise sets left, and no change clears both.
				if (lastValue > arg2) {
					right = true;
					left = false;
				} else if (lastValue < arg2) {
					right = false;
					left = true;
				} else if (lastValue == arg2) {
					right = left = false;
				}
			}
			lastValue = arg2;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 1 is dragging, so only frames seen during a drag update the direction.
			if (arg0 == 1) {
				isScrolling = true;
			} else {
				isScrolling = false;
			}
			// State 2 is settling: the direction from the drag is reported once, then reset for
			// the next swipe.
			if (arg0 == 2) {
				if (changeViewCallback != null)
					changeViewCallback.changeView(left, right);
				right = left = false;
			}
		}
	};
	public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
		this.changeViewCallback = changeViewCallback;
	}

}
