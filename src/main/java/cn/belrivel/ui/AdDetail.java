/*
 * Shows one ad, picked by the "_id" extra from the ad JSON kept in shared preferences: its name,
 * its detail text and an image loaded by ImageLoader from a URL built by Api.getImageUrl with
 * "&type=2". The button starts a PostOutThread with the ad's company and "3", then opens the ad's
 * URL in a viewer.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.AdPo;
import cn.belrivel.thread.PostOutThread;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class AdDetail extends BelrivelActivity {
	private TextView textView1;
	private TextView textView2;
	private Button button1;
	private ImageView imageView;
	private AdPo adPo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_detail);

		// The intent must carry extras with "_id"; getExtras gives null when there are none.
		String id = (String) getIntent().getExtras().get("_id");
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		String line = sharedPreferencesUtil.getAdForAndroid(this);
		ArrayList<AdPo> data = JsonToObject.getAdPoForJson(line);
		// adPo must be found here, since the image, text and button code below read it without a
		// null check.
		adPo = findpo(data, id);

		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse(adPo.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				PostOutThread thread = new PostOutThread(adPo.getCompany(), "3");
				thread.start();
				startActivity(intent);
			}
		});

		imageView = (ImageView) findViewById(R.id.imageView);
		Api api = new Api();
		String imageUrl = api.getImageUrl(adPo.getImageid(), "&type=2", this);
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				getDisplayImageOptions());

		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(adPo.getName());
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(adPo.getInfodetail());
	}

	/**
	 * Linear scan that returns the first ad whose id equals the given one, or null when none does,
	 * including for an empty list.
	 */
	private AdPo findpo(ArrayList<AdPo> data, String id) {
		AdPo po = null;
		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			po = (AdPo) iterator.next();
			if (po.getId().equals(id)) {
				return po;
			}
		}
		return null;
	}

}
