package cn.belrivel.ui.video;

/** MoreVideoList's back area: closes the screen. */
class MoreVideoListBackClickListener extends cn.belrivel.BackClickListener {

	MoreVideoListBackClickListener(MoreVideoList activity) {
		super(activity);
	}
}
