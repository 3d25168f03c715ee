/*
 * Detects a phone shake from accelerometer readings and reports it once through an OnShaking
 * callback. Readings over a squared-magnitude threshold that pass the axis filters fire only while
 * no shake timestamp is pending. The monitor then stops listening, vibrates and calls the
 * callback, so listening must be restarted for another shake.
 */
package cn.belrivel.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;

public class SensorMonitor {
	public interface OnShaking {
		void onShaking();
	}

	private SensorManager mSensorManager;
	private boolean mIsListening;
	private OnShaking mOnShaking;

	private Vibrator mVibrator;
	private long mGapTime = 1500;

	private long mLastShakeTimestamp;

	private double mShakeThreshold;

	private KeyguardManager mKeyguardManager;

	// 加速度传感器 - 负责检测摇动
	private SensorEventListener mSensorEventListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:

				// Squared magnitude, compared with a squared threshold so no square root is
				// needed; for example, (15, 8, 12) gives 433.
				double speed = event.values[0] * event.values[0];
				speed += (double) (event.values[1] * event.values[1]);
				speed += (double) (event.values[2] * event.values[2]);

				// Runs before the filters, so a stale timestamp is cleared even when this reading
				// is ignored.
				checkClearBeforeShake();

				// 三个轴的加速度都一样 - 忽略
				if (event.values[0] == event.values[1]
						&& event.values[1] == event.values[2]) {
					break;
				}

				// 变化有点小，不算摇动
				if (mShakeThreshold > speed) {
					break;
				}

				// 某个轴向的加速度接近0，或Z轴接近重力加速度，忽略
				if (Math.abs(event.values[0]) < 1
						|| Math.abs(event.values[1]) < 1
						|| Math.abs(event.values[2] - 10.0f) < 1) {
					break;
				}

				isShaking();
				break;
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public SensorMonitor(Context context) {
		updateThreShold(context);

		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
	}

	public void setOnShaking(OnShaking onShaking) {
		mOnShaking = onShaking;
	}

	public void updateThreShold(Context context) {
		float sensitivity = 2;
		// (2·g)² is 4 × 9.80665² ≈ 384.7, which the 433 example above exceeds.
		mShakeThreshold = sensitivity * sensitivity;
		mShakeThreshold = mShakeThreshold * SensorManager.GRAVITY_EARTH
				* SensorManager.GRAVITY_EARTH;
	}

	public void startListeningForShakes() {
		if (mIsListening)
			return;

		if (mSensorManager == null) {
			return;
		}

		mIsListening = true;
		// SENSOR_DELAY_UI sets the event rate; the flag above prevents a double registration.
		mSensorManager.registerListener(mSensorEventListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void stopListeningForShakes() {
		if (!mIsListening)
			return;

		if (mSensorManager == null) {
			return;
		}

		mIsListening = false;
		mSensorManager.unregisterListener(mSensorEventListener);
	}

	/** if the screen is locked return true */
	private synchronized boolean isKeyguardRestricted() {
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/*
	 * 判断是否是摇动
	 */
	private void isShaking() {
		long now = SystemClock.uptimeMillis();

		// Only a reading with no pending timestamp fires; the timestamp is set before the
		// lock-screen check, so a locked screen also suppresses shakes until a reading arrives
		// more than 1.5 s later.
		if (mLastShakeTimestamp == 0) {
			mLastShakeTimestamp = now;
			if (!mIsListening)
				return;

			if (isKeyguardRestricted()) {
				return;
			}

			// mOnShaking must be set by then, since it is called below without a null check.
			stopListeningForShakes();
			// 震动失败时再尝试一次
			try {
				mVibrator.vibrate(120);
			} catch (Exception e) {
				try {
					mVibrator.vibrate(120);
				} catch (Exception e2) {
				}
			}
			mOnShaking.onShaking();
		}
	}

	/*
	 * 第一次触发到第二次触发超过了一定的时间，则取消第一次触发 认为是误触
	 */
	private void checkClearBeforeShake() {
		long now = SystemClock.uptimeMillis();
		if (mLastShakeTimestamp > 0) {
			// For example, a stamp at 10000 ms is cleared by a reading at 11501 ms but kept at
			// 11500 ms.
			if (now - mLastShakeTimestamp > mGapTime) {
				mLastShakeTimestamp = 0;
			}
		}
	}

	public void destroy() {
		stopListeningForShakes();
		// After this, startListeningForShakes returns early because the manager is null.
		mSensorManager = null;
		mVibrator = null;
		mKeyguardManager = null;
	}
}
