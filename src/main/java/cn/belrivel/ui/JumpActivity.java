/*
 * Shows a chooser with three buttons: two open a publishing screen, and the third closes the
 * chooser.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.belrivel.R;
import cn.belrivel.ui.weibo.WriteWeibo;

/** MainTab's plus button: choose what to publish, a post or a recipe. */
public class JumpActivity extends BelrivelActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jump);
		findViewById(R.id.jump_write_weibo).setOnClickListener(v -> jump(WriteWeibo.class));
		findViewById(R.id.jump_create_recipe).setOnClickListener(v -> jump(CreateRecipe.class));
		findViewById(R.id.jump_cancel).setOnClickListener(v -> finish());
	}

	/**
	 * Finishing right after the start takes the chooser off the back stack, so leaving the chosen
	 * screen skips it.
	 */
	private void jump(Class<?> screen) {
		startActivity(new Intent(this, screen));
		finish();
	}
}
