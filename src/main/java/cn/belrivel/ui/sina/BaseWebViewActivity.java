package cn.belrivel.ui.sina;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;

/**
 * A screen of one web page under a title, with a loading line (text and progress bar) that the
 * subclass updates; the subclass gives the title and loads the page.
 */
public class BaseWebViewActivity extends BelrivelActivity {
	protected WebView webView;
	protected TextView textmsg;
	protected ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_webview);
		webView = findViewById(R.id.base_webview);
		textmsg = findViewById(R.id.base_webview_msg);
		progressBar = findViewById(R.id.base_webview_progress);
		webView.getSettings().setJavaScriptEnabled(true);
		findViewById(R.id.base_webview_back).setOnClickListener(v -> finish());
	}

	protected void setWebViewTitle(int resId) {
		((TextView) findViewById(R.id.base_webview_title)).setText(resId);
	}
}
