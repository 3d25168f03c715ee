/*
 * Shows one weibo post, chosen by the "mid" extra, as a list header and pages through its comments
 * below it. The bottom bar offers either a login button or a comment box, depending on whether a
 * user record is stored on the phone. The first load runs on a plain thread: PrepareData fetches
 * the post and comment page 0 into disdata, then setView on the UI handler copies disdata into
 * list and advances selectpage. Later pages load through DisList when scrolling stops at the end,
 * and notifyListView appends them. Posting a comment or returning with a sent flag resets
 * selectpage, list, floor and disdata together, then reloads from page 0.
 */
package cn.belrivel.ui.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.CollectionDiscussionAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.view.EllipsizingTextView;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDiscussion extends BelrivelActivity {
	private LinearLayout bottomLayout;
	public LinearLayout recipeList;
	private View discussionsubmit;
	private View discussion;
	private EllipsizingTextView weibotext;//微话
	private TextView name;
	private LayoutInflater lf; 
	public View footerView;
	public static int LOGIN=1;
	
	private CollectionDiscussionAdapter adapter;
	private ListView listView;
	private ProgressBar loadingBar;
	private TextView loadingText;
	private EditText discussionContent;
	/**
	 * Floor labels, one string per loaded comment in load order, filled in getWeiboDis and passed
	 * to the adapter alongside list.
	 */
	private ArrayList<String> floor;
	
	/**
	 * Recipes referenced by comments, keyed by recipe id and filled by getTopicAndCapu so the
	 * adapter can show them without refetching.
	 */
	private Map<String, ContentBean> caipudata1;
	/**
	 * Topics referenced by comments, keyed by topic id and filled the same way as caipudata1.
	 */
	private Map<String, WeiboPo> topicdata1;
	
	private ImageView baImageView;
	private TextView back;
	private ImageView line1;
	private int DISCUSSION = 5;
	private int UPDATEWEIBO=4;
	private String sort = "asc";
	private DiscussionPo discussPo = null;
	
	/**
	 * Zero-based index of the next comment page to request; it advances only after a page has been
	 * shown and returns to 0 on every full reload.
	 */
	private int selectpage = 0;
	public String weiboDiscussionJson="";
	int page = 1;
	/**
	 * Rows the adapter displays; disdata holds only the page just fetched, is copied in here, and
	 * is cleared before the next fetch.
	 */
	private ArrayList<DiscussionPo> list = new ArrayList<DiscussionPo>();
	public ArrayList<ContentBean> data = new ArrayList<ContentBean>();
	
	private Api api;
	private List<DiscussionPo> disdata = new ArrayList<DiscussionPo>();
	private WeiboPo wpo;
	private String mid;
	private String topictypeid;
	/**
	 * Holds the current post under the single key "wpo" so the adapter can read it.
	 */
	private Map<String, WeiboPo> wp = new HashMap<String, WeiboPo>();
	private Handler handler = new Handler();
	NetTool netTool=new NetTool();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectiondiscussion);
		
		View headerView = getLayoutInflater().inflate(R.layout.collectiondiscusshead, null);
		name = (TextView) headerView.findViewById(R.id.name);
		
		weibotext = (EllipsizingTextView) headerView.findViewById(R.id.weibo);
		line1= (ImageView) headerView.findViewById(R.id.line1);
		
		floor=new ArrayList<String>();
		headerView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
			}
		});
		 lf = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		 
		discussion = lf.inflate(R.layout.adddiscussion, null);
		Button adddiscussion = (Button) discussion.findViewById(R.id.adddiscussion);
		adddiscussion.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent i =new Intent(CollectionDiscussion.this,LoginActivity.class);
				startActivityForResult(i, LOGIN);
			}
			
		});		
		
		discussionsubmit = lf.inflate(R.layout.weibodiscussionsubmit, null);
		Button submit = (Button) discussionsubmit.findViewById(R.id.submit);
		
		discussionContent = (EditText) discussionsubmit.findViewById(R.id.discussionContent);
		
		submit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				
					SendDisTask sendDisTask = new SendDisTask();
					sendDisTask.execute();
				
				
			}
		});
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		GetUser gu = new GetUser(this);
		UsersPo upo=gu.selectUserFromPhone();
		// A stored user gets the comment box; otherwise the login button is shown, and
		// onActivityResult swaps the two after a successful login.
		if(upo!=null){
			bottomLayout.addView(discussionsubmit);
		}else{
			bottomLayout.addView(discussion);
		}
		caipudata1 = new HashMap<String, ContentBean>();
		topicdata1=new HashMap<String, WeiboPo>();
		
		listView = (ListView) this.findViewById(R.id.alllist);
		listView.setOnScrollListener(sListener);
		// The header takes list position 0, which the scroll listener's end-of-list test depends
		// on.
		listView.addHeaderView(headerView);
		adapter = new CollectionDiscussionAdapter(this, list,caipudata1,topicdata1,wp,floor);
		listView.setAdapter(adapter);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.loading_view, null);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loadingbar);
		loadingText = (TextView) footerView.findViewById(R.id.loadingtext);
		
		api = new Api();
		 // The "mid" extra must be present, since getExtras() is used without a null check and its
		 // value is cast to String.
		 mid=(String) this.getIntent().getExtras().get("mid");
		 topictypeid= (String) this.getIntent().getExtras().get("topictypeid");
		 back = (TextView) findViewById(R.id.back);
			
			back.setOnClickListener(new TextView.OnClickListener() {
				public void onClick(View v) {
					CollectionDiscussion.this.finish();
				}
			});
			
			baImageView = (ImageView) findViewById(R.id.backbut);
			baImageView.setOnClickListener(new ImageView.OnClickListener() {
				public void onClick(View v) {
					CollectionDiscussion.this.finish();
				}
			});
		recipeList = (LinearLayout) findViewById(R.id.recipeList);
		doSearch();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}
	
	/**
	 * 采用新线程来抓取数据并发送handler去修改UI
	 */
	private void doSearch() {
		// dismissProgress sits after the try/catch so the indicator is removed even when loading
		// throws; updateView only posts setView, so the UI update may still be pending at that
		// moment.
		showProgress(this);
		Thread thread = new Thread() {
			public void run() { try {
				PrepareData();
				updateView();
				}catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		};
		thread.start();
	}
	
	private void PrepareData() {
		// The post is fetched first because setView reads wpo and SendDisTask uses wpo.getUid() as
		// the post's author.
		wpo = api.selectWeiboById(mid);
		wp.put("wpo", wpo);
		getWeiboDis(mid,""+selectpage);
	}
	
	private AbsListView.OnScrollListener sListener = new AbsListView.OnScrollListener() { 
		@Override 
		public void onScroll(AbsListView view, int firstVisibleItem, //第1个可见的位置
				int visibleItemCount, //可见的item个数
				int totalItemCount) {//总的item的个数
		} 
		@Override 
		public void onScrollStateChanged(AbsListView view, int scrollState) { 
			
			if (scrollState == SCROLL_STATE_IDLE) { //停止滚动
				// Because the header sits at position 0, with N adapter rows the last row is at
				// position N, so this fires only when the final row is visible. An empty previous
				// fetch leaves disdata empty, which stops further requests.
				if (listView.getVisibility() == View.VISIBLE  && view.getLastVisiblePosition() == adapter.getCount() && disdata.size() > 0 ) {
					//当到达最后一个可见的位置等于adapter中item的总数时
					
						if(netTool.networkAvaliable(CollectionDiscussion.this)){
							// Clears the staged page so that getWeiboDis fills disdata with only
							// the next page's rows.
							disdata.removeAll(disdata);
							
							DisList disList =  new DisList();
							disList.execute();
						}else{
							showNetToast(Toast.LENGTH_SHORT);
						}
				
			} 
			
		}}
	
};
	
	
	
	
	/**
	 * A non-empty page is appended and advances selectpage. An empty page re-adds the footer,
	 * which DisList has already switched to the loading-complete text, so it marks the end of the
	 * list.
	 */
	private void notifyListView() {
		listView.removeFooterView(footerView);
		if (disdata.size() > 0) {
			selectpage++;
			list.addAll(disdata);
			adapter.notifyDataSetChanged();
		} else {
			listView.addFooterView(footerView);
		}
	}
	

	/**
	 * Requests the comment page given by selectpage and parses its "list" array. For each entry it
	 * builds a DiscussionPo, caches any recipe or topic the entry references, records a floor
	 * label and stages the entry in disdata. Malformed JSON stops the loop, but rows already
	 * staged are kept. The raw response is returned, null if the request returned null.
	 */
	private String getWeiboDis(String mid,String page) {
		
		weiboDiscussionJson=api.selectCommentListByMidAndPage(mid, ""+selectpage,sort);
		if (weiboDiscussionJson != null) {
			try {
				JSONObject json = new JSONObject(weiboDiscussionJson);
				JSONArray al = json.getJSONArray("list");
				for (int i = 0; i < al.length(); i++) {
					JSONObject contentbo = al.getJSONObject(i);
					DiscussionPo po=JsonToObject.jsonToWeiboDiscussion(contentbo);
					getTopicAndCapu(po);
					// The label is the running number across pages of 100: with selectpage 2, the
					// third entry (i = 2) gets "203".
					floor.add(""+(i+1+selectpage*100));
					disdata.add(po);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return weiboDiscussionJson;
	}
	
	/**
	 * 把菜谱和话题缓存到本地
	 * @param po
	 */
	private void getTopicAndCapu(DiscussionPo po){
		// Each referenced recipe and topic costs its own network call per comment; blank ids are
		// skipped and null results are not cached.
		ContentBean caipuBean = new ContentBean();
		if(po.getCaipuid()!=null&&po.getCaipuid().trim().length()>0){
			caipuBean = api.getViewContent(po.getCaipuid(), this, false);
			if(caipuBean!=null){
				caipudata1.put(caipuBean.getId(), caipuBean);
			}
		}
		WeiboPo topicPo = new WeiboPo();
		if(po.getTopicid()!=null&&po.getTopicid().trim().length()>0){
			topicPo = api.selectWeiboById(po.getTopicid());
			if(topicPo!=null){
				topicdata1.put(topicPo.getId(), topicPo);
			}
		}
	}
	
	protected void showNoNetTodast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	private View inflateView(int resource) {
		return lf.inflate(resource, null);
	}
	
	/**
	 * Only RESULT_OK is handled. A DISCUSSION result with hadSend clears everything and reloads
	 * from page 0. A LOGIN result swaps in the comment box once a user is stored. UPDATEWEIBO
	 * restarts this screen with the same mid and topictypeid.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if(requestCode==DISCUSSION){
				boolean hadSend = intent.getBooleanExtra("hadSend", false);
				if(hadSend){
					if(listView.getVisibility() == View.VISIBLE ){
						if(disdata.size() > 0){
							disdata.removeAll(disdata);
						}
						selectpage=0;
						list.removeAll(list);
						floor.removeAll(floor);
						adapter.notifyDataSetChanged();
						DisList disList =  new DisList();
						disList.execute();
					}
				}
			}
			if(requestCode==LOGIN){
				
				GetUser gu = new GetUser(this);
				UsersPo po=gu.selectUserFromPhone();	
				if(po!=null){
				bottomLayout.addView(discussionsubmit);
				bottomLayout.removeView(discussion);
				}
			}
			if(requestCode==UPDATEWEIBO){
				Intent intent2 = new Intent();
				intent2.setClass(this, CollectionDiscussion.class);
				intent2.putExtra("topictypeid", topictypeid);
				intent2.putExtra("mid", mid);
				this.finish();
				startActivity(intent2);
			}
		}
	}
	
	
	/**
	 * 没网络Toast
	 */
	protected void showNetToast(int type) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("无法连接网络");
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}
	
	/**
	 * 刷新GUI
	 */
	private void updateView() {
		// The handler was created on the UI thread when the activity was built, so setView runs
		// there even though updateView is called from the loading thread.
		handler.post(new Runnable() {
			public void run() { try {
				setView();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 显示到UI
	 */
	private void setView() {
		
		name.setText(wpo.getTitle());
		weibotext.setText(wpo.getWeibo());
		// The separator line is hidden when either the title or the body is null or empty.
		if(wpo.getTitle()==null||wpo.getTitle().length()==0||wpo.getWeibo()==null||wpo.getWeibo().length()==0){
			line1.setVisibility(View.GONE);
		}
		
		// A null response means no comment page arrived, so selectpage stays at 0 and the next
		// load asks for the first page again.
		if(weiboDiscussionJson!=null){
			
			list.addAll(disdata);
			 adapter.notifyDataSetChanged();
			listView.removeFooterView(footerView);
			selectpage++;
		}
	}
	
	
	public DiscussionPo getDiscussPo() {
		return discussPo;
	}

	public void setDiscussPo(DiscussionPo discussPo) {
		this.discussPo = discussPo;
	}
	
	/**
	 * 评论
	 */
	private class SendDisTask extends AsyncTask<Integer, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			showProgress(CollectionDiscussion.this);
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			
			// Empty text returns false without any network call, which shows the failure toast.
			Boolean b = false;
			try{
				if(discussionContent.getText().toString().length()>0){
					String disString=discussionContent.getText().toString();
					String replyCid = "";
					String replyUid = "";
					// When a comment has been set through setDiscussPo, the new comment is sent as
					// a reply to that comment's id and author.
					if (discussPo != null) {
						replyCid = discussPo.getId();
						replyUid = discussPo.getUid();
					}
					api.comment(mid,wpo.getUid(), replyCid, replyUid, disString,"", 0, "", "", "",
							CollectionDiscussion.this);
					// Success means only that api.comment returned without throwing; its return
					// value is not examined.
					b=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		
		
		
		@Override
		protected void onPostExecute(Boolean re) {
			dismissProgress();
			if(re){
				dismissProgress();
				showToast(Toast.LENGTH_SHORT, "评论已发出.");
				discussionContent.setText("");
				// The whole list is rebuilt from page 0, so the new comment appears in server
				// order with fresh floor labels.
				selectpage=0;
				list.removeAll(list);
				floor.removeAll(floor);
				adapter.notifyDataSetChanged();
				disdata.removeAll(disdata);
				DisList disList =  new DisList();
				disList.execute();
			}else{
				showToast(Toast.LENGTH_SHORT, "发送失败，请稍后再试!");
			}
		}
	}

	class DisList  extends AsyncTask<String, Integer,String>{

		@Override
		protected void onPreExecute() {
			// The footer shows loading text while doInBackground fetches the page for the current
			// selectpage.
			loadingBar.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.loading_text);
			if (listView.getVisibility() == View.VISIBLE) {
				listView.addFooterView(footerView); // 添加底部view，添加页脚
			}
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... arg0) {			
			
			return getWeiboDis(mid,""+selectpage);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			loadingBar.setVisibility(View.GONE);
			loadingText.setText(R.string.loading_complete);
			if (listView.getVisibility() == View.VISIBLE) {
				notifyListView();
			}
		}	
	}
	
}
