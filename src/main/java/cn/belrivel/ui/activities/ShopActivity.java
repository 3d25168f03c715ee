/*
 * Hosts one ShopFragment in fragment_layout and passes the launch intent's extras, shopurl and
 * shoptitle among them, through as the fragment's arguments. After a restore it returns early,
 * because the fragment manager brings back the existing fragment. A fresh start needs extras,
 * since getExtras is used without a null check.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.belrivel.R;
import cn.belrivel.fragment.ShopFragment;

public class ShopActivity extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_main);
		if (savedInstanceState != null) {
			return;
		}
		Bundle shopBundle = getIntent().getExtras();
		String shopurl = shopBundle.getString("shopurl");
		String shoptitle = shopBundle.getString("shoptitle");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction frg = fm.beginTransaction();
		ShopFragment fragment = new ShopFragment();
		fragment.setArguments(shopBundle);
		frg.add(R.id.fragment_layout, fragment);
		frg.commit();
	}

}
