/*
 * Shows one user's public profile, chosen by the "id" extra of the starting Intent. An AsyncTask
 * loads the profile details and fills the header and count fields once it returns. Each count area
 * opens a related list screen and passes along the same id; the photo opens full size only after
 * the details have loaded. The follow button toggles the follow state through Api and sends the
 * new label to IncomingHandler, which sets it on the button. At start, a background thread checks
 * the current follow state and updates the label the same way, so isFollow and buttonString are
 * written from both paths.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.weibo.FansList;
import cn.belrivel.ui.weibo.FollowList;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public class Profile extends BelrivelActivity {
	
	private ImageView  userImage;
	private TextView userName;
	private TextView  address;
	private TextView  profile;
	private TextView follow;
	private TextView fans;
	private TextView enjoyWeibo;
	private TextView topic;
	private TextView userRecipes;
	private TextView taCollection;
	
	/**
	 * Created in onPreExecute and dismissed both in onPostExecute and in onDestroy.
	 */
	private ProgressDialog progressDialog = null;
	private AsyncTask<Integer, Integer, String> mSearchJPTask;
	private Button addFollowUser;
	private NetTool netTool;
	private FrameLayout userimageLayout;
	private ShowToast showToast;
	
	/**
	 * Assigned near the end of onCreate, after the follow listener is installed; the listener only
	 * reads it on a click, by which time it is set.
	 */
	private IncomingHandler buttonhandler;
	
	private String uid;
	/**
	 * Starts false; it is set true by the start-up check when the user already follows, and
	 * flipped by each button click.
	 */
	private boolean isFollow=false;
	private UserWeiboPo po;
	/**
	 * Starts with the label for an existing follow, because the start-up check sends this value
	 * unchanged when it finds one.
	 */
	private String buttonString="取消关注";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		// The caller must supply the user id as a String extra named "id"; the same id is handed
		// on to every screen opened from here.
		uid = (String)getIntent().getExtras().get("id");
		netTool = new NetTool();
		showToast = new ShowToast(this);
		userImage = (ImageView)findViewById(R.id.userImage);
		userName = (TextView)findViewById(R.id.userName);
		address = (TextView)findViewById(R.id.address);
		profile=(TextView)findViewById(R.id.profile);
		follow = (TextView)findViewById(R.id.follow);
		fans = (TextView)findViewById(R.id.fans);
		enjoyWeibo = (TextView)findViewById(R.id.ta_like_num);
		topic = (TextView)findViewById(R.id.topic_num);
		userRecipes = (TextView)findViewById(R.id.user_recipes_num);
		taCollection = (TextView)findViewById(R.id.ta_collection_num);
		

		
		userimageLayout = (FrameLayout)findViewById(R.id.userimageLayout);
		userimageLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// the profile may not be loaded yet
				if(po!=null && po.getPic()!=null && po.getPic().length()>0){
					Intent i =new Intent(Profile.this,ViewPhoto.class);
					String imageid = po.getPic();
					i.putExtra("_id", imageid);
					startActivity(i);
				}
			}
		});
		
		RelativeLayout followLayout = (RelativeLayout)findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i =new Intent(Profile.this,FollowList.class);
				i.putExtra("id", uid);
				startActivity(i);
			}
		});
		
		RelativeLayout fansTextLayout= (RelativeLayout)findViewById(R.id.fans_text_layout);
		fansTextLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i =new Intent(Profile.this,FansList.class);
				i.putExtra("id", uid);
				i.putExtra("fans", 0);
				startActivity(i);
			}
		});
		

		RelativeLayout taLikeTextLayout= (RelativeLayout)findViewById(R.id.ta_like_layout);
		taLikeTextLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i =new Intent(Profile.this,UserLike.class);
				i.putExtra("id", uid);
				startActivity(i);
			}
		});
		
		
		RelativeLayout topicLayout= (RelativeLayout)findViewById(R.id.topic_layout);
		topicLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i =new Intent(Profile.this,UserTopic.class);
				i.putExtra("id", uid);
				startActivity(i);
			}
		});
		
		RelativeLayout recipeLayout= (RelativeLayout)findViewById(R.id.recipe_layout);
		recipeLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i =new Intent(Profile.this,UserRecipe.class);
				i.putExtra("id", uid);
				startActivity(i);
			}
		});
		
		
		RelativeLayout taCollectionLayout= (RelativeLayout)findViewById(R.id.ta_collection_text_layoutd);
		taCollectionLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i =new Intent(Profile.this,UserFavoritesRecipe.class);
				i.putExtra("id", uid);
				startActivity(i);
			}
		});
		
		addFollowUser= (Button)findViewById(R.id.edit);
		addFollowUser.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// A toggle needs both a network and a user stored on the phone; otherwise only a
				// toast is shown and the state is unchanged.
				if (netTool.networkAvaliable(Profile.this)) {
					GetUser gu=new GetUser(Profile.this);
					UsersPo upo=gu.selectUserFromPhone();
					if(upo!=null){
						Api api=new Api();
						// The flag and label flip right after the Api call whatever that call
						// returns, so the button reflects the requested state.
						if(isFollow){
							api.deleteFollowUser(uid, Profile.this);
							buttonString="添加关注";
							isFollow=false;
						}else{
							api.addFollowUser(uid, Profile.this);
							buttonString="取消关注";
							isFollow=true;
						}
						// The label goes through the handler, the same path the start-up check
						// uses from its worker thread.
						Message msg=new Message();
						msg.obj=buttonString;
						buttonhandler.sendMessage(msg);
					}else{
						showToast.showToast("请先登陆后再添加关注！");
					}
				}else{
						showToast.showToast("系统无法连接网络");
				}
			}
		});
		
		// The handler must exist before checkUserIsFollow starts, because its thread may send a
		// message at once.
		buttonhandler=new IncomingHandler(addFollowUser);
		doSearch();
		checkUserIsFollow(uid);
	}
	
	private void doSearch() {
		// Shows a dialog, fetches the profile off the main thread into po, then fills the views on
		// the main thread unless the task was cancelled.
		mSearchJPTask = new AsyncTask<Integer, Integer, String>(){
			@Override
	        protected void onPreExecute() {
				progressDialog = ProgressDialog.show(Profile.this,
	                    "请稍等...", "正在提交内容...", true);
				progressDialog.setCancelable(true);
	        }
			@Override
	        protected String doInBackground(Integer... params){
				Api api = new Api();
				String s = "";
	            try{
	            	// Without a network, po stays null and the returned string is empty;
	            	// onPostExecute does not use the string.
	            	if (netTool.networkAvaliable(Profile.this)) {
	            		po = api.selectUserWeibo(uid);
	            		s= uid;
	            	}
	 	        }catch(Exception e){	            
	            }
	            return s;
	        }
			@Override
	        protected void onPostExecute(String line){
				progressDialog.dismiss();
	            // onDestroy cancels the task, so a closed screen skips filling its views; any
	            // exception while filling is caught and printed.
	            if (!isCancelled()) {
	            	try{
	            		// The image URL is Constant.RECIPEPIC, then the pic id, then ".jpg!s3"; a
	            		// pic of "abc" gives RECIPEPIC + "abc.jpg!s3".
	            		String urlString = Constant.RECIPEPIC+ po.getPic()+".jpg!s3";
	            		ImageLoader.getInstance().displayImage(urlString, userImage,getDisplayImageOptions())	;
	            		userName.setText(po.getTitle());
	            		address.setText(po.getRegion());
	            		profile.setText(po.getProfile());
	            		// Concatenating with an empty string turns each count into its text form
	            		// for setText.
	            		follow.setText(""+po.getFollow());
	            		fans.setText(""+po.getFans());
	            		enjoyWeibo.setText(""+po.getEnjoyWeibo());
	            		topic.setText(""+po.getArticle());
	            		userRecipes.setText(""+po.getUserContent());
	            		taCollection.setText(""+po.getCollection());
	            	}catch(Exception e){
	            		e.printStackTrace();
	            	}
	            }
	        }
	        }.execute();
		System.out.println(mSearchJPTask);
	}

	@Override
	protected void onDestroy() {
		// A load still running when the screen goes is stopped, and its dialog goes with the screen.
		mSearchJPTask.cancel(true);
		progressDialog.dismiss();
		super.onDestroy();
	}
	
	
	/**
	 * Runs only for a user logged in on the phone, and only ever sets the flag to true; if no
	 * follow is found, nothing is sent and the button keeps its layout text.
	 */
	private void checkUserIsFollow(final String uid){
		new Thread(){
			public void run(){
				GetUser gu=new GetUser(Profile.this);
				UsersPo upo=gu.selectUserFromPhone();
				if(upo!=null){
					Api api=new Api();
					boolean is=api.checkUserIsFollow(uid, Profile.this);
					if(is){
						isFollow=true;
						Message msg=new Message();
						msg.obj=buttonString;
						buttonhandler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * A static class holding the button through a WeakReference, so pending messages do not keep
	 * the button alive; each message's obj, as a string, becomes the button text.
	 */
	static class IncomingHandler extends Handler { 
        private final WeakReference<Button> addFollowUser; 
        IncomingHandler(Button addFollowUser) { 
        	this.addFollowUser = new WeakReference<Button>(addFollowUser); 
        } 
        public void handleMessage(Message msg)  { 
         	Button bt = addFollowUser.get();   
        	bt.setText(msg.obj.toString()); 
        }
    }
	
}
