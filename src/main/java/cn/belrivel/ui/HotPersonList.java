/*
 * Shows a list of recommended users that the server returns from Api.getHotPersonList. onCreate
 * sets the title and calls doFollowSearch, which shows a cancellable progress dialog and then runs
 * prepareFollowData followed by updateFollowView on a worker thread. Parsed users go into
 * followdata, and updateFollowView posts setFollowView to the main thread through handler so that
 * the adapter is attached there. Tapping a row opens User with that user's id and title as the
 * nickname.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.UserAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ShowToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//热门用户
public class HotPersonList extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private ArrayList<UsersPo> followdata = null;
	private int followstart = 0;
	private ListView followList = null;
	private ShowToast st;
	private UserAdapter followAdapter;
	private Handler handler;
	/**
	 * Built while the activity is constructed, so its toast runs on that thread's looper.
	 * prepareFollowData only triggers it when a fetch returns an empty list after the adapter
	 * already exists.
	 */
	private Handler m_handlerMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			st.showToast("已经到底了！");
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followlist);
		((TextView)findViewById(R.id.textView1)).setText("达人推荐");
		
		st = new ShowToast(this);
		handler = new Handler();
		followList = (ListView) findViewById(R.id.userList);

		doFollowSearch();
	}

	private void doFollowSearch() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...",
				true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					prepareFollowData();
					updateFollowView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void prepareFollowData() {
		Api api = new Api();
		try {
			// followdata is created once and after that only appended to, so the list handed to
			// UserAdapter is the one that receives any later rows.
			if(followdata==null){
				followdata= new ArrayList<UsersPo>();
			}
			String followstr=api.getHotPersonList();
			followstart+=10;
			// The response must be a JSON object with a "list" array, and each element becomes a
			// UsersPo through JsonToObject. Bad JSON or a missing key throws here and ends in the
			// catch below.
			JSONArray al = new JSONObject(followstr).getJSONArray("list");
			if(al.length()>0){
				for(int i=0;i<al.length();i++){
					JSONObject contentbo=al.getJSONObject(i);
					UsersPo po=JsonToObject.jsonToUserPo(contentbo);
					followdata.add(po);
				}
			}else{
				// On the first load followAdapter is still null, so an empty first result gives no
				// "end of list" toast.
				if(followAdapter!=null){
					m_handlerMessage.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This catch runs on the worker thread, so the toast is posted to the main thread
			// through handler.
			handler.post(new Runnable() {
				public void run() {
					st.showToast("无法连接网络");
				}
			});
		}
		
	}
	private void updateFollowView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					setFollowView();
				} catch (Exception e) {
					e.printStackTrace();
					st.showToast("无法连接网络");
				}
			}
		});
	}
	private AdapterView.OnItemClickListener followListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(HotPersonList.this, User.class);
			// No header view is added to followList, so position indexes followdata directly.
			UsersPo usersPo= followdata.get(position);
			i.putExtra("id", usersPo.getId());
			i.putExtra("nickname", usersPo.getTitle());
			startActivity(i);
		}
	};
	private void setFollowView() {
		// The adapter is created only on the first call and wraps followdata itself; later calls
		// leave the list view as it is.
		if (followAdapter == null) {
			followAdapter = new UserAdapter(this, followdata);
			followList.setAdapter(followAdapter);
			followList.setOnItemClickListener(followListener);
		}
	}
}
