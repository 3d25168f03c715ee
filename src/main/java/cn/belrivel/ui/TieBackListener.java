package cn.belrivel.ui;

/** TieSendMessageActivity's back area: closes the screen. */
class TieBackListener extends FinishClickListener {

	TieBackListener(TieSendMessageActivity activity) {
		super(activity);
	}
}
