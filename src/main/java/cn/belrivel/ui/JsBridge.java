package cn.belrivel.ui;

/** The page's "local_obj" JavaScript object; the code calls no method on it. */
class JsBridge {
	JsBridge(WebViewDetail activity) {
	}
}
