/*
 * Builds a shopping list from two sources kept in shared preferences: the ids of recipes the user
 * added and materials the user typed in by hand. start clears the screen and shows the recipe
 * count. It then calls doSearch, which fetches the recipe details on a background thread and
 * collects every material. Back on the UI thread, saveMap merges those materials by name into a
 * sorted TreeMap. updateView then draws the recipe rows and one checkable row per material.
 * Checked names are saved as "bought", can be hidden, and are left out of the text shared by SMS
 * or WeChat.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.json.JSONArray;
import cn.belrivel.json.JSONException;
import cn.belrivel.json.JSONObject;
import cn.belrivel.util.IdListToPageList;
import cn.belrivel.util.JsonListTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ShareConstant;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 购物清单
 */
public class ShoppingList extends BelrivelActivity {
	
	private RelativeLayout backlayout;
	private LinearLayout shoppingListLayout;
	private LayoutInflater mLayoutInflater;
	private IdListToPageList idtool = null;
	/**
	 * Material name to combined dosage text. Because it is a TreeMap, rows and shared text come
	 * out in key order.
	 */
	private TreeMap<String , String> map;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Names the user has ticked as bought, persisted under HADBUY as a JSON object holding a
	 * "list" array.
	 */
	private List<String> hadBuyList;
	private RelativeLayout nothingId;
	private TextView checkText;
	private boolean ishide = false;
	private PopupWindow mPopupWindow;
	private Handler handler;
	/**
	 * A generation counter. Each start increments it, so results from an older, slower search are
	 * dropped.
	 */
	private int searchCount;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_list);
        backlayout = (RelativeLayout)findViewById(R.id.backlayout);
        backlayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
        
        handler = new Handler();
        map = new TreeMap<String, String>();
        shoppingListLayout = (LinearLayout)findViewById(R.id.shopping_list_layout);
        mLayoutInflater = getLayoutInflater();
        sharedPreferencesUtil = new SharedPreferencesUtil();
        hadBuyList =  new ArrayList<String>();
        nothingId = (RelativeLayout)findViewById(R.id.nothing_id);
        ishide = sharedPreferencesUtil.getBoolean(this, ShareConstant.ISHIDEMATERIAL);
		checkText = (TextView)findViewById(R.id.check_text);	
		findViewById(R.id.reset).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Reset empties all three stored lists before redrawing, so the bought marks,
				// recipes and hand-added materials are all cleared together.
				sharedPreferencesUtil.saveJson(ShoppingList.this, ShareConstant.HADBUY, "");
				sharedPreferencesUtil.saveJson(ShoppingList.this, ShareConstant.SHOPPINGLISTRECIPEIDLIST, "");
				sharedPreferencesUtil.saveJson(ShoppingList.this, ShareConstant.ADDMATERIALLIST, "");
				hadBuyList.clear();
				start();
			}
		});  
		String line = sharedPreferencesUtil.getJson(this, ShareConstant.HADBUY);
		if(line!=null && line.length()>0){
			hadBuyList = JsonToObject.jsonToStringList(line);
		}else{
			hadBuyList =  new ArrayList<String>();
		}
		
		if(ishide){
			findViewById(R.id.check_layout).setBackgroundResource(R.drawable.button_background_black_pressed);
			checkText.setText(R.string.view_material);
		}else{
			findViewById(R.id.check_layout).setBackgroundResource(R.drawable.button_background_black);
			checkText.setText(R.string.gone_material);
		}
		findViewById(R.id.new_material_layout).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showDialog();
			}
		});      
		
		findViewById(R.id.check_layout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Toggling saves the new hide flag and redraws the list. Bought rows are skipped
				// while drawing only when the flag is set.
				if(ishide){
					ishide = false;
					findViewById(R.id.check_layout).setBackgroundResource(R.drawable.button_background_black);
					checkText.setText(R.string.gone_material);
					sharedPreferencesUtil.saveBoolean(ShoppingList.this, ShareConstant.ISHIDEMATERIAL, ishide);
					start();
				}else{
					ishide = true;
					findViewById(R.id.check_layout).setBackgroundResource(R.drawable.button_background_black_pressed);
					checkText.setText(R.string.view_material);
					sharedPreferencesUtil.saveBoolean(ShoppingList.this, ShareConstant.ISHIDEMATERIAL, ishide);
					start();
				}
			}
		});
		
		findViewById(R.id.send_call).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showSendMsmWindow();
			}
		});
		
		 start();
    }
    
    private void start(){
    	shoppingListLayout.removeAllViews();
    	map.clear();
    	// Clearing the layout and map and then bumping the counter means any search still running
    	// for an earlier call will find gen != searchCount and discard its results.
    	searchCount++;
        String shoppingLine = sharedPreferencesUtil.getJson(this, ShareConstant.SHOPPINGLISTRECIPEIDLIST);
        if(shoppingLine!=null && shoppingLine.length()>0){
        	List<String> list = JsonToObject.jsonToStringList(shoppingLine);
        	if(list.size()>0){
        	View topWindow = mLayoutInflater.inflate(R.layout.shopping_list_recipe_head, null);	
        	TextView howMany = (TextView)topWindow.findViewById(R.id.how_many);
        	Spanned xx = Html.fromHtml("已添加菜谱 "+"<font color='#ff7600'>"+list.size()+"</FONT>"+"个");
        	howMany.setText(xx);
        	shoppingListLayout.addView(topWindow);
        	}
        }else{
        	// With no stored id list, an empty JSON list is saved and used, so doSearch always
        	// gets parseable input.
        	List<String> list = new ArrayList<String>();
        	shoppingLine = JsonListTool.toJson(list);
        	sharedPreferencesUtil.saveJson(this, ShareConstant.SHOPPINGLISTRECIPEIDLIST, shoppingLine);
        }
        
         
        doSearch(shoppingLine);
    }
    
    private void doSearch(final String line){
    	showProgress(this);
    	// Captured before the thread starts, so it identifies this particular call of start.
    	final int gen = searchCount;
			new Thread(){
				public void run(){
					try{
					 Api api  = new Api();
					 List<String> list = JsonToObject.jsonToStringList(line);
					 idtool = new IdListToPageList(line);
				     String idb="";
					 String idString="";
					 
					 //判断idlist数量,大于10个分批读取
					 int a=list.size()/10;
					 int b=list.size()%10;
					 if(b>0){
						 a++;
					 }
					 for(int i=0;i<a;i++){
					 idb = idtool.getPageListByPage(i);
					 if(idString.length()>0){
					 idString = idString + "," + idb;
					 }else{
					 idString = idb;
					 }
					 }
					
					 
					 ArrayList<MaterialPo> materialPoList = null;
					 String shoppingLine = sharedPreferencesUtil.getJson(ShoppingList.this, ShareConstant.ADDMATERIALLIST);    
					  if(shoppingLine!=null && shoppingLine.length()>0){
			           materialPoList = JsonToObject.stringToMaterial(shoppingLine);
			          }else{
			        	 materialPoList = new ArrayList<MaterialPo>();   
			          }
					  // Hand-added materials go in first and recipe materials after them. Because
					  // saveMap prepends, later entries appear first in a combined dosage.
					  final ArrayList<MaterialPo> found = new ArrayList<MaterialPo>();
					  for(MaterialPo mpo:materialPoList){
			           found.add(mpo);
			          }   
					  
			      ArrayList<ContentBean> contentBeanList = null;
			      // The API is skipped entirely when no recipe ids exist, so only hand-added
			      // materials are shown.
			      if(idString!=null && idString.length()>0){
			          contentBeanList = api.selectRecipeListByIdList(idString, ShoppingList.this);
			      }else{
			    	  contentBeanList = new ArrayList<ContentBean>();
			      }
			          
			      
			        for(ContentBean bean:contentBeanList){
				        	ArrayList<MaterialPo> mList = bean.getMaterialList();
				        	for(MaterialPo mpo:mList){
				        		found.add(mpo);
				        	}
				        }
			       final ArrayList<ContentBean> beans = contentBeanList;
			       handler.post(new Runnable() {
			    	   public void run() {
			    		   // A stale result is ignored when start ran again while this search was
			    		   // in flight.
			    		   if(gen != searchCount){
			    			   return;
			    		   }
			    		   map.clear();
			    		   for(MaterialPo mpo:found){
			    			   saveMap(mpo);
			    		   }
			    		   updateView(beans);
			    	   }
			       });
					}catch(Exception e){
						e.printStackTrace();
					}
					// Runs after both success and a caught exception, so the progress indicator is
					// always dismissed.
					dismissProgress();
				}
			}.start();
    }
    
    /**
     * Expects map to be filled already. It appends one row per recipe, then a material header and
     * one row per material name.
     */
    private void updateView(final ArrayList<ContentBean> contentBeanList){
    	handler.post(new Runnable() {
			public void run() {
				try{
				 for(ContentBean bean:contentBeanList){    	
			        	View topWindow = mLayoutInflater.inflate(R.layout.shopping_list_recipe_item, null);	
			        	TextView name = (TextView)topWindow.findViewById(R.id.name);
			        	name.setText(bean.getName());
			        	// The recipe id is stored in the name view's content description and read
			        	// back on click to open RecipeDetail.
			        	name.setContentDescription(bean.getId());
			        	topWindow.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								TextView name = (TextView)v.findViewById(R.id.name);
								String id = name.getContentDescription().toString();
								Intent i = new Intent(ShoppingList.this,RecipeDetail.class);
								i.putExtra("_id", id);
								startActivity(i);
							}
						});
			        	shoppingListLayout.addView(topWindow);
			    }
				 
				 Set<String> key = map.keySet();
				 if(key.size()>0){
				 View materialTop = mLayoutInflater.inflate(R.layout.shopping_list_material_head, null);	
				 shoppingListLayout.addView(materialTop);
				 }
				 // The empty placeholder shows only when no material exists. The loop below hides
				 // it again as soon as any key is iterated.
				 if(key.isEmpty()){
				 nothingId.setVisibility(View.VISIBLE);
				 }
					 
			        for (Iterator<String> it = key.iterator(); it.hasNext();) {	  	        	
			        	nothingId.setVisibility(View.GONE);
			        	final String name = it.next();
			        	final View view = mLayoutInflater.inflate(R.layout.shopping_list_material_item, null);	
			        	final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox1);
			        	// A bought item is skipped when hiding is on and is drawn pre-checked
			        	// otherwise. It is checked before the listener is attached, so this does
			        	// not trigger a save.
			        	if(hadBuyList.contains(name)){
			        		if(ishide){
			        			continue;
			        		}
			        		checkBox.setChecked(true);
			        	}
			        	checkBox.setContentDescription(name);
			        	TextView nameView = (TextView)view.findViewById(R.id.name);
			        	TextView dosageView = (TextView)view.findViewById(R.id.quantity);
			        	nameView.setText(name);
			        	String dosage = map.get(name);
			        	dosageView.setText(dosage);
			        	shoppingListLayout.addView(view);
			        	view.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Tapping anywhere on the row toggles the checkbox, which fires
								// the listener below.
								checkBox.performClick();
							}
						});
			        	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								String na = buttonView.getContentDescription().toString();
								if(isChecked){
									// Guards against adding a name twice. On that path it returns
									// before saving.
									if(hadBuyList.contains(na)){
										return;
									}
									hadBuyList.add(na);
									if(ishide){
										view.setVisibility(View.GONE);
									}
								}else{
									hadBuyList.remove(na);
								}
								// The whole bought list is rewritten on every change in the same
								// {"list":[...]} shape that onCreate reads back.
								JSONArray array = new JSONArray(hadBuyList);
								JSONObject object = new JSONObject();
								try {
									object.put("list", array);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								sharedPreferencesUtil.saveJson(ShoppingList.this, ShareConstant.HADBUY, object.toString());
							}
						});
			        }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});    
    }
    
    public void onResume() {  
        super.onResume();  
        MobclickAgent.onResume(this);//友盟
        Lotuseed.onResume(this);
    }
    
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟
	     Lotuseed.onPause(this);
	}
    
    private void showDialog(){
    	View textEntryView = LayoutInflater.from(this).inflate(R.layout.create_shopping_list_item, null);
    	final EditText nameEdit = (EditText)textEntryView.findViewById(R.id.name);
    	final EditText dosageEdit = (EditText)textEntryView.findViewById(R.id.dosage);
   	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    builder.setInverseBackgroundForced(true);
   	    builder.setCancelable(false);
   	    builder.setTitle("新增材料");
   	    builder.setView(textEntryView);
   	    builder.setPositiveButton("确认",
   	           new DialogInterface.OnClickListener() {
   	                // Appends the typed name and dosage to the stored hand-added list, then calls
   	                // start to rebuild the whole screen. Neither field is checked, so empty text
   	                // is stored as is.
   	                public void onClick(DialogInterface dialog, int whichButton) { 
   	                	ArrayList<MaterialPo> mList;
   	                	String shoppingLine = sharedPreferencesUtil.getJson(ShoppingList.this, ShareConstant.ADDMATERIALLIST);
   	                	if(shoppingLine !=null && shoppingLine.length()>0){
   	                		mList = JsonToObject.stringToMaterial(shoppingLine);
   	                	}else{
   	                		mList = new ArrayList<MaterialPo>();
   	                	}
   	                	MaterialPo mpo = new MaterialPo();   	                	
   	                	mpo.setName(nameEdit.getText().toString());
   	                	mpo.setDosage(dosageEdit.getText().toString());
   	                	mList.add(mpo);
   	                	String line = toStringList(mList);
   	                	sharedPreferencesUtil.saveJson(ShoppingList.this, ShareConstant.ADDMATERIALLIST, line);  	
   	                	
   	                	start();  
   	                }
   	        });
   	      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                }
	            });
   	      builder.show();
   }
    
    /**
     * Each MaterialPo is turned into a JSONObject and stored as its string text. The array of
     * those strings is wrapped under "list".
     */
    private String toStringList(ArrayList<MaterialPo> list){
    	ArrayList<String> stringList = new ArrayList<String>();
    	for(MaterialPo mpo:list){
    		JSONObject object = new JSONObject(mpo);
    		stringList.add(object.toString());
    	}
    	JSONArray array = new JSONArray(stringList);
    	JSONObject object = new JSONObject();
		try {
			object.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
    }
    
    /**
     * Adding the same name twice joins the dosages with "+", newest first, and uses "1份" for an
     * empty or null dosage. For example, "200g" followed by an empty dosage becomes "1份+200g".
     */
    private void saveMap(MaterialPo mpo){
    	if(map.containsKey(mpo.getName())){
    		String dosage = map.get(mpo.getName());
    		if(mpo.getDosage()!=null && mpo.getDosage().length()>0){
    			dosage = mpo.getDosage()+"+"+dosage;
    		}else{
    			dosage = "1份"+"+"+dosage;
    		}
    		map.put(mpo.getName(), dosage);
    	}else{
    		if(mpo.getDosage()!=null && mpo.getDosage().length()>0){
    			map.put(mpo.getName(), mpo.getDosage());
    		}else{
    			map.put(mpo.getName(), "1份");
    		}
    		
    	}
    }
    
    private void showSendMsmWindow() {
		initSendMsmTopWindow();
		// A fresh popup is built on every call, centred over the whole screen.
		mPopupWindow.showAtLocation((View) findViewById(R.id.send_call), Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}

	private void initSendMsmTopWindow() {
		mPopupWindow = null;
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = layoutInflater.inflate(R.layout.send_msm_pop_windows, null);
		// The last argument makes the popup focusable. The transparent background set next lets it
		// dismiss normally on back.
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		topWindow.findViewById(R.id.sms).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				StringBuffer msg = createMsm();
				// smsto: with no number opens the SMS composer, with the unbought items pre-filled
				// in the body.
				Uri uri = Uri.parse("smsto:");
			    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			    i.putExtra("sms_body", "请帮忙购买："+msg.toString());
			    startActivity(i);
			}
		});
		topWindow.findViewById(R.id.weixin).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				StringBuffer m = createMsm();
				String msm = "请帮忙购买："+m.toString();
				WXTextObject textobj = new WXTextObject();
				textobj.text = msm;
				
				WXMediaMessage msg = new WXMediaMessage(textobj);
				msg.description = msm;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction tag for this WeChat
				// send request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				IWXAPI api = WXAPIFactory.createWXAPI(ShoppingList.this, "WX_APP_ID_PLACEHOLDER", true);
				api.registerApp("WX_APP_ID_PLACEHOLDER");
				api.sendReq(req);
			}
		});
		topWindow.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Joins unbought items as "name dosage" separated by commas. For example, with {egg: "2个",
	 * salt: "1份"} and salt bought, the result is "egg 2个".
	 */
	private StringBuffer createMsm(){
		StringBuffer msg = new StringBuffer();
		Set<String> set = map.keySet();
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			String name = it.next();
			String dosage = map.get(name);
			if(hadBuyList.contains(name)){
				continue;
			}
			if (msg.length() > 0) {
				msg.append(",");
			}
			msg.append(name);
			msg.append(" ");
			msg.append(dosage);
		}
		return msg;
	}
	
}
