package cn.belrivel.ui;

/** The update dialog's "later": closes it. */
class UpdateLaterListener extends LatestVersionDialogListener {

	UpdateLaterListener(AccountSettingActivity activity) {
		super(activity);
	}
}
