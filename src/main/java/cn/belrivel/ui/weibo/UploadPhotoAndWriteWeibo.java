/*
 * Screen for writing a post to go with an uploaded photo and a related recipe list, which it hands
 * to a background sender thread. onCreate reads the contentid and imageid extras and passes the
 * image id to the sender. doSearch then runs a worker thread that fetches that content as the
 * list's single row and loads the photo from a fixed file. It posts to handlers created on the
 * main thread, so the list and image are updated there. Tapping a row opens a popup that removes
 * that row or all rows. Pressing post joins the remaining row ids, starts the sender once and
 * closes the screen.
 */
package cn.belrivel.ui.weibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.thread.SendRecipeWeiboThread;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.sina.BondingActivity;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class UploadPhotoAndWriteWeibo extends BelrivelActivity {
	private EditText weiboEditText;
	private Button post;
	private ImageView imageView;
	private Bitmap bmImg;
	private String contentid;
	private String imageid;
	private CheckBox checkbox;
	/**
	 * Request code for the Sina bonding screen; onActivityResult acts only on results carrying it.
	 */
	private final int REGIST = 6;
	private PopupWindow mPopupWindow;
    private ArrayList<ContentBean> data=null;
    private ListView listView=null;
    SearchAdapter adapter = null;
    private ContentBean map;
    /**
     * Index of the last tapped row; the popup's delete button removes this position from data.
     */
    private int listkey=0;
    /**
     * Sender built once per screen: onCreate sets its image fields and the post click adds the
     * text, ids and Sina flag before starting it.
     */
    private SendRecipeWeiboThread sthread=new SendRecipeWeiboThread(this);
    private ProgressDialog progressDialog=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		
		// Both extras are read as strings; a missing extras bundle would stop onCreate here.
		contentid = (String) getIntent().getExtras().get("contentid");
		imageid = (String) getIntent().getExtras().get("imageid");
		sthread.setImageid(imageid);
		sthread.setHadImage(true);
		data = new ArrayList<ContentBean>(); 
		
		weiboEditText = (EditText) findViewById(R.id.weiboEditText);

		post = (Button) findViewById(R.id.post);
		post.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A Thread can be started only once, so any tap after the sender has left the NEW
				// state returns at once instead of calling start again.
				if (sthread.getState() != Thread.State.NEW) {
					return;
				}
				if (weiboEditText.getText().toString().trim().length() > 0) {
					// Joins the row ids with commas and cuts the last comma: ids "12" and "34"
					// give "12,34," then "12,34"; an empty list leaves "" untouched.
					String listString = "";
					for (ContentBean sb : data) {
						listString += sb.getId() + ",";
					}
					if (listString.length() > 1) {
						listString = listString.substring(0, listString.length() - 1);
					}
					sthread.setWeibo(weiboEditText.getText().toString());
					sthread.setListString(listString);
					// The Sina flag is only ever set to true here; an unchecked box leaves the
					// sender's own value as it is.
					if(checkbox.isChecked())
					{
						sthread.setSendSina(true);
					}
					sthread.start();
					showToast(Toast.LENGTH_SHORT, "评论内容已发出");
					Intent it = new Intent();
					// The result is set before finish so the calling screen receives RESULT_OK.
					setResult(RESULT_OK, it);
					finish();
				} else {
					showToast(Toast.LENGTH_SHORT, "评论内容不能为空");
				}
			}
		});
		imageView = (ImageView) findViewById(R.id.imageView);
		checkbox = (CheckBox) findViewById(R.id.checkBox1);
		checkbox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							SharedPreferencesUtil spu=new SharedPreferencesUtil();
							boolean flag = spu.isHaveSinaToken(UploadPhotoAndWriteWeibo.this);
							// Without a stored Sina token the box is unchecked again and the
							// bonding screen opens; onActivityResult checks it once bonding
							// reports success.
							if(flag==false){
								checkbox.setChecked(false);
								Intent i=new Intent(UploadPhotoAndWriteWeibo.this,BondingActivity.class);
								startActivityForResult(i,REGIST);
							}
						}
					}
				});
		//搜索相关菜谱
			listView = (ListView) findViewById(R.id.SearchList);
			setListAdapter();
			doSearch();
	}
	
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
	 * Shows the given text in the custom toast layout, with the caller choosing the duration.
	 */
	public void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful REGIST result is used, and the box is checked only when the isBonding
		// extra is true (false if it is missing).
		if (resultCode == RESULT_OK && REGIST == requestCode) {
			boolean isBonding = data.getBooleanExtra("isBonding", false);
			if(isBonding){
				checkbox.setChecked(true);
			}
		}
	}
	
    /**
     * Rebuilds the delete popup for the given recipe name and shows it centred over the photo
     * view.
     */
    public void showEditWindow(String name){
    	inintEditTopWindow(name);
    	mPopupWindow.showAtLocation((View) this
    			.findViewById(R.id.photo), Gravity.CENTER, 0, 0);
    	 mPopupWindow.update();
    }
	
    /**
     * Shows a cancelable progress dialog and does the network fetch and bitmap load off the main
     * thread; the dialog is dismissed after success or failure.
     */
    private void doSearch() {
        progressDialog = ProgressDialog.show(
        		this,
                             "请稍等...", "获取显示内容...", true);
        progressDialog.setCancelable(true);
           new Thread(){
            public void run(){
            	try {
            		Api api=new Api();
            		// The fetched bean is copied into a new item whose id is forced to contentid,
            		// and that item is added to data.
            		map = api.getViewContent(contentid,UploadPhotoAndWriteWeibo.this,false);
            		ContentBean item=new ContentBean();
            		item.setId(contentid);
                	item.setName(map.getName());
                	item.setContent(map.getContent());
                	item.setImageid(map.getImageid());
                	data.add(item);
                	
                	FileTool ft=new FileTool();
                	String path=FileTool.url+"/upload.jpg";
                	bmImg=ft.selectBitmap(path);
                	// m_handler refreshes the list and handler2 sets the loaded bitmap.
                	m_handler.sendEmptyMessage(0);
                	handler2.sendEmptyMessage(0);
				} catch (Exception e) {
					// Any failure in the fetch or the bitmap load closes the screen.
					UploadPhotoAndWriteWeibo.this.finish();
					e.printStackTrace();
				}
          		progressDialog.dismiss();
            }
        }.start();
    }
    
    /**
     * Same custom toast, always with the short duration.
     */
    public void showToast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
    
    Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageView.setImageBitmap(null);
		}
	};
	
	Handler handler2= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageView.setImageBitmap(bmImg);
		}
	};
	
    /**
     * Builds a new full-screen, focusable popup on each call, with a fully transparent background,
     * and wires its two buttons to the data list.
     */
    private void inintEditTopWindow(String name){
    	mPopupWindow=null;
    	LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View topWindow=inflater.inflate(R.layout.editpopwindows, null);
    	mPopupWindow=new PopupWindow(topWindow,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
    	ColorDrawable dw = new ColorDrawable(0x00000000);
   	 	mPopupWindow.setBackgroundDrawable(dw);
   	 	mPopupWindow.setOutsideTouchable(false);
   	 	TextView selecttext=(TextView)topWindow.findViewById(R.id.selecttext);
   	 	selecttext.setText("你选择的菜谱是："+name);
        topWindow.findViewById(R.id.delete).setOnClickListener(new android.view.View.OnClickListener() {
             public void onClick(View v) {mPopupWindow.dismiss();
				// Removes the row at listkey, set by the item click that opened this popup, and
				// then refreshes the list.
				data.remove(listkey);
				m_handler.sendEmptyMessage(0);
             }
        });
        topWindow.findViewById(R.id.deleteall).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {mPopupWindow.dismiss();					
            	// Removing the list from itself empties it, so the post will carry an empty id
            	// string.
            	data.removeAll(data);
            	m_handler.sendEmptyMessage(0);
            }
       });
    }
    
    /**
     * The adapter wraps this same data list, so notifying it is enough to show rows that were
     * added or removed.
     */
    private Handler m_handler = new Handler() {

         public void handleMessage (Message msg) {
              listView.setVisibility(View.VISIBLE);
              adapter.notifyDataSetChanged();
         }
    };
   
    private void setListAdapter() {
         adapter = new SearchAdapter(this, data);
         listView.setAdapter(adapter);
         listView.setOnItemClickListener(listListener);
    }
   
    /**
     * Stores the tapped position for the popup's delete button and shows the popup with that row's
     * name.
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View view, int position, long id){
              ContentBean searchBean = data.get(position);
              listkey = position;
             showEditWindow(searchBean.getName().toString());
         }
   };
   /**
    * Polls the sender once a second for up to 150 seconds and dismisses the progress dialog as
    * soon as it reports true. If it never does, the dialog stays up.
    */
   public void checkHaveUnloadImage(){
	   new Thread(){
           public void run(){
           	try {
           		int i=0;
           		boolean haveUnload=false;
           		while(i<150){
           			Thread.sleep(1000);
           			 haveUnload = sthread.checkHaveUploadImage();
           			if(!haveUnload )i++;
           			else{
           				progressDialog.dismiss();
           				break;
           			}
           		}
           	} catch (Exception e) {
					e.printStackTrace();
				}
           }
       }.start();
}
}
