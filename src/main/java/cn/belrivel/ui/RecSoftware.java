/*
 * Lists up to ten promoted apps parsed from a JSON string kept in shared preferences. The order is
 * varied on each open by scaling every item's ord by a random factor before sorting with
 * AdComparator. A tap either opens the item's URL or opens AdDetail, and in both cases reports the
 * click through PostOutThread with a code. onResume and onPause forward to the two analytics
 * agents.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.AdAdapter;
import cn.belrivel.bean.AdPo;
import cn.belrivel.thread.PostOutThread;
import cn.belrivel.util.AdComparator;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class RecSoftware extends BelrivelActivity {
	private ListView list;
	private List<AdPo> data = null;
	private AdAdapter adapter = null;
	String line;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recsoftware);
		list= (ListView)findViewById(R.id.softwarelist);
		
		SharedPreferencesUtil  sharedPreferencesUtil=new SharedPreferencesUtil();
		line=sharedPreferencesUtil.getAdForAndroid(this);
		data = JsonToObject.getAdPoForJson(line);
		// When parsing yields null, the list gets no adapter and no click listener.
		if(data!=null){
			addRandom(data);
			Comparator<AdPo> comp = new AdComparator();
			Collections.sort(data, comp);
			for(AdPo po:data){
				System.out.println(po.getOrd());
			}
			// data is replaced by the ten-item view, so click positions index the same rows the
			// adapter shows.
			if(data.size()>10){
				data=data.subList(0, 10);
			}
			adapter = new AdAdapter(this, data);
			list.setAdapter(adapter);
			list.setOnItemClickListener(listListener);
		}
	}
	
	
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			AdPo po = data.get(position);
			 // An isneedpop of 0 opens the URL with ACTION_VIEW and reports code "3"; any other
			 // value opens AdDetail with the item id and reports "1".
			 if(po.getIsneedpop()==0){
				try{
					Uri uri = Uri.parse(po.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					PostOutThread thread=new PostOutThread(po.getCompany(),"3");
					thread.start();
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				Intent i = new Intent(RecSoftware.this,AdDetail.class);
				i.putExtra("_id",po.getId().toString());
				PostOutThread thread=new PostOutThread(po.getCompany(),"1");
				thread.start();
				startActivity(i);
			}
		}
	};
	

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}


	@Override
	public void onPause() {
	   super.onPause();
	   MobclickAgent.onPause(this);
	   Lotuseed.onPause(this);
	}
	
	/**
	 * Multiplies each ord by rand.nextInt(100), a factor from 0 to 99: an ord of 5 with a draw of
	 * 37 becomes 185, and a draw of 0 makes it 0.
	 */
	private void addRandom(List<AdPo> d){
		Random rand = new Random();
		for(AdPo ad:d){
			ad.setOrd(ad.getOrd()*rand.nextInt(100));
		}
		for(AdPo ad:d){
			System.out.println(ad.getOrd());
		}
	}
	 
}
