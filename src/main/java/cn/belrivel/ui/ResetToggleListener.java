package cn.belrivel.ui;

/** ResetPassword's eye icon: masks both password fields, and shows them in clear again. */
class ResetToggleListener extends EyeToggleListener {

	ResetToggleListener(ResetPassword activity) {
		super(activity.showPasswordToggle, activity.newPasswordField, activity.confirmPasswordField);
	}
}
