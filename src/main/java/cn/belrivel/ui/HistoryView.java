/*
 * Shows one saved browsing-history recipe and lets the user step through an ordered list of
 * history row ids, delete the entry, share it, or copy it into the diary store. onCreate reads the
 * starting row id and the id list from the intent extras, wires the buttons, then calls doSearch.
 * Each lookup runs on a new thread that reads one row into the shared map field and then posts
 * updateView to the main-thread handler, which renders the HTML body, the title and an optional
 * image. The fields id, map, item and nextorpre are shared between those worker threads and the
 * posted UI code, and id marks the current position in idList.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.data.BitmapDbAdapter;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.Synchronous;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryView extends BelrivelActivity{
	private Button nextButton;
	private Button preButton;
	private Button delete;
	private Button share;
	private Button save;
	/**
	 * Entry currently on screen; updateView, share and insertItem read it, and a step lookup
	 * replaces it only when the lookup returns a row.
	 */
	private Map<String,Object> map;
	/**
	 * Map most recently built by a lookup; after a successful load it is the same object as map,
	 * and the delete button reads it.
	 */
	private Map<String,Object> item;
	/**
	 * Row id of the current entry as a string; getNextMap and getPreMap overwrite it with the
	 * loaded row's _id, so it moves the position in idList.
	 */
	private String id;
	private WebView bodyWebView;
	final String mimetype = "text/html";
	final String encoding = "utf-8";
	private TextView textView;
	private HistoryDbAdapter historyDbAdapter;
	private Cursor c;
	/**
	 * Created on the main thread, so runnables posted from the worker threads run there, where
	 * views may be touched.
	 */
	private Handler handler = new Handler();
	private LinearLayout layout;
	private ImageView photo;
	private Bitmap bmImg;
	private ScrollView scr;
	/**
	 * Set to "next" or "pre" when a step would pass an end of idList, so updateView shows an
	 * end-of-list toast; empty after a normal load.
	 */
	private String nextorpre = "";
	private DiaryDbAdapter mDbHelper;
	/**
	 * Ordered row ids supplied by the caller. Stepping moves by index: with [7,3,9] and current id
	 * 3, next loads 9 and previous loads 7.
	 */
	private ArrayList<Integer> idList = null;
	private BitmapDbAdapter bitmapDbAdapter;
	//程序界面初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.his_content);
	    // The caller must supply "_id" as a numeric string and "idList"; doSearch parses the
	    // former with Long.valueOf and navigation indexes the latter.
	    id = (String) this.getIntent().getExtras().get("_id");
	    idList = getIntent().getExtras().getIntegerArrayList("idList");
	    bodyWebView = (WebView) this.findViewById(R.id.content);
	    photo = (ImageView) this.findViewById(R.id.photo);
	    textView = (TextView) this.findViewById(R.id.TextView01);
	    nextButton = (Button) this.findViewById(R.id.next_belrivel);
	    nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doNext();
			}
	    });
	    preButton = (Button) this.findViewById(R.id.pre_belrivel);
	    preButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPre();
			}
	    });
	    delete = (Button) this.findViewById(R.id.delete);
	    delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes by the ecookid of item rather than by row id, and passes the image id so
				// the stored bitmap can be dropped too.
				deleteHistoryItem((String) item.get("ecookid"),(String) item.get("imageid"));
			}
	    });
	    share = (Button) this.findViewById(R.id.share);
	    share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share((String) map.get("name"),(String) map.get("ecookid"));
			}
	    });
	    save = (Button) this.findViewById(R.id.save);
	    save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				insertItem();
			}
	    });
	    layout = (LinearLayout) this.findViewById(R.id.contentlayout);
	    scr = (ScrollView) this.findViewById(R.id.scrollphont);
	    // Called last because updateView uses layout, photo, textView and scr, which must already
	    // be found.
	    doSearch();
	}
	//获取html
	private String getHtml(String content){
		// Wraps the body in a page with a white background, 16px black text and four non-breaking
		// spaces indenting the first line; content is inserted as-is, so it may carry its own
		// markup.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\"><!--.STYLE1 {font-size: 30px; color:#006699}--></style></head><body style=\"background:#FFFFFF; font-size:16px; color:#000000\">&nbsp;&nbsp;&nbsp;&nbsp;" + content + "</body></html>";
	}
	//查询该条数据
	private void doSearch() {
		showProgress(this);
		Thread t = new Thread(){
			@Override
			public void run() {
				try {
					// getMap returns null if the row is missing or the query fails; updateView
					// then finishes the activity.
					map = getMap(Long.valueOf(HistoryView.this.id));
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		};
		t.start();
	}
	//查询下一条数据
	private void doNext(){
		showProgress(this);
		Thread t = new Thread(){
			@Override
			public void run() {
				try {
					Map<String,Object> cmap = getNextMap(Long.valueOf(HistoryView.this.id));
					// A null result means the current entry is last, so map is kept and the same
					// entry is redrawn with the last-entry toast.
					if(cmap != null){
						map = cmap;
						nextorpre = "";
					}else{
						nextorpre = "next";
					}
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		};
		t.start();
	}
	//得到下一条数据
	private Map<String,Object> getNextMap(Long rowId){
		try{
			Integer idNumber = Integer.valueOf(id);
			// If id is not found, -1 makes the next index 0, so the list's first entry is loaded.
			int cursornumber = findTheNumberInTheList(idNumber);
			if(cursornumber == (idList.size()-1)){
				return null;
			}
			Integer idInList = idList.get(cursornumber+1);
			historyDbAdapter = new HistoryDbAdapter(this);
		    historyDbAdapter.open();
		    c = historyDbAdapter.getContent(idInList.intValue());
		    c.moveToFirst();
			// An empty cursor also yields null, which doNext treats like reaching the end of the
			// list.
			if (c.isAfterLast())return null;
			item = new HashMap<String,Object>();
			int cid = c.getColumnIndex("_id");
			// Updating id here is what advances the position for the following step.
			id = c.getLong(cid)+"";
			int ecookid = c.getColumnIndex("ecookid");
			int name = c.getColumnIndex("name");
			int content = c.getColumnIndex("content");
			int contenthtml = c.getColumnIndex("contenthtml");
			int imageid = c.getColumnIndex("imageid");
			item.put("_id", c.getLong(cid)+"");
			item.put("ecookid", c.getString(ecookid));
			item.put("name", c.getString(name));
			item.put("content", c.getString(content));
			item.put("contenthtml", c.getString(contenthtml));
			item.put("imageid", c.getString(imageid));
			return item;
		}catch (SQLException e) {
        	handler.post(new Runnable() {
        		public void run() {
        			showToast(Toast.LENGTH_SHORT,"获取菜谱失败");
        		}
        	});
        	// Rethrown after queuing the toast; the catch in doNext's thread logs it, so
        	// updateView is skipped for this step.
        	throw e;
        }finally{
        	// Runs on every path, including the early null returns, so the cursor and adapter are
        	// closed after each lookup.
        	if (c != null)c.close();
        	if(historyDbAdapter != null) historyDbAdapter.closeclose();
        }
	}
	//查询上一条数据
	private void doPre(){
		showProgress(this);
		Thread t = new Thread(){
			@Override
			public void run() {
				try {
					// As in doNext, null keeps the current entry and sets "pre" for the
					// first-entry toast.
					Map<String,Object> cmap = getPreMap(Long.valueOf(HistoryView.this.id));
					if(cmap != null){
						map = cmap;
						nextorpre = "";
					}else{
						nextorpre = "pre";
					}
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		};
		t.start();
	}
	//得到上一条数据
	private Map<String,Object> getPreMap(Long rowId){
		try{
			Integer idNumber = Integer.valueOf(id);
			int cursornumber = findTheNumberInTheList(idNumber);
			// At index 0 there is no earlier entry.
			if(cursornumber == 0){
				return null;
			}
			Integer idInList = idList.get(cursornumber-1);
			historyDbAdapter = new HistoryDbAdapter(this);
		    historyDbAdapter.open();
		    c = historyDbAdapter.getContent(idInList.intValue());
		    c.moveToFirst();
			if (c.isAfterLast())return null;
			item = new HashMap<String,Object>();
			int cid = c.getColumnIndex("_id");
			id = c.getLong(cid)+"";
			int ecookid = c.getColumnIndex("ecookid");
			int name = c.getColumnIndex("name");
			int content = c.getColumnIndex("content");
			int contenthtml = c.getColumnIndex("contenthtml");
			int imageid = c.getColumnIndex("imageid");
			item.put("_id", c.getLong(cid)+"");
			item.put("ecookid", c.getString(ecookid));
			item.put("name", c.getString(name));
			item.put("content", c.getString(content));
			item.put("contenthtml", c.getString(contenthtml));
			item.put("imageid", c.getString(imageid));
			return item;
		}catch (SQLException e) {
        	handler.post(new Runnable() {
        		public void run() {
        			showToast(Toast.LENGTH_SHORT,"获取菜谱失败");
        		}
        	});
        	throw e;
        }finally{
        	if (c != null)c.close();
        	if(historyDbAdapter != null) historyDbAdapter.closeclose();
        }
	}
	//获取检索结果的map
	private Map<String,Object> getMap(Long rowId){
		try{
			historyDbAdapter = new HistoryDbAdapter(this);
		    historyDbAdapter.open();
		    c = historyDbAdapter.getContent(rowId);
		    c.moveToFirst();
			if (c.isAfterLast())return null;
			item = new HashMap<String,Object>();
			// This local id shadows the field, so unlike the step lookups the initial load leaves
			// the current position unchanged.
			int id = c.getColumnIndex("_id");
			int ecookid = c.getColumnIndex("ecookid");
			int name = c.getColumnIndex("name");
			int content = c.getColumnIndex("content");
			int contenthtml = c.getColumnIndex("contenthtml");
			int imageid = c.getColumnIndex("imageid");
			item.put("_id", c.getLong(id)+"");
			item.put("ecookid", c.getString(ecookid));
			item.put("name", c.getString(name));
			item.put("content", c.getString(content));
			item.put("contenthtml", c.getString(contenthtml));
			item.put("imageid", c.getString(imageid));
			return item;
		}catch (SQLException e) {
        	handler.post(new Runnable() {
        		public void run() {
        			showToast(Toast.LENGTH_SHORT,"获取菜谱失败");
        		}
        	});
        }finally{
        	if (c != null)c.close();
        	if(historyDbAdapter != null) historyDbAdapter.closeclose();
        }
        // Reached after an SQLException, once the toast is queued, so doSearch ends by finishing
        // the activity.
        return null;
	}
	//更新视图
	private void updateView() {
        handler.post(new Runnable() {
            public void run() {
            	// Only the initial load can leave map null, because the step methods assign it
            	// only non-null results.
            	if(map == null){
            		HistoryView.this.finish();
            		return;
            	}
            	//加载正文
    			String content = (String) map.get("contenthtml");
    			// contenthtml is shown when it is longer than one character; otherwise the plain
    			// content is used.
    			if(content != null && content.length()>1){
    			}else{
    				content = (String) map.get("content");
    			}
    			String name  = (String) map.get("name");
    			// For a Taiwan locale both body and title are converted with
    			// SimplifiedTraditionalTransfer before display.
    			if(getResources().getConfiguration().locale.getCountry().equals("TW")){
    				content = SimplifiedTraditionalTransfer.simpleTocompl(content);
    				name = SimplifiedTraditionalTransfer.simpleTocompl(name);
    	    	}
    	    	layout.removeAllViews();
    	    	// The old WebView is destroyed and a new one added on every render, so the layout
    	    	// holds one WebView at a time.
    	    	if(bodyWebView != null) bodyWebView.destroy();
    	    	bodyWebView = new WebView(HistoryView.this);
    	    	bodyWebView.setBackgroundResource(R.color.white);
    	    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
    	    			ViewGroup.LayoutParams.FILL_PARENT,
    	    			ViewGroup.LayoutParams.WRAP_CONTENT);
    	    	layout.addView(bodyWebView,params);
    			// Empty base and history URLs; mimetype and encoding match the charset meta tag
    			// written by getHtml.
    			bodyWebView.loadDataWithBaseURL("", getHtml(content), mimetype, encoding, "");
                //加载标题
    			String imageid = (String) map.get("imageid");
                textView.setText(name);
                // Clearing the ImageView first stops it drawing the bitmap that releaseImage
                // recycles below.
                photo.setImageBitmap(null);
        		if(imageid!= null && imageid.length() > 0){
        			photo.setVisibility(View.VISIBLE);
        			if(bmImg != null) releaseImage();
        			FileTool ft = new FileTool();
        			// Kept in bmImg so the next render can recycle it before loading another
        			// image.
        			bmImg = ft.selectMiddle(imageid);
        			photo.setImageBitmap(bmImg);
        		}else{
        			photo.setVisibility(View.GONE);
        		}
        		if(nextorpre.equals("pre")){
        			showToast(Toast.LENGTH_SHORT,"这是第一篇");
        		}else if(nextorpre.equals("next")){
        			showToast(Toast.LENGTH_SHORT,"这是最后一篇");
        		}
        		// Returns the scroll to the top so each newly loaded entry starts at its
        		// beginning.
        		scr.scrollTo(0, 0);
            }
        });
	}
	//提示未输入关键字
	protected void showToast(int type) {
		// Uses the custom toast layout with a fixed message about an empty search keyword.
		View view = inflateView(R.layout.toast);
		TextView textView = (TextView) view.findViewById(R.id.content);
		textView.setText("搜索关键字不能为空！");
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}
	//膨胀出view
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the view only becomes a toast's content.
		return vi.inflate(resource, null);
	}
	//插入一条数据
	private void insertItem() {
		try{
			mDbHelper = new DiaryDbAdapter(this);
	        mDbHelper.open();
	        // Copies the displayed entry's fields into the diary store; the confirmation toast and
	        // the Synchronous thread for this ecookid run only if the insert did not throw.
	        mDbHelper.insertContent((String)map.get("ecookid"),(String)map.get("name"),(String)map.get("content"),(String)map.get("contenthtml"),(String)map.get("imageid"));
	        showToastCollectioned(Toast.LENGTH_SHORT);
	        Synchronous syn = new Synchronous((String)map.get("ecookid"),"",this);
			syn.start();
		}catch (SQLException e) {
			setTitle("保存菜谱失败");
		}finally{
			// Closes the diary adapter after both success and SQLException.
			mDbHelper.closeclose();
		}
	}
	//删除一条数据
	private void deleteHistoryItem(String ecookid,String imageid) {
		try{
			historyDbAdapter = new HistoryDbAdapter(this);
		    historyDbAdapter.open();
		    historyDbAdapter.deleteDiary(ecookid);
		    // Runs after the history row is removed, so the image is checked only against the
		    // diary store.
		    deleteBitmapItemWhenHistoryDelete(imageid);
		    // RESULT_OK tells the caller an entry was removed; the back key returns
		    // RESULT_CANCELED instead.
		    this.setResult(Activity.RESULT_OK, null);
	        this.finish();
		}catch (SQLException e) {
        	setTitle("删除菜谱失败");
        }finally{
        	historyDbAdapter.closeclose();
        }
	}
	//只有历史浏览删除了，才可以删除image
	private void deleteBitmapItemWhenHistoryDelete(String imageid) {
		try{
			// Image ids of length 0 or 1 are skipped, so no bitmap row is touched for them.
			if(imageid != null && imageid.length() > 1){
				//如果diarybook还有，就不删除
				mDbHelper = new DiaryDbAdapter(this);
		        mDbHelper.open();
		        int countm = mDbHelper.selectCountByImageid(imageid);
		        // The bitmap row is deleted only when no diary entry uses the image, so a
		        // collected recipe keeps its picture.
		        if(countm < 1){
		        	bitmapDbAdapter = new BitmapDbAdapter(this);
					bitmapDbAdapter.open();
					bitmapDbAdapter.deleteDiary(imageid);
		        }
			}
		}catch (SQLException e) {
        	setTitle("删除菜谱图片失败");
        }finally{
	        if(mDbHelper != null)mDbHelper.closeclose();
	        if(bitmapDbAdapter != null)bitmapDbAdapter.closeclose();
        }
	}
	//收藏
	protected void showToastCollectioned(int type) {
		View view = inflateView(R.layout.toast);
		TextView textView = (TextView) view.findViewById(R.id.content);
		textView.setText("菜谱已收藏！");
		Toast clollectionToast = new Toast(this);
		clollectionToast.setView(view);
		clollectionToast.setDuration(type);
		clollectionToast.show();
	}
	private void releaseImage(){
		// Frees the previous bitmap's pixels; updateView calls this only when bmImg is non-null
		// and after clearing the ImageView.
		bmImg.recycle();
	}
	@Override
	protected void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();	
	}
	//找这个值在数组中的位置
	private int findTheNumberInTheList(Integer idNumber) {
		// Linear scan returning the first index whose value equals idNumber, or -1 if none does.
		for(int i = 0;i < idList.size();i ++){
			Integer idnum = idList.get(i);
			if(idNumber.intValue() == idnum.intValue()){
				return i;
			}
		}
		return -1;
	}
	//返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
	    // Only the first back event is handled here; repeats and other keys go to the default
	    // handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount()==0)) {
	    	this.setResult(Activity.RESULT_CANCELED, null);
	    	this.finish();
	        handled = true;
	    }else{
	    	handled =  super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
	//分享
	private void share(String name,String ecookid){
		// Sends the recipe name and a link built from ecookid as plain text through the system
		// chooser, titled with the activity's title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String url = "http://www.recipesite.example/recipes/viewContent.shtml?id="+ecookid;
		intent.putExtra(Intent.EXTRA_TEXT, name + "的详细做法：" + url);
		startActivity(Intent.createChooser(intent, getTitle()));
	}
}
