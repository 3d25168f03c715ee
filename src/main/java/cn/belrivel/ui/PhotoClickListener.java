package cn.belrivel.ui;

/** A tap on ViewPhoto's photo closes it. */
class PhotoClickListener extends FinishClickListener {

	PhotoClickListener(ViewPhoto activity) {
		super(activity);
	}
}
