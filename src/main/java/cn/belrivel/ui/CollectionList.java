/*
 * Shows a shared recipe collection as a list, with a header holding a banner, the sharing post, up
 * to two of its comments and a save button. onCreate reads the intent extras and builds the
 * header, then doSearch runs PrepareData on a worker thread. PrepareData fetches the recipes, the
 * post, any post it forwards, and the comments, and hands UI updates back through runOnUiThread.
 * onPause parks the list contents in the RecipeListBean temp list and onResume puts them back. The
 * save button runs saveCollection on another thread, which registers the post, creates a local
 * sort and stores each recipe.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.WeiboContentAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.popwindow.ShareTopic;
import cn.belrivel.ui.weibo.CollectionDiscussion;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.Synchronous;
import cn.belrivel.view.EListView;
import cn.belrivel.view.EllipsizingTextView;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionList extends BelrivelActivity  {

	private WeiboContentAdapter weiboContentAdapter;
	/**
	 * Holds the response string of the latest getWeiboDis call.
	 */
	public String weiboDiscussionJson = "";
	/**
	 * Shared with weiboContentAdapter; it is only added to on the UI thread, after the worker has
	 * parsed a batch.
	 */
	private List<WeiboDiscussionPo> disdata = new ArrayList<WeiboDiscussionPo>();
	/**
	 * Recipes and topic posts that comments refer to, keyed by id, filled on the worker by
	 * getTopicAndCapu and read by the adapter.
	 */
	private Map<String, ContentBean> caipudata1 = new HashMap<String, ContentBean>();
	private Map<String, WeiboPo> topicdata1 = new HashMap<String, WeiboPo>();
	/**
	 * Passes the main post to the adapter under the key "wpo".
	 */
	private Map<String, WeiboPo> wp = new HashMap<String, WeiboPo>();
	/**
	 * Main post loaded by wid; it stays null until PrepareData assigns it.
	 */
	private WeiboPo wpo;
	private ImageView headbanner,share;
	private TextView back,discussView;
	private EllipsizingTextView weiboText;
	/**
	 * Starts empty and is replaced only when the main post carries a non-blank mid.
	 */
	private WeiboPo forwardPo = new WeiboPo();
	private RecipeListBean recipeListBean;
	private ListView listView = null;
	private ShowToast st;
	private EListView mainlist;
	private View headView;
	/**
	 * discussNumber is the count of entries in the fetched comment list; w is the screen width in
	 * pixels and picks the banner size.
	 */
	private int discussNumber,w;
	/**
	 * recipeididlist is a comma-separated id list; name and wid may be absent from the extras and
	 * then come from the server.
	 */
	private String recipeididlist,name,wid;
	private MessageHandler messageHandler = null;
	private Api api;
	/**
	 * Read from the "sortid" extra; it selects the share list to fetch and is passed to
	 * ShareTopic.
	 */
	private String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_list);

		//屏幕分辨率(横向)
		DisplayMetrics displaysMetrics = new DisplayMetrics();  
	    this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
	    w = displaysMetrics.widthPixels;
	    
		// The intent must carry extras, since bundle is read without a null check.
		Bundle bundle = this.getIntent().getExtras();
		recipeididlist = (String) bundle.get("recipeididlist");
		name = (String) bundle.get("name");
		wid = (String) bundle.get("wid");
		id = (String) bundle.get("sortid");

		st = new ShowToast(this);
		api = new Api();
		back = (TextView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// wpo and forwardPo are set on the worker thread, so sharing before loading ends
				// passes a null wpo.
				ShareTopic shareTopic = new ShareTopic(CollectionList.this, wpo, forwardPo, R.id.share, id);
				shareTopic.showShareWindow();
			}
		});

		this.messageHandler = new MessageHandler(st);
		listView = (ListView) findViewById(R.id.SearchList);
		initHeadView();
		// The header takes list position 0, so recipe rows start at position 1, which listListener
		// allows for.
		listView.addHeaderView(headView);	
		recipeListBean = new RecipeListBean(this, listView, null,listListener);		
		doSearch();
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		// Restores rows that onPause moved into the temp list.
		if(recipeListBean != null)
			checkListVis();
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		moveData2Temp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	private void doSearch() {	
		// The progress dialog is dismissed on the worker after PrepareData, whether it succeeded
		// or threw.
		showProgress(this); new Thread() {
						public void run() {
							try {
								PrepareData();
								recipeListBean.getAdapterHander().sendEmptyMessage(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dismissProgress();
						}
					}.start();
		
	}

	private void PrepareData() {
		try {
			// With no ids passed in, the collection is looked up by sortid; the header name is set
			// via runOnUiThread because this code runs on the worker thread.
			if(recipeididlist == null || recipeididlist.trim().length() == 0){
				String linetable = api.getAllCollectionShareList(id);
				CollectionSharePo cpo = stringToCollectionSharePo(linetable);
				recipeididlist = cpo.getRecipeididlist();
				name = cpo.getName();
				wid = cpo.getWid();
				runOnUiThread(new Runnable(){
					public void run(){
						((TextView) headView.findViewById(R.id.name)).setText(name);
					}
				});
			}

			ArrayList<ContentBean> menuList=new ArrayList<ContentBean>();
			// Splitting an empty string yields one blank entry, so the first id is checked;
			// "12,15" gives two ids but one request with the whole string.
			String[] ids = recipeididlist.split(",");
			if(ids.length > 0 && ids[0].trim().length() > 0)
				menuList = api.selectRecipeListByIdList(recipeididlist,this);

			wpo = api.selectWeiboById(wid);
			// A non-blank mid marks the post as a forward, and the original post is loaded into
			// forwardPo.
			if(wpo.getMid() != null && wpo.getMid().trim().length() > 0)
				forwardPo = api.selectWeiboById(wpo.getMid());

			wp.put("wpo", wpo);
			// Runs synchronously on this worker and posts its own adapter refresh.
			getWeiboDis(wid);

			// The header is filled only when at least one recipe came back; otherwise the "reached
			// the end" text is sent to messageHandler.
			if(menuList.size() > 0){
				final ArrayList<ContentBean> foundList = menuList;
				runOnUiThread(new Runnable(){							
					public void run(){
						recipeListBean.getList().addAll(foundList);
						if(disdata.size() > 0)	weiboContentAdapter.notifyDataSetChanged();
						// Only two comments are shown, so with more the link shows the total, e.g.
						// 5 gives "查看全部5条评论".
						if(discussNumber > 2)
							discussView.setText("查看全部" + discussNumber + "条评论");
						try{
							String url;
							// Screens at least 600 pixels wide get the ".jpg!m3" banner of the
							// first recipe's image, narrower ones ".jpg!m2".
							if(w >= 600)
								url = Constant.RECIPEPIC + recipeListBean.getList().get(0).getImageid() + ".jpg!m3";
							else
								url = Constant.RECIPEPIC + recipeListBean.getList().get(0).getImageid() + ".jpg!m2";
							ImageLoader.getInstance().displayImage(url, headbanner, getDisplayImageOptions());	

							weiboText = (EllipsizingTextView)headView.findViewById(R.id.weibo);
							// A blank post text hides the view instead of leaving empty space.
							if(wpo != null && wpo.getWeibo().trim().length() > 0){
								weiboText.setText(wpo.getWeibo());	
								weiboText.addEllipsizeListener(eListener);
							}
							else
								weiboText.setVisibility(View.GONE);

							TextView person = (TextView)headView.findViewById(R.id.person);
							person.setText("来自：" + wpo.getNickname());
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}else{
				Message msg = new Message();
				msg.obj = "已经到底了";
				messageHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("collection", e.getMessage());
		}
	}

	/**
	 * Shows a custom "no network" toast; type is used as the toast duration.
	 */
	protected void showNoNetToast(int type) {
		View layout = inflateView(R.layout.toast);
		TextView message = (TextView) layout.findViewById(R.id.content);
		message.setText("无法连接网络");
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	private void moveData2Temp() {
		// Only a non-empty list is parked: the selection is saved, temp is replaced by the rows,
		// and the list is emptied. An empty list leaves temp as it was.
		if (recipeListBean.getList().size() > 0) {
			recipeListBean.setSelecter();
			recipeListBean.getListTemp().removeAll(recipeListBean.getListTemp());
			recipeListBean.getListTemp().addAll(recipeListBean.getList());
			recipeListBean.getList().removeAll(recipeListBean.getList());
			recipeListBean.getAdapter().notifyDataSetChanged();
		}
	}

	private void moveTemp2Data() {
		// Appends temp to the list without clearing temp.
		recipeListBean.getList().addAll(recipeListBean.getListTemp());
	}

	private void checkListVis() {
		// Rows come back, and the saved selection is restored, only while the list view is
		// visible.
		if (recipeListBean.getListView().getVisibility() == View.VISIBLE) {
			moveTemp2Data();
			recipeListBean.getAdapter().notifyDataSetChanged();
			recipeListBean.getListView().setSelection(
					recipeListBean.getSelecter());
		}
	}
	
	private void initHeadView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headView = inflater.inflate(R.layout.collection_list_head, null);
		headbanner = (ImageView)headView.findViewById(R.id.headbanner);
		discussView = (TextView)headView.findViewById(R.id.discuss);
		// Tapping the banner opens the post, identified by wid.
		headbanner.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CollectionList.this,WeiboContent.class);
				intent.putExtra("mid", wid);
				startActivity(intent);
			}
		});
		// The empty listener makes the header clickable, so taps on it stop there.
		headView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

			}
		});
		discussView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				// Uses wpo's uid, so this expects PrepareData to have loaded the post.
				Intent i = new Intent(CollectionList.this, CollectionDiscussion.class);
				i.putExtra("mid",wid);
				i.putExtra("uid", wpo.getUid());
				startActivity(i);
			}
		});
		// Saving needs a user stored on the device; without one the login screen opens instead.
		headView.findViewById(R.id.save).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				GetUser gu = new GetUser(CollectionList.this);
				UsersPo po = gu.selectUserFromPhone();
				if(po != null){
					saveCollection();
				}
				else{
					Intent i = new Intent(CollectionList.this, LoginActivity.class);
					startActivity(i);
				}
			}
		});
		
		TextView name = (TextView) headView.findViewById(R.id.name);
		// this.name is the field; it can still be null here and is then set later in PrepareData.
		name.setText(this.name);
		mainlist = (EListView) headView.findViewById(R.id.mainlist);

		// The adapter holds the same list and maps, so later additions appear after
		// notifyDataSetChanged.
		weiboContentAdapter = new WeiboContentAdapter(this, disdata, caipudata1, topicdata1, wp);
		mainlist.setAdapter(weiboContentAdapter);
	}

	private String getWeiboDis(final String mid) {
		// Requests page "0" in ascending order.
		weiboDiscussionJson = api.selectCommentListByMidAndPage(mid, "0", "asc");
		if(weiboDiscussionJson != null){
			try {
				JSONArray al = new JSONObject(weiboDiscussionJson).getJSONArray("list");
				int length = al.length();	

				// discussNumber counts every returned entry, but only the first two are parsed: 5
				// entries give discussNumber 5 and length 2.
				discussNumber = al.length();
				if(al.length() > 2)
					length = 2;

				// Items are built in a local list on the worker, then added to disdata on the UI
				// thread so the adapter's data changes only there.
				final List<WeiboDiscussionPo> disdata1 = new ArrayList<WeiboDiscussionPo>();;
				for (int i = 0; i < length; i++) {
					JSONObject contentbo = al.getJSONObject(i);
					WeiboDiscussionPo po =JsonToObject.jsonToWeiboDiscussionNew(contentbo);
					// Each shown comment can cause up to two more network calls.
					getTopicAndCapu(po);
					disdata1.add(po);
				}
				runOnUiThread(new Runnable(){
					public void run(){
						disdata.addAll(disdata1);
						weiboContentAdapter.notifyDataSetChanged();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		return weiboDiscussionJson;
	}


	/**
	 * Loads the recipe and the topic post a comment refers to, if it has non-blank ids, and stores
	 * any non-null result by its own id.
	 */
	private void getTopicAndCapu(WeiboDiscussionPo po) {
		ContentBean caipuBean = new ContentBean();
		if(po.getCaipuid() != null && po.getCaipuid().trim().length() > 0){
			caipuBean = api.getViewContent(po.getCaipuid(),this, false);
			if(caipuBean != null)
				caipudata1.put(caipuBean.getId(), caipuBean);				
		}

		WeiboPo topicPo = new WeiboPo();
		if(po.getTopicid() != null && po.getTopicid().trim().length() > 0){
			topicPo = api.selectWeiboById(po.getTopicid());	
			if(topicPo != null)
				topicdata1.put(topicPo.getId(), topicPo);
		}
	}

	private void saveCollection(){
		showProgress(this);  new Thread() {
					public void run() {
						try {
							// Step one registers the post; a state other than 1 is reported as a
							// duplicate save.
							String line = api.addUserEnjoy(wid, CollectionList.this);
							Result result = JsonToObject.jsonToNewResult(line);
							if(result.getState() == 1){
								// Step two creates a sort named after the collection; the result
								// message is used as the sort id for every stored recipe.
								line = api.addCollectionSort(name, CollectionList.this);
								result = JsonToObject.jsonToNewResult(line);
								if(result.getState() == 1){
									String[] ids =  recipeididlist.split(",");
									// With a blank id list nothing is stored and no message is
									// sent.
									if(ids.length > 0 && ids[0].trim().length() > 0){
										for (String idd : ids) {
											insertItem(idd, result.getMessage());
										}
										Message msg = new Message();
										msg.obj = "收藏成功！";
										CollectionList.this.messageHandler.sendMessage(msg);
									}
								}
								else{
									Message msg = new Message();
									msg.obj = "收藏失败，请重试！";
									CollectionList.this.messageHandler.sendMessage(msg);
								}
							}else{
								Message msg = new Message();
								msg.obj = "重复收藏！";
								CollectionList.this.messageHandler.sendMessage(msg);
							}
						}
						catch(Exception e){
							// Any exception in the chain gives the generic failure message; the
							// progress dialog is dismissed afterwards either way.
							Message msg = new Message();
							msg.obj = "收藏失败，请重试！";
							CollectionList.this.messageHandler.sendMessage(msg);
						}
						dismissProgress();
					}
				}.start();
	}

	private void insertItem(String id, String sortid){
		DiaryDbAdapter mDbHelper = null;
		try {	
			mDbHelper = new DiaryDbAdapter(CollectionList.this);
			mDbHelper.open();
			// Fetches the full recipe content (last argument true), stores it locally, then starts
			// a Synchronous for that recipe and sort id.
			ContentBean map = api.getViewContent(id, CollectionList.this, true);
			mDbHelper.insertContent(map.getId(), map.getName(), map.getContent(), map.getContenthtml(),map.getImageid());
			
			Synchronous syn = new Synchronous(map.getId(), sortid, this);
			syn.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// The database is closed even when fetching or inserting fails; errors are swallowed
			// for each item, so the other recipes are still tried.
			if (mDbHelper != null) { 
				mDbHelper.closeclose();
			}
		}
	}

	private OnItemClickListener listListener = new OnItemClickListener(){
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				int position, long rowId) {
			try{
				Intent i = new Intent(CollectionList.this, RecipeDetail.class);
				// Subtracts one for the header row; an index out of range shows a "content error"
				// message instead of opening the detail.
				i.putExtra("_id", recipeListBean.getList().get(position-1).getId());
				startActivity(i);
			
			}
			catch(IndexOutOfBoundsException e){
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				CollectionList.this.messageHandler.sendMessage(msg);
			}
		}
		
	};

	private CollectionSharePo stringToCollectionSharePo(String line){
		CollectionSharePo cpo = new CollectionSharePo();
		try {
			// A missing "list" or a parse error returns an empty CollectionSharePo rather than
			// throwing.
			JSONArray al = new JSONObject(line).getJSONArray("list");
			// only the first entry is used
			int i = 0;
			if (i < al.length()) {
				JSONObject json = al.getJSONObject(i);
			    cpo = JsonToObject.jsonToCollectionSharePo(json.toString());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return cpo;
	}
	
	private EllipsizingTextView.EllipsizeListener eListener = new EllipsizingTextView.EllipsizeListener() {
		@Override
		public void ellipsizeStateChanged(boolean ellipsized) {
			String t = weiboText.getText().toString();
			// When the view reports ellipsizing, the last 8 characters are replaced with "...",
			// e.g. a 20-character text keeps 12; texts under 8 characters are left unchanged.
			if(ellipsized && t.length() >= 8)
				weiboText.setText(t.substring(0, t.length() - 8) + "...");
		}
	};
	
}
