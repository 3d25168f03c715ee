/*
 * Shows HomeRecipeFragment in fragment_layout. On a fresh start it creates the fragment, calls
 * doSearch on it before attaching it, and adds it. After recreation it returns early, leaving the
 * fragment manager to restore the existing fragment.
 */
package cn.belrivel.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.belrivel.R;
import cn.belrivel.fragment.HomeRecipeFragment;

public class RecipeActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_main);
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction frg = fm.beginTransaction();
		HomeRecipeFragment fragment = new HomeRecipeFragment();
		fragment.doSearch();
		frg.add(R.id.fragment_layout, fragment);
		frg.commit();
	}
}
