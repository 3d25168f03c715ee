/*
 * Shows the user's collected recipes as groups, with a leading default group for recipes not
 * placed in any saved group. doSearch runs PrepareData on a worker thread. PrepareData reads the
 * collected ids from shared preferences, or from Api when none are cached, and reads the saved
 * groups. It removes grouped ids from the collected list and looks up each group's first recipe in
 * DiaryDbAdapter for its image id. updateView then posts setView to the main thread, which shows
 * the total and binds FavoritesSortAdapter. Tapping a group opens FavoritesList; the search box
 * and button open SearchFavorites; edit opens RecipeSort, and an OK result there clears and
 * reloads the groups.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.FavoritesSortAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.thread.FavoritesThread;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Favorites extends BelrivelActivity{
	private ListView listView = null;
	private ArrayList<ContentBean> data = null;
	private ArrayList<Integer> idList = null;
	/**
	 * After PrepareData the default group sits at index 0, and list positions map straight to
	 * indexes here for listListener.
	 */
	private List<CollectionSortPo> collectionSortPoList=null;
	private Handler handler = new Handler();
	private String queryString;
	/**
	 * Kept as a field so the finally block in PrepareData can close the last cursor opened.
	 */
	private Cursor c;
	private DiaryDbAdapter mDbHelper;
	private EditText queryText;
	private View buttonView;
	/**
	 * Count of every collected id, taken before grouped ids are removed.
	 */
	private int listSize = 0;
	private TextView countText;
	private RelativeLayout countLyaout;
	private ImageButton searchButton;
	private Button edit;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private RelativeLayout backlayout;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.favorites);
		collectionSortPoList = new ArrayList<CollectionSortPo>();
		
		sharedPreferencesUtil = new SharedPreferencesUtil();
		listView = (ListView) findViewById(R.id.SearchList);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		queryText = (EditText) findViewById(R.id.queryStringList);
		// Not focusable, so a tap opens the search screen instead of the keyboard.
		queryText.setFocusable(false);
		queryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Favorites.this, SearchFavorites.class);
				startActivity(i);
			}
		});
		
		countText = (TextView)findViewById(R.id.countText);
		countLyaout = (RelativeLayout)findViewById(R.id.countLayout);
		searchButton = (ImageButton)findViewById(R.id.searchLocal);
		searchButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Favorites.this, SearchFavorites.class);
				startActivity(i);
			}
			
		});
		edit = (Button)findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Favorites.this,RecipeSort.class);
				startActivityForResult(i,EDIT_COLLECTIONSORT);
			}
			
		});
		doSearch();
		initBottonView();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	private void setView() {
		// With no collected recipes the count bar is hidden instead of showing zero.
		if(listSize>0)
		{
			countText.setText("共"+listSize+"份收藏");
		}
		else
		{
			countLyaout.setVisibility(View.GONE);
		}
		if(collectionSortPoList!=null && collectionSortPoList.size()>0){
			listView.setOnItemClickListener(listListener);
			FavoritesSortAdapter adapter = new FavoritesSortAdapter(this, collectionSortPoList);
		
			listView.setAdapter(adapter);
			queryText = (EditText) findViewById(R.id.queryStringList);
			queryText.setText(this.queryString);
		}
		else {
			showToast(Toast.LENGTH_LONG, "搜索结果为空!");
		}

	}
	
	private void PrepareData() {
		try {
			
			mDbHelper = new DiaryDbAdapter(this);
			data = new ArrayList<ContentBean>();
			idList = new ArrayList<Integer>();
			Api api = new Api();
			//获取收藏
			String collectIds = sharedPreferencesUtil.getGetCollectionList();
			// A cached preference value is used as is; the network is asked only when it is null
			// or empty.
			if(collectIds== null ||collectIds.length()==0){
				collectIds = api.getCollectionList(this);
			}
			List<String> list = JsonToObject.jsonToCollectionList(collectIds);
			listSize = list.size();
			//获取分组
		
			String line = sharedPreferencesUtil.getCollectionSortList(Favorites.this);
			if(line!=null && line.length()>0){
				collectionSortPoList = JsonToObject.josonToCollectionSortPoList(line);//本地sharedpreferences里面的菜谱
				
				// Ids already in a saved group are dropped from the collected list: collected
				// [1,2,3] with a group holding "2" leaves [1,3] for the default group.
				for(CollectionSortPo cspo : collectionSortPoList){
					String[] ids = cspo.getRecipeididlist().split(",");
					List<String> idArray = Arrays.asList(ids);
					list.removeAll(idArray);
				}
			
			}
			CollectionSortPo mainCollectionSortPo = new CollectionSortPo();
			mainCollectionSortPo.setName("默认收藏");
			String recipeList = "";
			// The remaining ids are joined with commas and the trailing comma is cut: [1,3] gives
			// "1,3," then "1,3"; an empty list stays "".
			for(String s :list){
				recipeList = recipeList+s+",";
			}
			if(recipeList!=null && recipeList.length()>0){
				recipeList = recipeList.substring(0, recipeList.length()-1);
			}
			mainCollectionSortPo.setRecipeididlist(recipeList);
			collectionSortPoList.add(0, mainCollectionSortPo);
			for(CollectionSortPo cspo : collectionSortPoList){
				String[] ids = cspo.getRecipeididlist().split(",");
				// An empty id list splits into one empty string, so this check skips the lookup
				// for groups with no recipes.
				if(ids.length>0 && ids[0].trim().length()>0){
					mDbHelper.open();
					// Only the group's first recipe is looked up; if several rows match, the last
					// row's image id is kept.
					c  = mDbHelper.searchById(ids[0]);
					c.moveToFirst();
					while (!c.isAfterLast()) {
						int imageid = c.getColumnIndex("imageid");
						cspo.setImageid(c.getString(imageid));
						c.moveToNext();
					}
					c.close();
					mDbHelper.closeclose();
				}
			}
		} catch (SQLException e) {

			// The report text is the exception followed by every stack frame, passed to
			// FeedbackThread; its run() is called directly, so it runs on the current worker
			// thread.
			String es = e.toString();
			StackTraceElement[] stackTrace = e.getStackTrace();
			for (StackTraceElement se : stackTrace) {
				es = es + se.toString();
			}
			FeedbackThread thread = new FeedbackThread(es, "");
			thread.run();
			// The toast is posted through handler because PrepareData runs on the worker thread.
			handler.post(new Runnable() {
				public void run() {
					showToast(Toast.LENGTH_LONG, "查询收藏菜谱失败");
				}
			});
		} finally {
			// Also closes the cursor and helper when a lookup throws partway through the loop.
			if (c != null) {
				c.close();
			}
			if (mDbHelper != null) {
				mDbHelper.closeclose();
			}
		}
	}

	/**
	 * Opens FavoritesList with the tapped group's id list, name and sort id.
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(Favorites.this, FavoritesList.class);
			
			CollectionSortPo collectionSortPo = collectionSortPoList.get(position);
			i.putExtra("recipeididlist",collectionSortPo.getRecipeididlist());
			i.putExtra("name", collectionSortPo.getName());
			i.putExtra("sortid", collectionSortPo.getId());
			startActivity(i);
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			// HAVEDO is used when returning from a searched item and re-runs the search typed in the
			// query box.
			if(requestCode == NOTDO)
			{
				
				// A plain reload of the groups.
				doSearch();
			}else if(requestCode == HAVEDO)//搜索
			{
				EditText queryText = (EditText) findViewById(R.id.queryStringList);
				String qs = queryText.getText().toString();
				FavoritesThread thread = new FavoritesThread(qs, this);
				thread.doSearch();
				removeFootView(buttonView);
			}else if(requestCode == EDIT_COLLECTIONSORT){
				// Both lists are emptied before reloading so that groups from the earlier load are
				// not shown again.
				data.removeAll(data);
				collectionSortPoList.removeAll(collectionSortPoList);
				doSearch();
			}
		}
	}

	/**
	 * Request codes matched in onActivityResult.
	 */
	private final int NOTDO = 1;
	private final int HAVEDO = 2;
	private final int EDIT_COLLECTIONSORT = 9;
	public void doSearch() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {

					PrepareData();
					updateView();
				} catch (Exception e) {

					String es = e.toString();
					StackTraceElement[] stackTrace = e.getStackTrace();
					for (StackTraceElement se : stackTrace) {
						es = es + se.toString();
					}
					FeedbackThread thread = new FeedbackThread(es, "");
					thread.run();
					e.printStackTrace();
				}
				// Runs even when PrepareData or updateView threw, so the progress indicator always
				// closes.
				dismissProgress();
			}
		}.start();
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				setView();
			}
		});
	}
	
	/**
	 * Shows a toast with the custom toast layout; type is the toast duration constant.
	 */
	public void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView)view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}
	
	public ArrayList<ContentBean> getData() {
		return data;
	}

	public void setData(ArrayList<ContentBean> data) {
		this.data = data;
	}

	public ArrayList<Integer> getIdList() {
		return idList;
	}

	public void setIdList(ArrayList<Integer> idList) {
		this.idList = idList;
	}
	
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	/**
	 * Builds a footer with two buttons: back removes it and reloads the groups, and refresh runs
	 * FavoritesThread's search on the query text. It is not attached to the list here.
	 */
	private void initBottonView(){
		LayoutInflater vi = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buttonView = vi.inflate(R.layout.button, null);
		Button bu = (Button)buttonView.findViewById(R.id.back);
		bu.setOnClickListener(new  Button.OnClickListener(){
			public void onClick(View v) {
				removeFootView(buttonView);
				doSearch();
			}
		});
		Button ref = (Button)buttonView.findViewById(R.id.refresh);
		ref.setOnClickListener(new  Button.OnClickListener(){
			public void onClick(View v) {
				
				EditText queryText = (EditText) findViewById(R.id.queryStringList);
				String qs = queryText.getText().toString();
				FavoritesThread thread = new FavoritesThread(qs, Favorites.this);
				thread.doSearch();
				removeFootView(buttonView);
			}
		});

	}

	/**
	 * The removal is posted through handler so this can be called from any thread.
	 */
	private void removeFootView(final View view){
		handler.post(new Runnable(){

			@Override
			public void run() {
				listView.removeFooterView(view);
				
			}
			
		});		
	}

	public View getButtonView() {
		return buttonView;
	}

	public void setButtonView(View buttonView) {
		this.buttonView = buttonView;
	}
	
	/**
	 * Public click listener for search result rows: position indexes data, and the row's database
	 * id and idList go to FavoritesView. HAVEDO makes an OK return rerun the search.
	 */
	public AdapterView.OnItemClickListener haveSearchlistListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent i = new Intent(Favorites.this, FavoritesView.class);
			
			ContentBean searchBean = data.get(position);
			i.putExtra("_id", searchBean.getDbId().toString());
			i.putIntegerArrayListExtra("idList", idList);
			startActivityForResult(i, HAVEDO);
		}
	};
	
}
