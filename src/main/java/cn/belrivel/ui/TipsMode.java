/*
 * Shows a recipe's tips as a numbered list. onCreate reads the recipe JSON from the intent extra
 * and parses it. Only a non-null result posts TipsRenderRunnable on the Handler created here, so
 * that work runs after onCreate returns.
 */
package cn.belrivel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.util.JsonToObject;

public class TipsMode extends BelrivelActivity {
	private String recipeJson;
	private NewRecipeDetailPo recipeDetail;
	private Handler handler;
	private LinearLayout tipsContainer;
	private LinearLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tip_detail);
		this.handler = new Handler();

		tipsContainer = (LinearLayout) findViewById(R.id.ll_tip_content);

		// The extra key must match exactly the key the starting activity puts.
		recipeJson = (String) getIntent().getExtras().get("recpice");

		backLayout = (LinearLayout) findViewById(R.id.ll_tip_mode_return);
		backLayout.setOnClickListener(new TipsBackListener(this));

		parseRecipe();

	}

	private void parseRecipe() {
		recipeDetail = JsonToObject.jsonToNewRecipeDetailPo(recipeJson);

		if (recipeDetail != null) {
			postRender();
		}
	}

	private void postRender() {
		handler.post(new TipsRenderRunnable(this));
	}

	final void addTipViews() {
		LayoutInflater inflater = getLayoutInflater();
		// Each tip adds two children in order: a numbered TextView, then an image_item row. For
		// example, tips "Salt" and "Stir" give "1.Salt" and "2.Stir".
		for (int i = 0; i < recipeDetail.getTipList().size(); i++) {
			View v = inflater.inflate(R.layout.image_item, null);

			TipsPo tip = recipeDetail.getTipList().get(i);

			TextView tipOrder = new TextView(this);
			android.widget.LinearLayout.LayoutParams ips = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// setMargins takes pixels, while setTextSize(18) below is in sp.
			ips.setMargins(10, 0, 10, 0);
			tipOrder.setLayoutParams(ips);
			tipOrder.setText((i + 1) + "." + tip.getDetails());
			tipOrder.setTextSize(18);
			tipOrder.setTextColor(getResources()
					.getColor(R.color.milk_chocolate));

			this.tipsContainer.addView(tipOrder);
			this.tipsContainer.addView(v);
		}
	}
}
