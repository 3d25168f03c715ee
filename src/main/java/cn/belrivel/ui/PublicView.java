/*
 * Builds a two-tab host when created, and each tab holds a whole activity: saved favourites first,
 * viewing history second.
 */
package cn.belrivel.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import cn.belrivel.R;

/**
 * StartUp's favorites tab: the saved favourites and the viewing history, one tab each.
 */
public class PublicView extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_view);
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec("favorites").setIndicator(getString(R.string.favorites))
				.setContent(new Intent(this, Favorites.class)));
		// This label is a fixed string, while the favourites label comes from resources.
		host.addTab(host.newTabSpec("history").setIndicator("历史")
				.setContent(new Intent(this, History.class)));
	}
}
