/*
 * Shows a read-only preview of a recipe built from intent extras: a title, a picture reference and
 * three serialized strings for materials, steps and tips. onCreate parses each string into its
 * list with initMaterial, initStep and initTips. updateView then posts one Runnable to the
 * main-thread Handler, which fills in the title, picture, author and the three sections. Records
 * are separated by "U-U" and fields by "a-a", and a record with the wrong field count is skipped.
 * The author line comes from the user stored on the phone, not from the extras.
 */
package cn.belrivel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.TipsPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.GetUser;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreviewRecipe extends BelrivelActivity {

	/**
	 * Raw extras from the Intent; the last three are serialized lists parsed in onCreate.
	 */
	private String title, picListString, materialUser, stepUser, tipsUser;
	private ArrayList<MaterialPo> materialPoList;
	private ArrayList<StepPo> practiceList;
	private ArrayList<TipsPo> tipsList;
	private ImageButton back;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prview_detail);

		// 接收传递过来的标题
		title = (String) getIntent().getExtras().get("title");

		back = (ImageButton) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		picListString = (String) getIntent().getExtras().get("picListString");
		materialUser = (String) getIntent().getExtras().get("materialUser");
		stepUser = (String) getIntent().getExtras().get("stepUser");
		tipsUser = (String) getIntent().getExtras().get("tipsUser");
		materialPoList = new ArrayList<MaterialPo>();
		practiceList = new ArrayList<StepPo>();
		tipsList = new ArrayList<TipsPo>();
		
		// Created on the UI thread in onCreate, so posted work runs there after onCreate returns.
		handler = new Handler();

		// Parsing must finish before updateView, whose Runnable reads the three lists.
		initMaterial();
		initStep();
		initTips();

		// 更新界面
		updateView();
	}

	/**
	 * 初始化材料，对象之间以"U-U"分隔，格式："name a-a dosage a-a ordernum"
	 */
	private void initMaterial() {
		// A null or blank string leaves the list empty.
		if (materialUser != null && !"".equals(materialUser.trim())) {
			materialPoList = new ArrayList<MaterialPo>();
			String[] arr = materialUser.split("U-U");
			for (int i = 0; i < arr.length; i++) {
				// For example, "Salta-a5ga-a1U-USugara-a a-a2" gives Salt/5g/1 and Sugar with its
				// blank dosage stored as "" and order 2; "Salta-a5ga-a" splits into only two
				// fields, because split drops trailing empty strings, and is skipped.
				String arr_obj[] = arr[i].split("a-a");
				if (arr_obj.length == 3) {
					MaterialPo materialPo = new MaterialPo();
					materialPo.setName(arr_obj[0]);
					if (arr_obj[1] != null
							&& !"".equals(arr_obj[1].trim())) {
						materialPo.setDosage(arr_obj[1]);
					} else {
						materialPo.setDosage("");
					}
					// A non-numeric order field throws NumberFormatException, which is not caught
					// here; the same holds for steps and tips.
					materialPo.setOrdernum(Integer.parseInt(arr_obj[2]));
					materialPoList.add(materialPo);
				}
			}
		}
	}

	/**
	 * 初始化步骤
	 */
	private void initStep() {
		if (stepUser != null && !"".equals(stepUser.trim())) {
			// 获取对象之间的分隔为U-U
			String[] arr = stepUser.split("U-U");
			for (int i = 0; i < arr.length; i++) {
				// 获取对象内部之间的分隔方式a-a
				String arr_obj[] = arr[i].split("a-a");
				if (arr_obj.length == 3) {
					StepPo stepPo = new StepPo();
					// Steps have three fields like materials, but only the first (text) and third
					// (order) are kept.
					stepPo.setDetails(arr_obj[0]);
					stepPo.setOrdernum(Integer.parseInt(arr_obj[2]));
					practiceList.add(stepPo);
				}
			}
		}
	}

	/**
	 * 初始化心得
	 */
	private void initTips() {
		if (tipsUser != null && !"".equals(tipsUser.trim())) {
			// 获取对象之间的分隔为U-U
			String[] arr = tipsUser.split("U-U");
			for (int i = 0; i < arr.length; i++) {
				// 获取对象内部之间的分隔方式a-a
				String arr_obj[] = arr[i].split("a-a");
				// Tips have two fields: text and order.
				if (arr_obj.length == 2) {
					TipsPo tipsPo = new TipsPo();
					tipsPo.setDetails(arr_obj[0]);
					tipsPo.setOrdernum(Integer.parseInt(arr_obj[1]));
					tipsList.add(tipsPo);
				}
			}
		}
	}

	private void updateView() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				TextView intitle = (TextView) findViewById(R.id.intitle);
				intitle.setText(title);
				ImageView photo = (ImageView) findViewById(R.id.photo);
				// 设置图片
				Api api = new Api();
				String urlString = api.getImageUrl(picListString, "&type=3",
						PreviewRecipe.this);
				ImageLoader.getInstance().displayImage(urlString, photo,
						getDisplayImageOptions());

				TextView author = (TextView) findViewById(R.id.author);
				GetUser getuser = new GetUser(PreviewRecipe.this);
				UsersPo po = getuser.selectUserFromPhone();
				// The label shows the stored user's title after "by:".
				author.setText("by:" + po.getTitle());

				// 加载材料
				setMaterialView(materialPoList);
				// 加载步骤
				setStepView(practiceList);
				// 加载心得
				if (!(tipsList.size() <= 0)) {
					// The tips section stays hidden unless there is at least one tip, since only
					// setTipsView makes it visible.
					setTipsView(tipsList);
				}
			}
		});
	}

	/**
	 * 加载成品和材料
	 * 
	 * @param materialList
	 */
	public void setMaterialView(ArrayList<MaterialPo> materialList) {
		/* 计算详细列表中的行数以及最后一行列数 */
		int line = materialList.size() / 2;
		int mod = materialList.size() % 2;
		if (mod == 1) {
			line += 1;
		}

		LinearLayout materialLayout = (LinearLayout) findViewById(R.id.materialLayout);
		for (int i = 0; i < line; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(
					R.layout.material_list, null);
			// The first row gets the top background, the last row the bottom one and the rest the
			// middle one; a single row gets the top background because i == 0 is tested first.
			if (i == 0) {
				rowView.setBackgroundResource(R.drawable.list_up);
			} else if ((i + 1) == line) {
				rowView.setBackgroundResource(R.drawable.list_down);
			} else {
				rowView.setBackgroundResource(R.drawable.list_mid);
			}

			TextView name1 = (TextView) rowView.findViewById(R.id.name1);
			MaterialPo poa = materialList.get(i * 2);
			name1.setText(poa.getName());

			TextView dosage1 = (TextView) rowView.findViewById(R.id.dosage1);
			String gosage = poa.getDosage();
			// Line breaks are removed from the left column's dosage.
			gosage = gosage.replace("\n", "");
			dosage1.setText(gosage);

			// On the last row the right column is filled only when the count is even; otherwise it
			// stays as inflated.
			if ((i + 1) == line) {
				if (mod == 0) {
					MaterialPo pob = materialList.get(i * 2 + 1);
					TextView name2 = (TextView) rowView.findViewById(R.id.name2);
					name2.setText(pob.getName());

					TextView dosage2 = (TextView) rowView
							.findViewById(R.id.dosage2);
					dosage2.setText(pob.getDosage());
				}
			} else {
				MaterialPo pob = materialList.get(i * 2 + 1);
				TextView name2 = (TextView) rowView.findViewById(R.id.name2);
				name2.setText(pob.getName());

				TextView dosage2 = (TextView) rowView.findViewById(R.id.dosage2);
				dosage2.setText(pob.getDosage());
			}
			materialLayout.addView(rowView);
		}
	}

	/**
	 * 加载步骤
	 * 
	 * @param stepList
	 */
	public void setStepView(ArrayList<StepPo> stepList) {

		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.step);
		for (int i = 0; i < stepList.size(); i++) {
			StepPo po = stepList.get(i);
			View rowView = getLayoutInflater().inflate(
					R.layout.step_list, null);

			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			// Rows are numbered by list position, not by the parsed ordernum.
			numid.setText((i + 1) + ".");

			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());

			stepLayout.addView(rowView);
		}
	}

	/**
	 * 加载心得
	 * 
	 * @param tipList
	 */
	public void setTipsView(ArrayList<TipsPo> tipList) {

		LinearLayout tipLayout = (LinearLayout) findViewById(R.id.tipLayout);
		tipLayout.setVisibility(View.VISIBLE);

		// Tip rows reuse the step row layout and go into the tip container inside the section that
		// was just made visible.
		LinearLayout stepLayout = (LinearLayout) findViewById(R.id.tip);
		for (int i = 0; i < tipList.size(); i++) {
			TipsPo po = tipList.get(i);
			View rowView = getLayoutInflater().inflate(
					R.layout.step_list, null);

			TextView numid = (TextView) rowView.findViewById(R.id.numid);
			numid.setText((i + 1) + ".");

			TextView details = (TextView) rowView.findViewById(R.id.details);
			details.setText(po.getDetails());

			stepLayout.addView(rowView);
		}
	}
}
