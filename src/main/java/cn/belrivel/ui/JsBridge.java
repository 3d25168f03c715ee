package cn.belrivel.ui;

/** The page's "local_obj" JavaScript object; the code calls no method on it. */
class JsBridge {
	private final WebViewDetail activity;

	JsBridge(WebViewDetail activity) {
		this.activity = activity;
	}
}
