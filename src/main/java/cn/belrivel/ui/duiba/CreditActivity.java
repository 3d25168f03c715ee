/*
 * Shows the web page named by the "url" extra under a title bar coloured from the "navColor" and
 * "titleColor" extras. Each finished page's title is copied into the bar, and the back control
 * closes the screen.
 */
package cn.belrivel.ui.duiba;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;

/**
 * The credit mall: its page ("url") under a title bar coloured navColor, with its title in
 * titleColor.
 */
public class CreditActivity extends BelrivelActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		// navColor must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
		findViewById(R.id.credit_nav).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
		final TextView title = findViewById(R.id.credit_title);
		title.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
		findViewById(R.id.credit_back).setOnClickListener(v -> finish());
		WebView webView = findViewById(R.id.credit_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps links loading inside this WebView; onPageFinished updates the
		// bar's title after each page, including each followed link.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				title.setText(view.getTitle());
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
