package cn.belrivel.ui;

/** MaterialMode's back area: closes the screen. */
class MaterialBackListener extends FinishClickListener {

	MaterialBackListener(MaterialMode activity) {
		super(activity);
	}
}
