package cn.belrivel.ui;

import android.widget.ImageView;

/** PhoneForgetActivity's eye icon: shows the new password in clear, and masks it again. */
class PhoneEyeToggleListener extends EyeToggleListener {

	PhoneEyeToggleListener(PhoneForgetActivity activity, ImageView image) {
		super(image, activity.passwordInput);
	}
}
