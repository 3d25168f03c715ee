/*
 * Shows the signed-in user's posted recipes as a paged list and returns the id of a tapped recipe
 * to the calling activity. onCreate builds the list holder with a load-more footer and starts the
 * first load if the network is up. Each load runs on a worker thread that fetches one page,
 * appends it on the UI thread and advances the page counter. Tapping the footer loads the next
 * page, and an empty page sends an end message instead.
 */
package cn.belrivel.ui.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import java.util.ArrayList;

/**
 *我发布的菜谱
 */
public class MyPostRecipe extends BelrivelActivity {
	
	private ArrayList<ContentBean> contentList = null;
	private ListView recpiceList = null;
	private RecipeListBean recipeListBean;
	private NetTool netTool;
	private ShowToast sts;
	private View recipeAddMoreView;
	/**
	 * Number of pages loaded so far. A load asks for offset start * 10, so after two pages the
	 * next request uses offset 20. It only advances on a non-empty page, so an empty page repeats
	 * the same offset on the next tap.
	 */
	private int start = 0;
	private String id;
	private MessageHandler messagehandler = null;
	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(); 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mypostrecipe);
		id=sharedPreferencesUtil.getUserid(this);
		netTool = new NetTool();
		sts = new ShowToast(this);
		messagehandler = new MessageHandler(sts);
		recpiceList = (ListView) this.findViewById(R.id.recpiceList);
		initRecipeAddMoreView();
		recipeListBean = new RecipeListBean(this, recpiceList, recipeAddMoreView, recpiceListener);
		recipeListBean.getListView().setVisibility(View.VISIBLE);
		if (netTool.networkAvaliable(this)) {
			doSearchMyRecipe();
		} else {
			showNoNetToast("无法连接网络");
		}
	}
	
    protected void showNoNetToast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
    private void initRecipeAddMoreView() {
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recipeAddMoreView = li.inflate(R.layout.addmore, null);
		recipeAddMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSearchMyRecipe();
			}
		});
	}
	
	private void doSearchMyRecipe() {
		this.showProgress(this);
		new Thread() {
			public void run() {
				try {
					PrepareMyRecipeData(start * 10);
					// The refresh message is sent even when nothing was added, because
					// PrepareMyRecipeData catches its own failures.
					recipeListBean.getAdapterHander().sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}
	
	private void PrepareMyRecipeData(final int num) {
		Api api = new Api();
		try {
			// A null result throws inside this try, is only logged, and leaves start unchanged.
			contentList = api.getUserContentByUidPage(id,num);
			
			if(contentList.size()>0){
				// Kept in a local so the queued UI task appends this batch even if a later load
				// replaces contentList before the task runs.
				final ArrayList<ContentBean> more = contentList;
				runOnUiThread(new Runnable() {
					public void run() {
						recipeListBean.getList().addAll(more);
						recipeListBean.getAdapter().notifyDataSetChanged();
					}
				});
				start += 1;
			}else{
				Message msg = new Message();
				msg.obj = "已经到底了";
				messagehandler.sendMessage(msg);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private AdapterView.OnItemClickListener recpiceListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(MyPostRecipe.this, RecipeDetail.class);
			// The intent goes back through setResult, so RecipeDetail is not started here; the
			// caller receives "_id" with RESULT_OK.
			i.putExtra("_id", recipeListBean.getList().get(position).getId());
			MyPostRecipe.this.setResult(RESULT_OK,i);
			finish();
		}
	};
}
