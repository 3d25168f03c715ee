/*
 * Ingredient list screen for one recipe. onCreate reads the recipe JSON passed in the "recpice"
 * extra and parses it into a NewRecipeDetailPo. On success it posts a RenderMaterialsRunnable to a
 * Handler made on the main thread, and addMaterialRows then inflates one name-and-dosage row per
 * material. A failed parse shows a network-error toast and leaves the list empty.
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
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.util.JsonToObject;

import com.umeng.analytics.MobclickAgent;

public class MaterialMode extends BelrivelActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_material_layout);
		// Created on the main thread, so posted runnables run there after onCreate returns.
		myHandler = new Handler();
		materials_layout = (LinearLayout) findViewById(R.id.material_mode_layout);
		// getExtras() is null when the intent has no extras, which makes this line throw. Callers
		// must pass the recipe JSON under this key.
		recipeJson = (String) getIntent().getExtras().get("recpice");
		throghLayout = (LinearLayout) findViewById(R.id.material_light_layout);
		throghLayout.setOnClickListener(new MaterialBackListener(this));
		parseRecipe();
	}

	private void parseRecipe() {
		recipeDetail = JsonToObject.jsonToNewRecipeDetailPo(recipeJson);
		// A null result from the parser is treated as the failure case.
		if (recipeDetail != null) {
			postRenderMaterials(); // 更新UI
		} else {
			showToast("网络链接有误");
		}
	}

	private void postRenderMaterials() {
		RenderMaterialsRunnable productTitleImage = new RenderMaterialsRunnable(
				MaterialMode.this);
		myHandler.post(productTitleImage);
	}

	final void addMaterialRows() {
		LayoutInflater li = getLayoutInflater();

		for (int i = 0; i < recipeDetail.getMaterialList().size(); i++) {
			// Each material adds one row, filled with its name and dosage.
			View view = li.inflate(R.layout.recipe_material_section_2, null);
			TextView materialName = (TextView) view
					.findViewById(R.id.recipe_material_text1);
			MaterialPo material = recipeDetail.getMaterialList().get(i);
			materialName.setText(material.getName());
			TextView materialDosage = (TextView) view
					.findViewById(R.id.recipe_material_text2);
			materialDosage.setText(material.getDosage());
			// Rows are inflated without a parent, so the row root's layout attributes are dropped
			// and addView applies default LinearLayout params.
			materials_layout.addView(view);
		}
	}

	private Handler myHandler;
	private String recipeJson;
	private LinearLayout throghLayout;
	private LinearLayout materials_layout;
	private NewRecipeDetailPo recipeDetail;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

}
