/*
 * Gives an image view a press effect by registering itself as its own touch listener. When a press
 * starts, it puts a colour filter on the drawable and starts a two-second fade-in. When the press
 * ends, it swaps in a one-millisecond fade so the view returns to full opacity at once.
 */
package cn.belrivel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class ClickImageView extends ImageView implements View.OnTouchListener {

	public ClickImageView(Context context) {
		super(context);
		// Each constructor registers the listener, so every inflation path gets the press effect.
		setOnTouchListener(this);
	}

	public ClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public ClickImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(1);
			// The fade is built and attached on every touch event, before the action type is
			// known.
			final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(2000);
			v.setAnimation(animation);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				animation.cancel();
				// The running fade is cancelled and replaced with a 1 ms one, so the view snaps
				// back to full opacity on release.
				final AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
				animation2.setDuration(1);
				v.setAnimation(animation2);
				animation2.startNow();
				break;
			case MotionEvent.ACTION_DOWN:
				((ImageView) v).getDrawable().setColorFilter(new ColorMatrixColorFilter(cm));
				animation.startNow();
				break;
			}
		} catch (Exception e) {
		}
		// Returning false leaves the event unconsumed, so click listeners still receive it.
		return false;
	}

}
