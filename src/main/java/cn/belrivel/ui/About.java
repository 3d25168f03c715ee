/*
 * Fills the version line with the app's name and its versionName, and lets the back view close the
 * screen.
 */
package cn.belrivel.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.belrivel.R;

/** About us: the app's name and version. */
public class About extends BelrivelActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Stays empty when the package lookup fails, so the line then reads the app name followed
		// by a space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + version);
		findViewById(R.id.back).setOnClickListener(v -> finish());
	}
}
