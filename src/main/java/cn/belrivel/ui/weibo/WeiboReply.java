/*
 * Screen for writing or editing a comment on a weibo post, with an optional uploaded photo, an
 * attached recipe and a quoted weibo. onCreate reads the target ids from the intent and wires the
 * tab and popup buttons. A photo is taken or picked, resized, passed through CameraTemp, and then
 * uploaded by PhotoTask, which stores the returned id in imageid. A recipe comes from the local
 * favourites database (preFavData) or the network (preSearchData) and goes into data; a quoted
 * weibo goes into weiboPo. sendDisTask reads those three fields when posting and calls
 * commentUpdate when cid is set, otherwise comment.
 */
package cn.belrivel.ui.weibo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.SearchForSelect;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.WeiboPhotoTools;
import cn.belrivel.view.RoundProgressBar;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * The fields imageid, data and weiboPo hold the three attachments. An empty value in each means
 * nothing is attached, each delete button resets one of them, and sendDisTask reads all three at
 * post time.
 */
public class WeiboReply extends BelrivelActivity{
	//拍照的请求代码
	private final  int CAMERA_REQUEST = 1;
	/**
	 * Request code for CameraTemp, which is started after a camera or gallery image has been
	 * resized. Only its OK result starts the upload in PhotoTask.
	 */
	private final int CAMERA_ROATING_REQUEST = 9;
	//选择本地图片的请求代码
	private final int SELECT_PHOTO_IN_PHONE = 2;
	//选择收藏菜谱的请求代码
	private final int SELECT_FAV = 4;
	//选择查询菜谱的请求代码
	private final int SELECT_SEARCH = 5;
	//选择好吃微博的请求代码
	private final int ENJOY_WEIBO = 6;
	//选择发布菜谱的请求代码
	private final int SELECT_MYRECIPE = 11;
	
	//已有图片时的图标状态
	private final int PHOTOCHECKED = 0;
	//未选图片时的图标状态
	private final int PHOTOUNCHECKED = 1;
	private LayoutInflater lf;
	
	/**
	 * Replaced each time the upload popup is built in inintQuoteTopWindow3, and passed to
	 * api.uploadFile so the upload can report progress. It is null until the first upload starts.
	 */
	private RoundProgressBar progressBar;
	/**
	 * Id of the uploaded photo, where an empty string means no photo. It is set from the intent
	 * when editing, set by PhotoTask after a numeric upload result, and cleared by the delete
	 * button.
	 */
	private String imageid; 
	private ImageView imageView;
	//顶部popwindow显示
	private PopupWindow mPopupWindow;

	/**
	 * Its text becomes the comment body in sendDisTask.
	 */
	private EditText dis;
	private Button cancel;
	private Button post;
	private LinearLayout photo,attach,quote;
	private ImageView photoalbumicon;
	private ImageView cameraicon;
	private TextView phototext;
	private TextView cameratext;
	private RelativeLayout imageViewLayout;
	private RelativeLayout deleteBtn;
	private LinearLayout imageViewAll;
	private ScrollView recipeScroll;
	private RelativeLayout shareLayout;
	private RelativeLayout recipelayout;
	private LinearLayout quote_Content;
	private RelativeLayout quote_LinearLayout;
	private LinearLayout recipeList;
	/**
	 * Never null after onCreate. An empty ContentBean, with a null or empty id, means no recipe is
	 * attached; preFavData, preSearchData and the recipe card's delete button replace it.
	 */
	private ContentBean data=null;
	/**
	 * Never null after onCreate; an empty id means no quoted weibo.
	 */
	private WeiboPo weiboPo=null;
	private DiaryDbAdapter mDbHelper;
	private Cursor c;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private Api api;
	/**
	 * Set only after a successful post, and returned to the caller under the extra "hadSend".
	 */
	private Boolean hadSend=false;
	/**
	 * True in photo-only mode, when the intent's phototype is "camera" or "popphoto". In that mode
	 * sendDisTask will not post a new comment unless a photo has been uploaded.
	 */
	private  Boolean isActivity=false;
	
	/**
	 * Id of the weibo being commented on. It is sent with every comment and returned as the extra
	 * "wid".
	 */
	private String mid;
	private String muid="";
	/**
	 * Non-empty when this is a reply to another comment. sendDisTask then prefixes the body with
	 * the reply marker and userTitle.
	 */
	private String replyCid="";
	private String replyUid="";
	/**
	 * Non-empty when an existing comment is being edited. setUpdateView then prefills the screen,
	 * and sendDisTask calls commentUpdate instead of comment.
	 */
	private String cid="";
	private String userTitle;
	private String content;
	/**
	 * "camera" or "popphoto" makes onCreate open that picker straight away; any other value, or
	 * null, leaves the screen in its normal state.
	 */
	private String phototype="";
	private Boolean flag=false;
	//取消上传按钮
	private ImageView cancelButton;
	/**
	 * Separators next to the quote and attach tabs; initPhotoActivity hides them together with the
	 * tabs.
	 */
	private RelativeLayout quoteline,attachline;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_reply);
		sharedPreferencesUtil=new SharedPreferencesUtil();
		api=new Api();
		deleteBtn=(RelativeLayout)findViewById(R.id.delete_btn);
		lf = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The intent must carry extras, because getExtras() is dereferenced directly. Keys that
		// are missing give null.
		mid=(String)getIntent().getExtras().get("mid");
		muid=(String)getIntent().getExtras().get("uid");
		replyCid=(String)getIntent().getExtras().get("replyCid");
		replyUid=(String)getIntent().getExtras().get("replyUid");
		userTitle=(String)getIntent().getExtras().get("usertitle");
		cid=(String)getIntent().getExtras().get("cid");
		imageid=(String)getIntent().getExtras().get("imageid");
		content=(String)getIntent().getExtras().get("content");
		phototype=getIntent().getStringExtra("phototype");
		flag=getIntent().getBooleanExtra("flag",false);
		Intent intent=getIntent();
		data=(ContentBean)intent.getSerializableExtra("contentBean");
		// Replacing a missing bean with an empty one lets later code call data.getId() without a
		// null check.
		if(data==null){
			data=new ContentBean();
		}
		weiboPo=(WeiboPo)intent.getSerializableExtra("weibo");
		if(weiboPo==null){
			weiboPo=new WeiboPo();
		}
		// Clearing imageid makes sendDisTask send an empty image id, and the photo controls return
		// to the unchecked state.
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageid="";
				imageView.setImageDrawable(null);
				initPhotoView(PHOTOUNCHECKED);
				
			}
		});
		dis=(EditText)findViewById(R.id.weiboEditText);
		cancel=(Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		post=(Button)findViewById(R.id.post);
		// Each click starts a new task; the screen finishes only when a post succeeds.
		post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDisTask sendDisTask=new sendDisTask();
				sendDisTask.execute();
			}
		});
		photo=(LinearLayout)findViewById(R.id.photo);
		// setNoSelectView resets all three tabs and hides all three panels before setPhotoView
		// highlights this one, so only one panel is ever visible. The attach and quote tabs below
		// follow the same order.
		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//收起键盘并显示选择相片的布局
				hideSoftInput();
				setNoSelectView();
				setPhotoView();				
				
			}
		});
		attach=(LinearLayout)findViewById(R.id.attach);
		attach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				setNoSelectView();
				setAttachView();
			}
		});
		quote=(LinearLayout)findViewById(R.id.quote);
		findViewById(R.id.quote).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				setNoSelectView();
				setShareView();
			}
		});
		quote_Content=(LinearLayout)findViewById(R.id.quoteContent);
		quote_LinearLayout=(RelativeLayout)findViewById(R.id.quoteLinearLayout);
		recipeList=(LinearLayout)findViewById(R.id.recipeList);
		imageView=(ImageView)findViewById(R.id.imageView);
		imageViewLayout=(RelativeLayout)findViewById(R.id.imageView_layout);
		imageViewAll=(LinearLayout)findViewById(R.id.imageView_layout_all);
		recipeScroll=(ScrollView)findViewById(R.id.recipeScroll);
		shareLayout=(RelativeLayout)findViewById(R.id.shareLayout);
		recipelayout=(RelativeLayout)findViewById(R.id.recipe_layout);
		
		cameraicon=(ImageView)findViewById(R.id.cameraicon);
		cameratext=(TextView)findViewById(R.id.cameratext);
		photoalbumicon=(ImageView)findViewById(R.id.photoalbumicon);
		phototext=(TextView)findViewById(R.id.phototext);
		//初始化时显示相册和拍照按钮
		initPhotoView(PHOTOUNCHECKED);
		
		findViewById(R.id.camera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				useCamera();				
			}
		});
		findViewById(R.id.popphoto).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPhotoInPhone();				
			}
		});
		
		// Opens the popup for choosing a recipe from my recipes, favourites or search.
		findViewById(R.id.recipe).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttachWindow();
			}
		});
		findViewById(R.id.topic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuoteWindow();
			}
		});
		// Edit mode. This runs after every view used by setUpdateView has been looked up above.
		if(cid!=null&&cid.length()>0){
			setUpdateView();
		}
		// These must be looked up before the phototype block, because initPhotoActivity hides
		// them.
		quoteline=(RelativeLayout)findViewById(R.id.quoteline);
		attachline=(RelativeLayout)findViewById(R.id.attachline);
		// Photo-only entry: the quote and attach options are hidden first, then the camera or
		// gallery opens immediately.
		if(phototype!=null){
			if(phototype.equals("camera")){
				initPhotoActivity();
				useCamera();
			}else if(phototype.equals("popphoto")){
				initPhotoActivity();
				selectPhotoInPhone();
			}
		}
		
		
	
	}

	/**
	 * 只保留相片入口，隐藏引用和附加菜谱
	 */	
	private void initPhotoActivity() {
		quote.setVisibility(View.GONE);
		attach.setVisibility(View.GONE);
		quoteline.setVisibility(View.GONE);
		attachline.setVisibility(View.GONE);
		// With this set, sendDisTask cancels itself instead of posting a new comment when there is
		// no photo.
		isActivity=true;	
	}

	/**
	 * Prefills the edit screen from the extras: a photo preview, whose URL is built from
	 * Constant.RECIPEPIC, imageid and ".jpg!s3"; the quote card; the recipe card; and the original
	 * text.
	 */
	private void setUpdateView() {
		
		if(imageid!=null&&imageid.length()>0){
			initPhotoView(PHOTOCHECKED);
			String  imageUrl=Constant.RECIPEPIC+imageid+".jpg!s3";
			ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
		}
		
		if(weiboPo.getId()!=null&&weiboPo.getId().length()>0){
			setQuoteView();
			// The quote picker entry stays hidden while a quote card is shown; the card's delete
			// button makes it visible again.
			quote_LinearLayout.setVisibility(View.GONE);
		}
		if(data.getId()!=null&&data.getId().length()>0){
			setRepiceView();
		}
		if(content!=null&&content.length()>0){
			dis.setText(content);
		}
	}

	
	/**
	 * Switches the photo controls between two states. PHOTOCHECKED shows the preview and delete
	 * button, with retake and reselect labels in the f888888 color. PHOTOUNCHECKED hides both,
	 * with take and pick labels in the fff7600 color. Any other value changes nothing.
	 */
	private void initPhotoView(int checkNumber) {
		int color_g=getResources().getColor(R.color.f888888);
		int color_o=getResources().getColor(R.color.fff7600);
		if(checkNumber==PHOTOCHECKED){
			imageViewLayout.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			cameraicon.setImageResource(R.drawable.photocamera);
			cameratext.setText("重新拍照");
			cameratext.setTextColor(color_g);
			photoalbumicon.setImageResource(R.drawable.photoalbum);
			phototext.setText("相册重选");
			phototext.setTextColor(color_g);
		}else if(checkNumber==PHOTOUNCHECKED){
			imageViewLayout.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			cameraicon.setImageResource(R.drawable.icon_camera_unchecked);
			cameratext.setText("相机拍照");
			cameratext.setTextColor(color_o);
			photoalbumicon.setImageResource(R.drawable.icon_album_unchecked);
			phototext.setText("相册选取");
			phototext.setTextColor(color_o);
		}
	}

	
	/**
	 * 微博附加我的菜谱选择
	 */
	private void selectMyRecipe() {
		// The chosen id comes back under SELECT_MYRECIPE and is loaded through preSearchData, the
		// same way as a search result.
		Intent i=new Intent(WeiboReply.this,MyPostRecipe.class);
		startActivityForResult(i, SELECT_MYRECIPE);
	}


	private  void hideSoftInput(){
		// 收起软键盘
		InputMethodManager im= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus() can be null, so it is checked before its window token is used.
		if(im.isActive()&&getCurrentFocus()!=null){
			// HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it to show.
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Passes the resume to MobclickAgent and Lotuseed; onPause makes the matching calls.
	 */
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv=(TextView)view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(WeiboReply.this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}
	
	private View  inflateView(int resource){
		LayoutInflater vi = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's layout parameters from the XML are not applied.
		return vi.inflate(resource, null);
	}
	
	//调用相机
	private void useCamera() {
		
		// The camera writes the full image to upload.jpg inside FileTool.url, and onActivityResult
		// and PhotoTask both read that same path. The directory is created first so the camera app
		// has somewhere to write.
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		//创建目录对象
		File outDir=new File(FileTool.url);
		//创建目录
		if(!outDir.exists()){
			outDir.mkdirs();
		}
		//拍照保存的文件路径
		String strFileName=FileTool.url+"/upload.jpg";
		// FileProvider builds a content URI for the file. The authority, the package name plus
		// ".opm.fileprovider", must match a provider declared in the manifest, or getUriForFile
		// throws.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".opm.fileprovider", new File(strFileName))); 
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	
	/**
	 * The chosen favourite's local row id comes back under "_id", with request code SELECT_FAV.
	 */
	private void selectFav() {
			Intent i=new Intent(WeiboReply.this,FavSelect.class);
			startActivityForResult(i, SELECT_FAV);
	}
	private void selectHis() {
		Intent i=new Intent(WeiboReply.this,SearchForSelect.class);
		startActivityForResult(i, SELECT_SEARCH);
}
	private void selectPhotoInPhone() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT); 
		startActivityForResult(intent, SELECT_PHOTO_IN_PHONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only OK results are handled, so a cancelled picker leaves all state as it was.
		 if(resultCode== RESULT_OK){
			 // The camera has already written upload.jpg. The image is resized through its file
			 // URI, and then CameraTemp runs; when CameraTemp returns, its result arrives as
			 // CAMERA_ROATING_REQUEST. An exception is only logged, and no upload starts.
			 if(requestCode==CAMERA_REQUEST){
				 		ContentResolver resolver = this.getContentResolver();
							Uri originalUri;
								try {
									//拍照保存的文件路径
									String strFileName=FileTool.url+"/upload.jpg";
									File outFile=new File(strFileName);
									originalUri = Uri.fromFile(outFile);
									WeiboPhotoTools wt=new WeiboPhotoTools();
									//重新设置图片大小
									wt.reSetImage(originalUri,resolver);
									//交给CameraTemp处理图片
									Intent intent=new Intent(this,CameraTemp.class);
									startActivityIfNeeded(intent,CAMERA_ROATING_REQUEST);
								} catch (Exception e) {
										e.printStackTrace();
								} 
			 } else if(SELECT_PHOTO_IN_PHONE==requestCode){
				 		ContentResolver resolver = this.getContentResolver();
				   	  	Uri uri;
						try {
							uri = data.getData();
							WeiboPhotoTools wt=new WeiboPhotoTools();
							//重新设置图片大小
							wt.reSetImage(uri,resolver);
							//交给CameraTemp处理图片
							Intent intent=new Intent(this,CameraTemp.class);
							startActivityIfNeeded(intent,CAMERA_ROATING_REQUEST);
						} catch (Exception e) {
								e.printStackTrace();
						} 
	         }else if(SELECT_FAV==requestCode){
	        	 String id=data.getStringExtra("_id");
	        	 preFavData(id);
	        	 setRepiceView();
	         }else if(SELECT_SEARCH==requestCode){
	        	//加载选中的菜谱并显示
	        	 String id=data.getStringExtra("_id");
	        	 preSearchData(id);	  
	         }else if(SELECT_MYRECIPE==requestCode){
	        	//加载选中的菜谱并显示
	        	 String id=data.getStringExtra("_id");
	        	 preSearchData(id);	  
	         }else if(CAMERA_ROATING_REQUEST==requestCode){
	 					PhotoTask photoTask=new PhotoTask();
						photoTask.execute();
	         }else if(ENJOY_WEIBO==requestCode){
	        	weiboPo.setId(data.getStringExtra("mid"));
	         	String weibocontent=data.getStringExtra("weibo");
	         	if(weibocontent.length()>28){
	         		weibocontent=weibocontent.substring(0, 28)+"……";
	         	}
	         	weiboPo.setWeibo(weibocontent);
	         	weiboPo.setTitle(data.getStringExtra("title"));
	         	weiboPo.setPicid(data.getStringExtra("picid"));
	     		setQuoteView();
	     		quote_LinearLayout.setVisibility(View.GONE);
	         }
		 } 
		 
	}
	/**
	 * Builds the recipe popup, then shows it through post() on the photo view, so showAtLocation
	 * runs after the current message instead of inside the click.
	 */
	private void showAttachWindow() {
		inintAttachTopWindow();
		findViewById(R.id.photo).post(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.showAtLocation((View) findViewById(R.id.photo), Gravity.CENTER,0,0);
				mPopupWindow.update();
			}
		});
	
	}

	/**
	 * A new popup replaces mPopupWindow on each call. It fills the screen, is focusable, and has a
	 * transparent background. Each item dismisses the popup and then starts its picker for a
	 * result.
	 */
	private void inintAttachTopWindow() {
		mPopupWindow = null;
		LayoutInflater layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View topWindow = layoutInflater.inflate(R.layout.attachpopwindows, null);
		// Both sizes fill the screen. true makes the popup focusable.
		mPopupWindow = new PopupWindow(topWindow,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		topWindow.findViewById(R.id.mypublic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectMyRecipe();
			}
		});
		topWindow.findViewById(R.id.favorites).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectFav();			
		}
		});
		topWindow.findViewById(R.id.search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				selectHis();			
		}
		});
	}
	/**
	 * Unlike the attach popup, this one is shown directly, without post().
	 */
	private void showQuoteWindow() {
		inintQuoteTopWindow();
		mPopupWindow.showAtLocation((View) findViewById(R.id.photo), Gravity.CENTER,0,0);
		mPopupWindow.update();
	}

	/**
	 * Both items open SearchEnjoyWeibo under ENJOY_WEIBO; the "type" extra, "userEnjoy" or "user",
	 * selects which list is shown.
	 */
	private void inintQuoteTopWindow() {
		mPopupWindow = null;
		LayoutInflater layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View topWindow = layoutInflater.inflate(R.layout.quotepopwindows, null);
		mPopupWindow = new PopupWindow(topWindow,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		topWindow.findViewById(R.id.myEnjoy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent i=new Intent(WeiboReply.this,SearchEnjoyWeibo.class);
				i.putExtra("type", "userEnjoy");
				startActivityForResult(i, ENJOY_WEIBO);
			}
		});
		topWindow.findViewById(R.id.myPublish).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent i=new Intent(WeiboReply.this,SearchEnjoyWeibo.class);
				i.putExtra("type", "user");
				startActivityForResult(i, ENJOY_WEIBO);
			}
		});
	}
	/**
	 * Fills data from the favourites table row whose _id is sid, so sid must parse as a long. The
	 * recipe's own id is taken from the ecookid column, and the local row id is kept separately
	 * with setDbId.
	 */
	private void preFavData(String sid) {
		try{
			mDbHelper=new DiaryDbAdapter(this);
			mDbHelper.open();
			c=mDbHelper.getContent(Long.valueOf(sid));
			//获取字段索引
			int id=c.getColumnIndex("_id");
			int ecookid=c.getColumnIndex("ecookid");
			int name=c.getColumnIndex("name");
			int content=c.getColumnIndex("content");
			int imageid=c.getColumnIndex("imageid");
			String contenthtml =c.getString(content);
			String nameString=c.getString(name);
			//繁体地区转换菜谱名
			if(getResources().getConfiguration().locale.getCountry().equals("TW")){
				nameString=SimplifiedTraditionalTransfer.simpleTocompl(nameString);
			}
			data.setId(c.getString(ecookid));
			data.setDbId(c.getLong(id));
			data.setName(nameString);
			data.setContent(contenthtml);
			data.setImageid(c.getString(imageid));
		}catch(SQLException sex){
    		setTitle("查询收藏菜谱失败");
			return;
    	}
    	finally{
        	if(c!=null){
            	c.close();
        	}
        	if(mDbHelper!=null){
        		mDbHelper.closeclose();
        	}
		}
	}
		
		/**
		 * Fetches the recipe on a new thread and replaces data with the API result. setRepiceView
		 * then runs on the UI thread. On an exception, data and the card stay unchanged, and
		 * dismissProgress is called in either case.
		 */
		private void preSearchData(final String sid) {
			showProgress(this);
			new Thread(){
				public void run(){
					try {
		   				data=api.getViewContent(sid, WeiboReply.this,false);	   				
		   				runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setRepiceView();
								}
							});
					} catch (Exception e) {
					e.printStackTrace();
					} 
					dismissProgress();
				}
			}.start();
		}
		
		/**
		 * Draws the quote card from weiboPo, replacing any earlier card. When the title is empty,
		 * the weibo text is used as the title in black; when picid is empty, the image is hidden.
		 * Both fields must be non-null, because equals is called on them.
		 */
		private void setQuoteView() {
			quote_Content.removeAllViews();
			View weiboRepiceView = lf.inflate(R.layout.write_weibo_repice,null);
			TextView title=(TextView)weiboRepiceView.findViewById(R.id.title);
			String pic=weiboPo.getPicid();
			TextView line1=(TextView)weiboRepiceView.findViewById(R.id.line1);
			if(!weiboPo.getTitle().equals("")){
				title.setText(weiboPo.getTitle());
				line1.setText(weiboPo.getWeibo());
			}else{
				title.setTextColor(Color.BLACK);
				title.setText(weiboPo.getWeibo());
			}
			ImageView recipePhoto=(ImageView)weiboRepiceView.findViewById(R.id.image);
			if(!weiboPo.getPicid().equals("")){
				String  imageUrl=Constant.RECIPEPIC+pic+".jpg!s3";
				ImageLoader.getInstance().displayImage(imageUrl, recipePhoto, getDisplayImageOptions());
			}else{
				recipePhoto.setVisibility(View.GONE);
			}
			quote_Content.addView(weiboRepiceView);
			Button delete=(Button)weiboRepiceView.findViewById(R.id.delete_btn);
			//点删除按钮清除引用的微博
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					quote_Content.removeAllViews();
					// Resetting to an empty WeiboPo makes sendDisTask send an empty topic id.
					weiboPo=new WeiboPo();
					quote_LinearLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		
		/**
		 * Replaces the recipe card and hides the recipe entry while a card is shown; the card's
		 * delete button resets data and shows the entry again.
		 */
		private void setRepiceView() {
			LayoutInflater lf = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			recipeList.removeAllViews();
			View weiboRepiceView = lf.inflate(R.layout.write_weibo_repice,null);
			recipelayout.setVisibility(View.GONE);
			setRepiceDetail(weiboRepiceView,data);
			recipeList.addView(weiboRepiceView);
			Button delete=(Button)weiboRepiceView.findViewById(R.id.delete_btn);
			//点删除按钮清除附加的菜谱
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					data=new ContentBean();
					recipeList.removeAllViews();
					recipelayout.setVisibility(View.VISIBLE);
				}
			});
		}
		
		/**
		 * Fills the card's two preview lines. If there is a material list, line1 shows the
		 * materials; line2 shows the rest of the materials, or the first step's details when the
		 * materials fit on one line. Without materials, both lines show the content. Each line
		 * starts from at most 16 characters and is then shortened by theRightSize to fit the pixel
		 * width.
		 */
		private void setRepiceDetail(View weiboRepiceView,ContentBean po) {
			TextView title=(TextView)weiboRepiceView.findViewById(R.id.title);
			TextView line1=(TextView)weiboRepiceView.findViewById(R.id.line1);
			TextView line2=(TextView)weiboRepiceView.findViewById(R.id.line2);
			ImageView recipePhoto=(ImageView)weiboRepiceView.findViewById(R.id.image);
			String imageUrl=api.getImageUrl(po.getImageid(), "&type=2",this);
			ImageLoader.getInstance().displayImage(imageUrl, recipePhoto, getDisplayImageOptions());
			title.setText(po.getName());
			//每行最多截取16个字符，再按显示宽度缩短
			//首先检查原材料表 其次步骤表/内容简介
			String material="";
			ArrayList<MaterialPo> materialList=po.getMaterialList();
			if(materialList!=null&&materialList.size()>0){
				material="材料:";
				for (MaterialPo mpo : materialList) {
					// Each material adds its name, a space, its dosage and a "、" separator after
					// the "材料:" prefix.
					material+=mpo.getName()+" "+mpo.getDosage()+"、";
				}
				// Drops the last "、".
				material=material.substring(0, material.length()-1);
				if(material.length()>16){
					String strline1=material.substring(0,16);
					strline1=theRightSize(strline1,line1);
					line1.setText(strline1);
					if(material.length()>32){
						// line2 starts at strline1.length() rather than at 16, so characters that
						// theRightSize trimmed from line1 move to line2. For example, if line1 is
						// cut to 12 characters, line2 takes characters 12 to 27 before its own
						// trim.
						String strline2=material.substring(strline1.length(),strline1.length()+16);
						strline2=theRightSize(strline2,line2);
						line2.setText(strline2);
					}else{
						String strline2=material.substring(strline1.length(),material.length());
						strline2=theRightSize(strline2,line2);
						line2.setText(strline2);
					}
				}else{
					material=theRightSize(material,line1);
					line1.setText(material);
					ArrayList<StepPo> stepList=po.getStepList();
					// getStepList must be non-null on this path.
					if(stepList.size()>0){
						StepPo spo=stepList.get(0);
						String detail=spo.getDetails();
						if(detail!=null&&detail.length()>0){
							if(detail.length()>16){
								String de=detail.substring(0,16);
								de=theRightSize(de,line2);
								line2.setText(de);
							}else{
								detail=theRightSize(detail,line2);
								line2.setText(detail);
							}
						}
					}
				}
			}else{
				String content=po.getContent();
				if(content.length()>16){
					String c1=content.substring(0,16);
					c1=theRightSize(c1,line1);
					line1.setText(c1);
					if(content.length()>32){
						// The end is fixed at 32, so a shorter c1 makes c2 longer. With c1 cut to
						// 12, c2 covers characters 12 to 31 before it is trimmed.
						String c2=content.substring(c1.length(),32);
						c2=theRightSize(c2,line2);
						line2.setText(c2);
					}else{
						String c2=content.substring(c1.length(),content.length());
						c2=theRightSize(c2,line2);
						line2.setText(c2);
					}		
				}else{
					content=theRightSize(content,line1);
					line1.setText(content);
				}
			}	
		}
	 /**
	  * Returns the longest prefix, shortened two characters at a time, whose width in tv's Paint
	  * is below the limit. The limit is 200 px for a display width of 320 or less, and 300 px
	  * otherwise. For example, a line measuring 330 px on a 480-wide display is cut by two
	  * characters and measured again until it is under 300.
	  */
	 private String theRightSize(String line,TextView tv){
		//按屏幕宽度决定每行允许的最大像素宽度
		 int standard=0;
		 if(sharedPreferencesUtil.getDisplaywidth(this)<=320){
			 standard=200;
		 }else{
			 standard=300;
		 }
			 
		 Paint paint=tv.getPaint();
		 int strwid=(int) paint.measureText(line);  
		if(strwid<standard){
			return line;
		}else{ 
			return	theRightSize(line.substring(0, line.length()-2),tv);
		}
		
	 }	

		
		/**
		 * Highlights the photo tab and shows the image panel. Callers run setNoSelectView first.
		 */
		private void setPhotoView() {
			((ImageView)findViewById(R.id.photo_view)).setBackgroundResource(R.drawable.addphoto_actived);
			TextView photoText=(TextView)findViewById(R.id.photo_text);
			photoText.setTextColor(getResources().getColor(R.color.color_d));
			imageViewAll.setVisibility(View.VISIBLE);
		}
		private void setAttachView() {
			((ImageView)findViewById(R.id.attachView)).setBackgroundResource(R.drawable.addrecipe_actived);
			TextView attachText=(TextView)findViewById(R.id.attachText);
			attachText.setTextColor(getResources().getColor(R.color.color_d));
			recipeScroll.setVisibility(View.VISIBLE);
		}


		private void setShareView() {
			((ImageView)findViewById(R.id.share_view)).setBackgroundResource(R.drawable.forwardto_actived);
			TextView shareText=(TextView)findViewById(R.id.share_text);
			shareText.setTextColor(getResources().getColor(R.color.color_d));
			shareLayout.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Returns all three tabs to their normal look and hides all three panels, so that exactly
		 * one panel is shown once a tab's own set method runs.
		 */
		private void setNoSelectView() {
			((ImageView)findViewById(R.id.photo_view)).setBackgroundResource(R.drawable.addphoto_normal);
			TextView photoText=(TextView)findViewById(R.id.photo_text);
			photoText.setTextColor(getResources().getColor(R.color.color_b));
			
			((ImageView)findViewById(R.id.attachView)).setBackgroundResource(R.drawable.addrecipe_normal);
			TextView attachText=(TextView)findViewById(R.id.attachText);
			attachText.setTextColor(getResources().getColor(R.color.color_b));
			
			((ImageView)findViewById(R.id.share_view)).setBackgroundResource(R.drawable.forwardto_normal);
			TextView shareText=(TextView)findViewById(R.id.share_text);
			shareText.setTextColor(getResources().getColor(R.color.color_b));
			
			imageViewAll.setVisibility(View.GONE);
			recipeScroll.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
		
		/**
		 * Shows the upload progress popup. PhotoTask.onPreExecute calls this on the UI thread, and
		 * the popup is shown through post() like the attach popup.
		 */
		private void showQuoteWindow3() {
			inintQuoteTopWindow3();
			findViewById(R.id.photo).post(new Runnable() {
				@Override
				public void run() {
					mPopupWindow.showAtLocation((View) findViewById(R.id.photo), Gravity.CENTER,0,0);
					mPopupWindow.update();
				}
			});
		}
		
		private void inintQuoteTopWindow3() {
			mPopupWindow = null;
			LayoutInflater layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View topWindow= layoutInflater.inflate(R.layout.uploadimage_topwindow,null);
			// Both sizes wrap the content. The cancel button only dismisses the popup
			// here; it is also passed to uploadFile.
			mPopupWindow = new PopupWindow(topWindow, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setOutsideTouchable(false);
			progressBar=(RoundProgressBar)topWindow.findViewById(R.id.roundProgressBar3);
			cancelButton=(ImageView)topWindow.findViewById(R.id.cancelbutton);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			// Resetting to 0 makes each upload start the bar from empty.
			progressBar.setProgress(0);
		}
		
		/**
		 * Posts the comment in the background. Missing attachments are sent as empty strings. The
		 * edit path calls commentUpdate. In photo-only mode without an image the task calls
		 * cancel(false), so onCancelled runs instead of onPostExecute, even though doInBackground
		 * returns true.
		 */
		private class sendDisTask extends AsyncTask<Integer,Integer,Boolean>{
			@Override 
			protected void onPreExecute() { 
				super.onPreExecute(); 
				showProgress(WeiboReply.this);
			} 
			@Override
			protected Boolean doInBackground(Integer... params) {
				try {
					String disString=dis.getText().toString();
					if(imageid==null||imageid.length()==0){
						imageid="";
					}
					String caipiid=data.getId();
					if(data.getId()==null||data.getId().length()==0){
						caipiid="";
					}
					String topicid=weiboPo.getId();
					if(weiboPo.getId()==null||weiboPo.getId().length()==0||weiboPo==null){
						topicid="";
					}
					if(cid!=null&&cid.length()>0){
						api.commentUpdate(mid,cid,disString,imageid,caipiid,topicid,WeiboReply.this);
					}else{
						if(replyCid!=null&&replyCid.length()>0){
							// Replies get the prefix "回复@" followed by userTitle and a colon; for
							// example, the title X and the text hi become "回复@X:hi". Edits never
							// get this prefix.
							disString="回复@"+userTitle+":"+disString;
						}
						if(isActivity){
							if(imageid!=null&&imageid.length()>0){
								api.comment(mid,muid,replyCid, replyUid,disString, "", 0, imageid, caipiid,topicid, WeiboReply.this);
							}else{
								cancel(false);
							}
						}else{
							api.comment(mid,muid,replyCid, replyUid,disString, "", 0, imageid, caipiid,topicid, WeiboReply.this);
						}
					}
					// True whenever the api call throws no exception; what the call returns is not
					// checked.
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			@Override
			protected void onCancelled() {
				dismissProgress();
				Toast.makeText(WeiboReply.this, "请上传图片", Toast.LENGTH_SHORT).show();
			}
			@Override
			protected void onPostExecute(Boolean re) {
				// On success the caller receives hadSend and wid with RESULT_OK, and the screen
				// closes. On failure the screen stays open so the user can post again.
				dismissProgress();
				if(re){
					dismissProgress();
					hadSend=true;
					showToast(Toast.LENGTH_SHORT, "评论已发出.");
					Intent intent=new Intent();
					intent.putExtra("hadSend", hadSend);
					intent.putExtra("wid", mid);
					setResult(RESULT_OK, intent);					
					finish();
				}else{
					showToast(Toast.LENGTH_SHORT, "发送失败，请稍后再试!");
				}
			}
		}
		/**
		 * Uploads FileTool.url/upload.jpg while the progress popup shows. api.uploadFile returns
		 * the new image id or the strings "cancel" or "timeout"; an exception becomes "".
		 * onPostExecute accepts the result only if it parses as an integer.
		 */
		private class PhotoTask extends AsyncTask<Integer,Integer,String>{
			@Override 
			protected void onPreExecute() { 
				super.onPreExecute(); 
				try{
					showQuoteWindow3();
				}catch(Exception e){
				}
				
			}  
			@Override
			protected String doInBackground(Integer... params) {
				try {
					ContentResolver  resolver =WeiboReply.this.getContentResolver();
					//待上传的文件路径
					String strFileName=FileTool.url+"/upload.jpg";
					File outFile=new File(strFileName);
					Uri	originalUri = Uri.fromFile(outFile);
					FileInputStream fileInput = (FileInputStream) resolver.openInputStream(Uri.parse(originalUri.toString()));
					long totalSize=outFile.length();
					return api.uploadFile("android",fileInput,Constant.UPLOADURL,WeiboReply.this, progressBar,totalSize,cancelButton);
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				} 

			}
			@Override
			protected void onPostExecute(String imageid) {
				try{
					// The popup is dismissed before any result is handled, so it never stays open
					// after an upload ends.
					if(mPopupWindow!=null&&mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
				}catch(Exception e){
					
				}
				if(imageid.equals("cancel")){
					showToast(Toast.LENGTH_SHORT, "操作已取消！");
				}else if(imageid.equals("timeout")){
					showToast(Toast.LENGTH_SHORT, "网络连接失败！");
				}else {
					try {
						// The parse only checks that the result is numeric. An empty result, or a
						// value outside the int range, throws NumberFormatException and leads to
						// the failure toast.
						Integer.valueOf(imageid);
						WeiboReply.this.imageid=imageid;
						// imageid is stored in every numeric case, but the preview and success
						// toast appear only if the task was not cancelled.
						if(!isCancelled()){
							showToast(Toast.LENGTH_SHORT, "图片上传成功！");
							initPhotoView(PHOTOCHECKED);
							String  imageUrl=Constant.RECIPEPIC+imageid+".jpg!s3";
							ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
						}
					} catch (NumberFormatException e) {
						showToast(Toast.LENGTH_SHORT, "上传图片失败，请重试！");
					}
				}
				
		 }
		}
}
