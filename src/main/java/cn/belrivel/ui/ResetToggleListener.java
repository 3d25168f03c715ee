package cn.belrivel.ui;

/** ResetPassword's eye icon: shows both masked password fields in clear, and masks them again. */
class ResetToggleListener extends EyeToggleListener {

	ResetToggleListener(ResetPassword activity) {
		super(activity.showPasswordToggle, activity.newPasswordField, activity.confirmPasswordField);
	}
}
