/*
 * Shows recipe categories as a list, where each row holds a category image and name plus a grid of
 * its tags, four per row. The category JSON is cached under the key "line" in
 * SelectRecipeHomeDbAdapter, and that cache is cleared in onCreate once it is more than three days
 * old. With no usable cache, doSearch fetches the JSON on a worker thread and handler merges the
 * result on the main thread. A tag click reads that tag's cached tip, which chooses between
 * TypeSearch, RecipeTagTip or a SelectRecipeTagTip task. A tag whose id equals its type id runs
 * TagPoTask instead, which loads that type's tags into a full-screen popup grid.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.BelrivelArrayAdapter;
import cn.belrivel.ansytask.SelectRecipeTagTip;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.SelectRecipeHomeBean;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.data.IndexDbAdapter;
import cn.belrivel.data.SelectRecipeHomeDbAdapter;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectForRecipeHome extends BelrivelActivity {
	 /**
	  * Message code the worker thread in doSearch sends to handler; handleMessage only merges data
	  * when what equals this value.
	  */
	 private static final int UPDATE = 0;
	 private SharedPreferencesUtil sharedPreferencesUtil;
	 private RelativeLayout backlayout;
	 private DateSet dateSet;
	 private SelectRecipeHomeDbAdapter srdb;
	 private ListView listView;
	 private recipeHomeAdapter reAdapter;
	 /**
	  * Filled by the doSearch worker thread; its items are copied into recipeHomeList, the
	  * adapter's backing list, only inside handler.
	  */
	 private ArrayList<SelectRecipeHomeBean> recipeHomeBean = new ArrayList<SelectRecipeHomeBean>();
	 private ArrayList<SelectRecipeHomeBean> recipeHomeList = new ArrayList<SelectRecipeHomeBean>();
	 private NetTool netTool = new NetTool();
	 Api api = new Api();
	 private ShowToast st ;
	 /**
	  * Height in pixels of every tag cell made by addItem, set in onCreate to one eighth of
	  * displayTool.getwScreen(); for example 720 gives 90.
	  */
	 private int height;
	 private ArrayList<TagsPo> tempList = new ArrayList<TagsPo>();
	 private ArrayList<ArrayList<TagsPo>> hList = new ArrayList<ArrayList<TagsPo>>();
	 /**
	  * Tag last chosen by a click, read later by TagPoTask and handed to SelectRecipeTagTip, so it
	  * must be assigned before either one starts.
	  */
	 private TagsPo tagPo = new TagsPo();
	 public IndexDbAdapter indb;
	 private MessageHandler messageHandler=null;
	 private PopupWindow mPopupWindow;
	 private LayoutInflater lf;
	 private  DisplayTool displayTool;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_for_recipe_home);
		
		sharedPreferencesUtil = new SharedPreferencesUtil();
		indb = new IndexDbAdapter(this);
	    dateSet = new DateSet();	
	    displayTool = new DisplayTool(this);
	    st = new ShowToast(this);
		messageHandler=new MessageHandler(st);
	    srdb = new SelectRecipeHomeDbAdapter(this);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		String today = dateSet.getDate();
		String updatetime = sharedPreferencesUtil.getUpdatetime(SelectForRecipeHome.this);
		// The cache is cleared and today saved as the new update time when the gap is over 3 days
		// or differentOfDay returns -1; for example a gap of 4 clears it and a gap of 3 keeps it.
		int different = dateSet.differentOfDay(today, updatetime);
		if(different>3||different==-1){	
			srdb.open();
			srdb.deleteAllDiary();
			srdb.closeclose();
			sharedPreferencesUtil.saveUpdatetime(this,today);
		}
		// Kept in a field because recipeHomeAdapter.getView inflates every row through it.
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		height = (int)(displayTool.getwScreen()/8.0f);
		listView=(ListView)findViewById(R.id.recipeHomeList);
		reAdapter = new recipeHomeAdapter(this, recipeHomeList);
        listView.setAdapter(reAdapter);
        // The cache is read only when the network is available; offline, the list stays empty and
        // only the toast is shown.
        if(netTool.networkAvaliable(this)){
		     //请求数据
		    	srdb.open();
				String line = srdb.getContent("line");
				srdb.closeclose();
				// A non-empty cached string is parsed straight into the adapter list; if that
				// parse throws, the data is fetched again through doSearch.
				if(line!=null&&line.length()>0){
					try{
						recipeHomeList.addAll(JsonToObject.jsonToSelectRecipeHomePo(line));
						reAdapter.notifyDataSetChanged();
					}catch(JSONException e){
						doSearch(); 
						e.printStackTrace();
					}
				}else{
					doSearch(); 
				}
         }else{
        	 showNetToast(Toast.LENGTH_SHORT);
         }
         hList.add(tempList);
	}
	
	@Override
	protected void onDestroy() {
		// Closes any progress left open by doSearch or TagPoTask before the activity is torn down.
		dismissProgress();
		super.onDestroy();
	}

	//异步执行检索
	 private void doSearch(){
		 showProgress(this);
		 // The raw response is stored under "line" before parsing, so a later launch can use the
		 // cache. Parsed beans go into recipeHomeBean and are copied to the adapter's list only in
		 // handler, on the main thread. Any failure closes the progress on the main thread and
		 // sends the error text to messageHandler instead.
		 new Thread() {
			 public void run() {
				 try {
					 String line = api.selectRecipeHome();
					 srdb.open();
					 srdb.insertContent("line", line);
					 srdb.closeclose();
					 recipeHomeBean.addAll(JsonToObject.jsonToSelectRecipeHomePo(line));
					 Message msg = new Message();
					 msg.what = UPDATE;
					 handler.sendMessage(msg);
				 } catch (Exception e) {
					 runOnUiThread(new Runnable() {
						 public void run() {
							 dismissProgress();
						 }
					 });
					 Message msg = new Message();
					 msg.obj = "网络异常，请重试";
					 messageHandler.sendMessage(msg);
					 e.printStackTrace();
				 }
			 }
		 }.start();
    }
	
	 /**
	  * Created while the activity is constructed on the main thread, so handleMessage runs there
	  * and can touch the adapter and its list.
	  */
	 private Handler handler = new Handler() {
	 	@Override
	 	public void handleMessage(Message msg) {
	 		if(msg.what == UPDATE) {
	 			dismissProgress();
	 			recipeHomeList.addAll(recipeHomeBean);
	 			reAdapter.notifyDataSetChanged();
	 		}
			super.handleMessage(msg);
	 	}
	 };
	 
	 /**
	  * Builds one row per category from its bean: the name, an image loaded by ImageLoader and the
	  * tag grid made by addRow.
	  */
	 public class recipeHomeAdapter extends BelrivelArrayAdapter<SelectRecipeHomeBean> {
		 public recipeHomeAdapter(Context context,List<SelectRecipeHomeBean> objects) {
			 super(context, 0, objects);
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 SelectRecipeHomeBean po = getItem(position);
			 // Recycled row views are reused, which is why type_layout is cleared before addRow
			 // runs, so a reused row never keeps tag rows from its earlier item.
			 if (convertView == null) {
				 convertView=lf.inflate(R.layout.selectrecipehome_item, null);
			 }
			 TextView typename = (TextView)convertView.findViewById(R.id.type_name);
			 typename.setText(po.getTagsPo().getName());
			 ImageView imageView = (ImageView)convertView.findViewById(R.id.image);
			 // The image URL is Constant.RECIPEPIC, then "type/t/", then the category tag id, then
			 // ".png!s1".
			 String imageUrl= Constant.RECIPEPIC+"type/t/"+po.getTagsPo().getId()+".png!s1";
			 ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
			 LinearLayout  typeLayout =(LinearLayout)convertView.findViewById(R.id.type_layout);
			 typeLayout.removeAllViews();
			 addRow(po,typeLayout);
			 return convertView;
		 }
	 }
	 
	 /**
	  * Each cell has layout weight 1 and the height from the height field, so the four cells added
	  * per row share its width evenly.
	  */
	 private TextView addItem() {
	     TextView textView = new TextView(this);
	     LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height ,1);
	     lp.setMargins(10, 10, 10, 10);
	     lp.gravity= Gravity.CENTER;
	     textView.setGravity(lp.gravity);
	     textView.setLayoutParams(lp);
	     textView.setTextColor(getResources().getColor(R.color.color_f));
	     textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
	     return textView;
    }
	 
	 /**
	  * Sorts the bean's own tag list in place by getOrd, then builds ceil(size/4) rows capped at
	  * 2. For example, 10 tags give 3 rows, which are cut to 2 with flag set, and 7 tags give 2
	  * rows with the last cell blank. An empty list adds no rows.
	  */
	 private LinearLayout addRow(final SelectRecipeHomeBean po ,LinearLayout typeLayout){
		 ArrayList<TagsPo> tagsPos = po.getTagslist();
		 Comparator<TagsPo> comp = new Mycomparator();
		 Collections.sort(tagsPos, comp);
		 int rownum = 0;
		 int flag = 0;
		 if(tagsPos.size()%4==0){
			 rownum = tagsPos.size()/4	;	 
		 }else{
			 rownum = (tagsPos.size()/4)+1;
		 }
		 if(rownum>2){
			 rownum=2;
			 flag = 1;
		 }
		 for(int j=0;j<rownum;j++){
			 LinearLayout layout = new LinearLayout(this);
			 for(int i=0;i<4;i++){
				 final TextView textView = addItem();
				 // When rows were cut, the last cell of the second row becomes the more link
				 // instead of tag index 7, so at most 7 tags show here. It opens
				 // SelectRecipeHomeMore with the whole bean.
				 if(flag==1&&i==3&&j==1){
					 textView.setText("更多");
					 textView.setBackgroundResource(R.drawable.selector_recipehome_more);
					 textView.setOnClickListener(new View.OnClickListener(){
						 public void onClick(View v)
						 {
							Intent intent = new Intent();
							intent.setClass(SelectForRecipeHome.this, SelectRecipeHomeMore.class);
							Bundle bundle = new Bundle();  
						    bundle.putSerializable("selectrecipehomepos", po);
						    intent.putExtras(bundle);
							startActivity(intent); 
						 }
					 });
				 }else{
					 // Cells past the end of the list stay blank and get no click listener.
					 if((j*4+i)<tagsPos.size()){
						 final TagsPo tagsPo = tagsPos.get(j*4+i);
						 textView.setText(tagsPo.getName());
						 textView.setBackgroundResource(R.drawable.selector_recipehome);
						 textView.setOnClickListener(new View.OnClickListener(){
							 public void onClick(View v)
							 {
								if(netTool.networkAvaliable(SelectForRecipeHome.this)){
									 // A tag id that differs from its type id gets the tip lookup
									 // below; a tag id equal to its type id fetches the type's tag
									 // list through TagPoTask.
									 if(!(tagsPo.getTagid().equals(tagsPo.getTypeid()))){
										 tagPo = tagsPo;
										 if(netTool.networkAvaliable(SelectForRecipeHome.this)){
											 	srdb.open();
												// A missing or empty cache entry starts
												// SelectRecipeTagTip. The literal text "null" opens
												// TypeSearch, and any other cached text is passed to
												// RecipeTagTip as tagTip.
												String line = srdb.getContent(tagsPo.getTagid());
												srdb.closeclose();
												if(line!=null&&line.length()>0){
													if(line.equals("null")){
														Intent i = new Intent(SelectForRecipeHome.this,TypeSearch.class);
													    i.putExtra("tags", tagsPo.getTagid());
													    i.putExtra("tagNames", tagsPo.getName());
													    startActivity(i);
													}else{
														Intent i= new Intent(SelectForRecipeHome.this,RecipeTagTip.class);
														i.putExtra("tagTip", line);
													    i.putExtra("tagNames", tagsPo.getName());
													    i.putExtra("tags", tagsPo.getTagid());
													    startActivity(i);
													}
												}else{
													SelectRecipeTagTip tagtTipTask = new SelectRecipeTagTip(SelectForRecipeHome.this, tagPo);
										    		tagtTipTask.execute();
												}
										 }else{
										        showNetToast(Toast.LENGTH_SHORT);
										 }
									 }else{
										 tagPo = tagsPo;
										 TagPoTask tagPoTask = new TagPoTask();
										 tagPoTask.execute();
									 } 
								}else{
									showNetToast(Toast.LENGTH_SHORT);
								}	
							 }
						 });
					 }else{
						 textView.setText("");
					 }
				 }
				
				 layout.addView(textView);
			 }
			 typeLayout.addView(layout);
		 }
		 return typeLayout;
	 }
	 
	 ////////////////剖析标签树请求数据标签//////////////////////
	 public class TagPoTask extends AsyncTask<String, String, String> {
		 
		 /**
		  * Fetches the tags of tagPo's type in the background, caches the response in
		  * IndexDbAdapter under the type id and shows the result in the popup.
		  */
		 @Override
		protected void onPreExecute() {
			 showProgress(SelectForRecipeHome.this);
			 super.onPreExecute();
		 }
		 @Override
		 protected String doInBackground(String... arg0) {
			 // Reads tagPo when the background work starts, so a click that changes tagPo first
			 // changes which type is fetched.
			 return api.selectTagsTypeByTypeid(tagPo.getTypeid());
		 }

		 @Override
		 protected void onPostExecute(String line) {
			 dismissProgress();
			 try{
				 // A non-empty response replaces the cached copy, while an empty one falls back to
				 // the cache; if both are empty, line2TagsPo returns an empty list and the popup
				 // shows only the type name.
				 if(line!=null&&line.length()>0){
					 indb.open();
					 indb.insertContent(tagPo.getTypeid(), line);
					 indb.closeclose();
				 }else{
					 indb.open();
					 line = indb.getContent(tagPo.getTypeid());
					 if(line==null||line.length()<10){
						 line = indb.getContent(tagPo.getTypeid());
					 }
					 indb.closeclose();
				 }
				
				 ArrayList<TagsPo> tagsList = line2TagsPo(line);
				 showMoreWindow(tagsList,tagPo.getName());
			 }catch(Exception e){
				 showToast(Toast.LENGTH_SHORT, "网络异常，请重试！");
			 }
			
			 super.onPostExecute(line);
		 }
	 }
	 
	 /**
	     * 剖析Json，得到标签列表
	     */
	    private ArrayList<TagsPo> line2TagsPo(String line){
	    	// Expects an object with a "list" array of tag objects. A null or empty string gives
	    	// an empty list, and a parse error stops the loop but keeps the tags already added.
	    	ArrayList<TagsPo> list2 = new ArrayList<TagsPo>();
	    	if(line!=null&&line.length()>0){ 
	    		try {
					JSONObject json = new JSONObject(line);
					JSONArray al = json.getJSONArray("list");
					for (int i = 0; i < al.length(); i++) { 
						JSONObject json2 = al.getJSONObject(i);
						TagsPo tagspo = JsonToObject.jsonToTagsPo(json2);
						list2.add(tagspo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
			return list2;
		}
 
	    /**
	     * Uses the custom toast layout rather than Toast.makeText; type is passed straight to
	     * setDuration.
	     */
	    protected  void showNetToast(int type){
			 View view = inflateView(R.layout.toast);
			 TextView textView = (TextView)view.findViewById(R.id.content);
			 textView.setText("无法连接网络");
			 Toast toast = new Toast(SelectForRecipeHome.this);
			 toast.setView(view);
			 toast.setDuration(type);
			 toast.show();
		}
		 
		 private View inflateView(int resource) {
			 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			 return vi.inflate(resource, null);
		}
		 
		 
		    private void showMoreWindow(ArrayList<TagsPo> po,String typename) {
		        initMoreTopWindow(po,typename);
		        // The popup is placed centered, with the textView1 view used only to give it a
		        // window to attach to.
		        mPopupWindow.showAtLocation((View) findViewById(R.id.textView1), Gravity.CENTER, 0, 0);
		        mPopupWindow.update();
		    }
		 
		 private void initMoreTopWindow(ArrayList<TagsPo> po,String typename) {
		    	// Each call builds a fresh popup and content view, replacing the earlier
		    	// mPopupWindow reference.
		    	mPopupWindow=null;
		        View topWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selectrecipehome_topwindows, null);
		        mPopupWindow = new PopupWindow(topWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		        // Fully transparent background for the full-screen popup, which is focusable and
		        // not outside-touchable.
		        ColorDrawable dw = new ColorDrawable(0x00000000);
		        mPopupWindow.setBackgroundDrawable(dw);
		        mPopupWindow.setOutsideTouchable(false);
		        // Touches that no clickable tag cell consumes reach the root view and close the
		        // popup; returning false leaves the event unconsumed.
		        topWindow.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		                mPopupWindow.dismiss();
		                return false;
		            }
		        });
		        LinearLayout linearLayout = (LinearLayout) topWindow.findViewById(R.id.top_typeid);
		        addMoreRow(po,linearLayout);
		        TextView type_name = (TextView)topWindow.findViewById(R.id.top_typename);
		        type_name.setText(typename);
		    }
		    

		 
		 /**
		  * Same four-per-row grid as addRow, but with no row cap, no more cell and white text.
		  * Cells whose tag id equals the type id get a listener that does nothing.
		  */
		 private LinearLayout addMoreRow(ArrayList<TagsPo> tagsPos,LinearLayout typeLayout){
			 Comparator<TagsPo> comp = new Mycomparator();
			 Collections.sort(tagsPos, comp);
			 int rownum = 0;
			 if(tagsPos.size()%4==0){
				 rownum = tagsPos.size()/4	;	 
			 }else{
				 rownum = (tagsPos.size()/4)+1;
			 }
			 for(int j=0;j<rownum;j++){
				 LinearLayout layout = new LinearLayout(this);
				 for(int i=0;i<4;i++){
					 TextView textView = addItem();
					 if((j*4+i)<tagsPos.size()){
						 final TagsPo tagsPo = tagsPos.get(j*4+i);
						 textView.setText(tagsPo.getName());
						 textView.setTextColor(getResources().getColor(R.color.white));
						 textView.setBackgroundResource(R.drawable.selector_recipehome);
						 textView.setOnClickListener(new View.OnClickListener(){
							 public void onClick(View v)
							 {
								 if(!(tagsPo.getTagid().equals(tagsPo.getTypeid()))){
									 // The popup closes before the network check, so an offline
									 // click still dismisses it and only then shows the toast.
									 mPopupWindow.dismiss();
									 if(netTool.networkAvaliable(SelectForRecipeHome.this)){
										 	srdb.open();
											String line = srdb.getContent(tagsPo.getTagid());
											srdb.closeclose();
											if(line!=null&&line.length()>0){
												if(line.equals("null")){
													Intent i = new Intent(SelectForRecipeHome.this,TypeSearch.class);
												    i.putExtra("tags", tagsPo.getTagid());
												    i.putExtra("tagNames", tagsPo.getName());
												    startActivity(i);
												}else{
													Intent i= new Intent(SelectForRecipeHome.this,RecipeTagTip.class);
													i.putExtra("tagTip", line);
												    i.putExtra("tagNames", tagsPo.getName());
												    i.putExtra("tags", tagsPo.getTagid());
												    startActivity(i);
												}
											}else{
												// In the popup, tagPo changes only on the cache-miss
												// path, just before SelectRecipeTagTip receives it.
												tagPo = tagsPo;
												SelectRecipeTagTip tagtTipTask = new SelectRecipeTagTip(SelectForRecipeHome.this, tagPo);
									    		tagtTipTask.execute();
												
											}
									 }else{
									        showNetToast(Toast.LENGTH_SHORT);
									 }
								 } 
							 }
						 });
					 }else{
						 textView.setText("");
					 }
					
					 layout.addView(textView);
				 }
				 
				 typeLayout.addView(layout);
			 }
			 
			 return typeLayout;
		 }
		 
		 //内部类  
		    private class Mycomparator implements Comparator<TagsPo> {  
		        /**
		         * Orders tags by ascending getOrd, so the lowest ord fills the first grid cell.
		         */
		        public int compare(TagsPo o1, TagsPo o2) {  
		            return o1.getOrd()<o2.getOrd()?-1:1;  
		        }  
		    } 
}
