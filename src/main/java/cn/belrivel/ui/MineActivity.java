/*
 * Builds and refreshes the personal page from the user row stored on the phone
 * (GetUser.selectUserFromPhone). With a stored user it fills five container layouts with a profile
 * header, coin shop, search and settings rows; without one it shows a login/register row and the
 * general items. Network work runs in AsyncTasks and plain threads that write shared fields (id,
 * po, umpo, creditPo, userWeiboPo, messagecount), which later UI code reads. A receiver registered
 * in onCreate and unregistered in onDestroy handles message, fans, login and logout broadcasts by
 * refetching message counts and rebuilding the page through reset. A sign-in request runs at
 * creation, and a switch row turns push registration on or off.
 */
package cn.belrivel.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CreditPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.thread.GetAllThirdpartyInfoPhoneThread;
import cn.belrivel.ui.duiba.CreditActivity;
import cn.belrivel.ui.weibo.FansList;
import cn.belrivel.ui.weibo.FollowList;
import cn.belrivel.ui.weibo.MessageList;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.GetDeviceId;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.view.ClickImageView;
import cn.belrivel.view.SwitchView;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends BelrivelActivity {
	/**
	 * Credentials passed to MiPushClient.registerPush in initMiPush.
	 */
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
	/**
	 * Log tag used by the push logger installed in initMiPush.
	 */
	public static final String TAG = "cn.belrivel";
	private TextView topicnun;
    private TextView recipenum;
    private TextView follow;
    private TextView fans;
    /**
     * Server user id parsed from the user information JSON in doSearch or reset, and passed as the
     * "id" extra to the follow, fans, topic and recipe screens. It stays null until one of those
     * fetches succeeds.
     */
    private String id;
    private NetTool netTool = new NetTool();
    private String resultMachineMessage;
    /**
     * Stored user row; non-null means the page is treated as logged in. It is reloaded from the
     * phone in initRightView, reset and initLayoutView, and replaced from server JSON in doSearch
     * and reset.
     */
    private UsersPo po = null;
    private Api api ;
    /**
     * Request codes matched in onActivityResult; settingListener starts its screen with EDIT.
     */
    private final int LOGIN=2;
    private final int REGIST=3;
    private final int EDIT=4;
    private boolean isLogin = false;
    private ShowToast st;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private LinearLayout moreLayout,markLayout,loginLayout,collectLayout,commentLayout;
    private ClickImageView writeMessage;
    private TextView newmessage;
    /**
     * Built on the ShowToast instance; markTask posts the sign-in reply text to it.
     */
    private MessageHandler messageHandler = null;
    private CreditPo creditPo = null;
	/**
	 * Unread counters from the server, replaced on background threads by aginGetUmpo and doSearch.
	 */
	private UserMessagePo umpo;
	/**
	 * Sum of the at-me, comment and common counts from the last umpo; a value above 0 turns on the
	 * red new-message marker.
	 */
	private int messagecount = 0;
	private UserWeiboPo userWeiboPo = null;
	Context context = null;
	/**
	 * Set by the login broadcasts so the next onResume rebuilds with a full server query,
	 * reset(true), and is then cleared.
	 */
	private Boolean onResumeFlag = false;
	/**
	 * Avatar image options: memory cache and rounded corners with radius 75.
	 */
	DisplayImageOptions options = new  DisplayImageOptions.Builder()
	.cacheInMemory(true)//设置下载的图片是否缓存在内存中
	.displayer(new RoundedBitmapDisplayer(75))//设置成圆角图片
	.build();
	private DisplayTool displayTool = new DisplayTool();
	private TextView coinText;
	/**
	 * Keeps the new-message marker on across resets once a message broadcast or a non-zero count
	 * was seen; cleared when the message list is opened.
	 */
	private Boolean newMessageFlag = false;
	/**
	 * Set to 1 when the last doSearch saw fans > 0, which lets loginTopView show the fan badge;
	 * set back to 0 when the fans list is opened.
	 */
	private int fansNum = 0;
	private TextView fansNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_login_layout);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		markLayout = (LinearLayout) findViewById(R.id.markLayout);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
		newmessage = (TextView) findViewById(R.id.newmessage);
		loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
		collectLayout = (LinearLayout) findViewById(R.id.collectLayout);
		sharedPreferencesUtil=new SharedPreferencesUtil();
		writeMessage = (ClickImageView) findViewById(R.id.writeMessage);
		
		api = new Api();
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		context = this;
		// Runs before the receiver is registered and picks the first layout from the stored user.
		initRightView();
		
		// The screen width is saved once; later starts skip this because the stored value is no
		// longer 0.
		if (sharedPreferencesUtil.getDisplaywidth(MineActivity.this) == 0) {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			sharedPreferencesUtil.saveDisplaywidth(MineActivity.this, displaysMetrics.widthPixels);
		}
		netTool = new NetTool(); 
		registerBoradcastReceiver();
		// A sign-in request is sent each time this activity is created.
		signInView();
		writeMessage.setOnClickListener(mineMessageListener);
		
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// After a login broadcast the page is rebuilt with a full server query; otherwise reset
		// reuses the saved user info JSON.
		if (onResumeFlag) {
			reset(true);
			onResumeFlag  = false;
		} else {
			reset(false);
		}
	
		
		// Session hooks of the two analytics agents.
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}
	
	
	/**
	 * Registers mBroadcastReceiver for eight actions; it stays registered until onDestroy.
	 */
	private void registerBoradcastReceiver(){
		  IntentFilter myIntentFilter = new IntentFilter();
		  myIntentFilter.addAction("broadcast_common");     
		  myIntentFilter.addAction("broadcast_fans"); 
		  myIntentFilter.addAction("broadcast_secret"); 
		  myIntentFilter.addAction("broadcast_comment_atme"); 
		  myIntentFilter.addAction("Login_action");
		  myIntentFilter.addAction("Phone_action");
		  myIntentFilter.addAction("Phone_login");
		  myIntentFilter.addAction("Exit_login");
		  
		  //注册广播        
		  registerReceiver(mBroadcastReceiver, myIntentFilter); 
	}
	
	 private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();
		            // Every action starts a background refresh of umpo. The branches below read
		            // umpo at once, so they see the previous value until that task finishes.
		            aginGetUmpo();
		        // At-me and private-message broadcasts show the marker, and newMessageFlag keeps
		        // it on through later resets.
		        if (action.equals("broadcast_comment_atme") || action.equals("broadcast_secret")) {
		        	
					
		        	newmessage.setVisibility(View.VISIBLE);
		        	newMessageFlag = true;
		        	
		        } else {
		        	if (action.equals("broadcast_fans")) {
		        		if (umpo != null && umpo.getFans() > 0) {
		        			String fanString = ""+umpo.getFans();
		        			// The badge is capped: 150 fans shows 99, 42 shows 42.
		        			if (umpo.getFans() > 99) {
		        				fanString = "99";
		        			}
		        			if (fansNumber != null) {
		        				fansNumber.setText(fanString);
		        				fansNumber.setVisibility(View.VISIBLE);
		        			}
		        			
		        		}
		        	}
		        }
		     
		        
		        // The three login actions rebuild the page with a full query. They also leave
		        // onResumeFlag set, so the following onResume queries again.
		        if (action.equals("Login_action")) {
					  onResumeFlag = true;
					  reset(true);
				  }
				  
				  if(action.equals("Phone_action")) {
					  onResumeFlag = true;
					  reset(true);
				  }
				  
				  if(action.equals("Phone_login")) {
					  onResumeFlag = true;
					  reset(true);
				  }
				  // Logout rebuilds from stored data; once no user row is left, reset shows the
				  // logged-out layout.
				  if(action.equals("Exit_login")) {
					  reset(false);
				  }
		    }
	   };
	   
	   /**
	    *  再次获取umpo
	    */
	   
	   private void aginGetUmpo() {
		   // Fetches message counts off the main thread and writes umpo and messagecount. Nothing
		   // runs on completion, so callers only see the new values on a later read.
		   new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... strings) {
				String userMessage = api.getUserMessag(MineActivity.this);
				// A null or empty reply leaves umpo and messagecount unchanged.
				if (userMessage != null && userMessage.length() > 0) {
					umpo = JsonToObject.jsonToUserMessagePo(userMessage);
					messagecount = umpo.getAtme()+umpo.getComment()+umpo.getCommon();
				}
				
				return null;
			}
			   
		}.execute();
	   }
	
	
	/**
	 * 未登录的页面
	 */
	public void setNoLoginLayout() {
		// Rows are inflated first, then the containers are cleared and set up.
		// initLayoutView(false) makes collectLayout visible and, with no user row, loginLayout
		// too.
		View collectlayout = getCollection();
		View shoppinglayout = shoppingLayout();
		View aboutLayout = aboutLayout(isLogin);
		// With no user, the message button and the marker are hidden.
		writeMessage.setVisibility(View.GONE);
		newmessage.setVisibility(View.GONE);
		removeView();
		initLayoutView();
		loginLayout.addView(loginRegist());
		loginLayout.setVisibility(View.VISIBLE);
		markLayout.addView(shoppinglayout);
		collectLayout.addView(collectlayout);
		commentLayout.addView(aboutLayout);
		commentLayout.addView(newMessageLayout());
		// commentLayout is shown here even though initLayoutView hides it when no user row is
		// stored.
		commentLayout.setVisibility(View.VISIBLE);
	}
	
	private void setLoginLayout() {
		// loginTopView reads po's title and picture, so po must be set before this method is
		// called.
		View loginTopLayout = loginTopView();
		View coinShopLayout = coinShop();
		View collectView = getCollection();
		View shoppinglayout = shoppingLayout();
		View searchUserLayout = searchUserLayout(); 
		View aboutLayout = aboutLayout(true);
		// initLayoutView(false) makes moreLayout and commentLayout visible only when a user row is
		// stored. removeView then clears the old rows before the new ones are added.
		initLayoutView();
		removeView();
		writeMessage.setVisibility(View.VISIBLE);
		moreLayout.addView(loginTopLayout);
		markLayout.addView(coinShopLayout);
		markLayout.addView(shoppinglayout);
		collectLayout.addView(collectView);
		commentLayout.addView(searchUserLayout);
		commentLayout.addView(aboutLayout);
		commentLayout.addView(newMessageLayout());
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Errors from unregistering are ignored, for example when the receiver is not registered.
		try {
			unregisterReceiver(mBroadcastReceiver);    
		}catch (Exception e){
			
		}
	}
	/**
	 * 登录注册
	 * @return
	 */
	private View loginRegist() {
		// Inflated without a parent; the caller adds the row to loginLayout.
		View rowView = getLayoutInflater().inflate(R.layout.login_regist, null, false);
		
		Button login_regist = (Button) rowView.findViewById(R.id.login_regists);
		login_regist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MineActivity.this, RegistActivity.class);
				startActivity(i);
			}
		});
		return rowView;
	}
	/**
	 * 收藏夹
	 * @return
	 */
	
	public View getCollection() {
		// Uses the same mine_item row as the other menu entries: an icon, a label, and a click
		// that opens a screen.
		View rowView = getLayoutInflater().inflate(R.layout.mine_item, null, false);
		ImageView imageView  = (ImageView) rowView.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.mine_favorites);
		TextView ttv = (TextView) rowView.findViewById(R.id.more_item);
		ttv.setText("收藏夹");
		
		rowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent i = new Intent(MineActivity.this, NewFavorites.class);
				startActivity(i);
				
			  }
		   });
		return rowView;
	}
	
	private View newMessageLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.newmessage, null, false);
		ImageView imageView  = (ImageView) rowView.findViewById(R.id.icon1);
		imageView.setImageResource(R.drawable.mine_notify);
		TextView ttv = (TextView) rowView.findViewById(R.id.more_item);
		SwitchView switchView = (SwitchView) rowView.findViewById(R.id.aboutswitchview);
		ttv.setText("打开推送");
		// The switch starts from the push state saved under the key "aboutswitchView".
		boolean state = sharedPreferencesUtil.getMessageState(this, "aboutswitchView"); 
		switchView.setChecked(state);
		switchView.SetOnChangedListener(null, new SwitchView.OnChangedListener() {  
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				// The new state is saved before acting, so the next rebuild shows the same switch
				// position.
				sharedPreferencesUtil.saveMessageState(MineActivity.this, "aboutswitchView", CheckState); 
				if (CheckState) {
					// On: register push (main process only) and install the logger. Off:
					// unregister, ignoring any error.
					initMiPush();
				} else {
					try {
						MiPushClient.unregisterPush(MineActivity.this);
					} catch (Exception e) {
						
					}
					
				}
				
			}  
        }); 
		
		return rowView;
	}
	
	private void initMiPush() {
		// Registration and the alias happen only in the main process; the logger below is
		// installed in any process.
		if (shouldInit()) {
			MiPushClient.registerPush(this, APP_ID, APP_KEY);
	        GetDeviceId getDeviceId = new GetDeviceId();
	        getDeviceId.getId();
	        // The alias set is the id returned by GetDeviceId.
	        MiPushClient.setAlias(this, getDeviceId.getId(), null);
		}
        // Forwards the push SDK's log lines to Logcat under TAG; the tag setter does nothing.
        LoggerInterface newLogger = new LoggerInterface() {
            
            @Override
            public void setTag(String tag) {
                // ignore
            }
            
            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }
            
            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(this, newLogger);
	}
	private boolean shouldInit() {
        // Returns true only if some running process entry has this pid and a name equal to the
        // package name, the app's default process. A process whose name adds a suffix to the
        // package name returns false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * 厨币商城
	 * @return
	 */
	private View coinShop() {
		View rowView = getLayoutInflater().inflate(R.layout.mine_item, null, false);
		ImageView imageView  = (ImageView) rowView.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.shangcheng);
		TextView ttv = (TextView) rowView.findViewById(R.id.more_item);
		ttv.setText("厨币商城");
		// coinText is kept in a field so markTask can update the balance after a sign-in. When
		// creditPo is present, its coin text is shown unchanged.
		coinText = (TextView) rowView.findViewById(R.id.coin_num);
		if (creditPo != null) {
			coinText.setText(creditPo.getCoin());
		}
		rowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toCoinShop();
			}
		});
		return rowView;
	}
	
	/**
	 * 厨币商城
	 */
	private void toCoinShop() {
		// Asks the server for the shop link while a progress dialog is shown. State 1 opens
		// CreditActivity with that URL and fixed nav and title colours; any other non-null result
		// shows its message; a null result shows nothing.
		new AsyncTask<String, String, Result>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress(MineActivity.this);
			}
			
			@Override
			protected Result doInBackground(String... strings) {
				Api api = new Api();
				Result result = api.toCoinship(MineActivity.this);
				if (result == null) {
					result = null;
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Result result) {
				dismissProgress();
				super.onPostExecute(result);
				if (result != null && result.getState() ==1) {
					Intent intent = new Intent();
					intent.setClass(MineActivity.this, CreditActivity.class);
					intent.putExtra("navColor", "#ffffff");
					intent.putExtra("titleColor", "#000000");
					intent.putExtra("url", result.getUri());
					startActivity(intent);
				} else {
					if (result != null) {
						Toast.makeText(MineActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
		}.execute();
		
		dismissProgress();
		
	}
	
	
	/**
	 * 购物清单
	 * @return
	 */
	private View shoppingLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.mine_item, null, false);
		ImageView imageView  = (ImageView) rowView.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.mine_shoppinglist_icon);
		TextView ttv = (TextView) rowView.findViewById(R.id.more_item);
		ttv.setText("购物清单");
		
		rowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent i = new Intent(MineActivity.this, ShoppingList.class);
				startActivity(i);
				
			  }
		   });
		
		return rowView;
	}
	
	/**
	 * 关于网上厨房
	 * @return
	 */
	private View aboutLayout(boolean isLogin) {
		View rowView = getLayoutInflater().inflate(R.layout.mine_item, null, false);
		ImageView imageView  = (ImageView) rowView.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.mine_aboutus);
		TextView ttv = (TextView) rowView.findViewById(R.id.more_item);
		ttv.setText("关于网上厨房");
		
		rowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MineActivity.this, About.class);
				startActivity(i);
			  }
		   });
		return rowView;
	}
	
	
	/**
	 * 爱厨房的朋友们
	 * @return
	 */
	private View searchUserLayout() {
		View rowView = getLayoutInflater().inflate(R.layout.mine_item, null, false);
		ImageView imageView  = (ImageView) rowView.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.mine_findfriend_us);
		TextView ttv = (TextView) rowView.findViewById(R.id.more_item);
		ttv.setText("爱厨房的朋友们");
		
		rowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineActivity.this, SearchUser.class);
				startActivity(intent);
			}
		});
		
		return rowView;
	}
	
	/**
	 * 登录状态的头像
	 * @return
	 */
	private View loginTopView() {
		// Builds the profile header and keeps its count views in fields, so reset and doSearch can
		// update them in place later.
		View rowView = getLayoutInflater().inflate(R.layout.mine_login_head, null, false);
		follow = (TextView) rowView.findViewById(R.id.follows_num);
		fans = (TextView) rowView.findViewById(R.id.fans_num);
		topicnun = (TextView) rowView.findViewById(R.id.topic_num);
		recipenum = (TextView) rowView.findViewById(R.id.recipe_num);
		
		// Counts come from userWeiboPo once a fetch has finished; until then the layout's default
		// text remains.
		if (userWeiboPo != null) {
		   topicnun.setText(""+userWeiboPo.getArticle());
		   recipenum.setText(""+userWeiboPo.getUserContent());
		}
		
		LinearLayout writeLinearLayout = (LinearLayout) rowView.findViewById(R.id.write_recipe_layout);
		RelativeLayout followLayout = (RelativeLayout) rowView.findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(followListener);
		
		fansNumber = (TextView) rowView.findViewById(R.id.fansNumber);
		// The fan badge shows only when umpo has fans and the last doSearch set fansNum. For
		// example, 3 fans shows 3 and 120 shows 99.
		if (umpo != null && umpo.getFans() > 0 && fansNum != 0) {
			String fanString = ""+umpo.getFans();
			if (umpo.getFans() > 99) {
				fanString = "99";
			}
			if (fansNumber != null) {
				fansNumber.setText(fanString);
				fansNumber.setVisibility(View.VISIBLE);
			}
			
		}
		
		RelativeLayout fansTextLayout = (RelativeLayout) rowView.findViewById(R.id.fans_text_layout);
		fansTextLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Opening the fans list hides the badge. If no other messages are pending, the
				// saved new-message flag is cleared too.
				if (umpo != null) {
					fansNum = 0;
					fansNumber.setVisibility(View.GONE);
					if (messagecount == 0) {
						sharedPreferencesUtil.saveIsNewMessage(MineActivity.this, false);
					}
					
					Intent i1 = new Intent(MineActivity.this, FansList.class);
					i1.putExtra("id", id);
					i1.putExtra("fans", umpo.getFans());
					startActivity(i1);
				}
				
				
			  }
		   });
		
		
		
		
		RelativeLayout minerecipe_layout = (RelativeLayout) rowView.findViewById(R.id.minerecipe_layout);
		minerecipe_layout.setOnClickListener(mineRecipeListener);
		
		RelativeLayout topicLayout = (RelativeLayout) rowView.findViewById(R.id.minetopic_layout);
		topicLayout.setOnClickListener(topicListener);
		
		writeLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Creating a recipe needs a stored user; without one the tap does nothing.
				if (po != null) {
					Intent i = new Intent(MineActivity.this, CreateRecipe.class);
					startActivity(i);
				}
				
			}
		});
		
		if (userWeiboPo != null) {
			follow.setText(""+userWeiboPo.getFollow());
			fans.setText(""+userWeiboPo.getFans());
		}
		CircleImageView userImage = (CircleImageView) rowView.findViewById(R.id.userImage);
		userImage.setOnClickListener(settingListener);
		TextView userName = (TextView) rowView.findViewById(R.id.userName);
		// po is read without a null check, so it must be set before this runs.
		userName.setText(po.getTitle());
		
		Api api = new Api();
		// The avatar loads only when the user has a picture name. It gets a 2dp border, and the
		// image URL carries type=2.
		if (po.getPic() != null && po.getPic().length() > 0) {
			userImage.setBorderColor(getResources().getColor(R.color.title));
			userImage.setBorderWidth(displayTool.dip2px(2.0));
			String imageUrl = api.getImageUrl(po.getPic(), "&type="+2, this);
			 ImageLoader.getInstance().displayImage(imageUrl, userImage, options);
		}
		
		return rowView;	
		
	}
	
	
	/**
	 * 关注列表
	 */
	private OnClickListener followListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Passes the server id, which is still null if no fetch has set it.
			Intent i = new Intent(MineActivity.this, FollowList.class);
			i.putExtra("id", id);
			startActivity(i);
			
		  }
	   };
	   
	
	/**
	 * 签到
	 */
	private void signInView() {
		markTask mTask = new markTask();
		mTask.execute();
	}
	
	/**
	 * 签到
	 */
	private class markTask extends AsyncTask<Integer, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Integer... arg0) {
			String s = null; // 获得返回数据
			try {
				// Any exception gives null, which onPostExecute ignores.
				s = api.Mark(MineActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			 
			super.onPostExecute(result);
			if (result != null) {
				cn.belrivel.bean.Result re = JsonToObject.jsonToNewResult(result);
				// On state 1 the shown balance is the stored coin count plus one, e.g. "12"
				// becomes 13 with the coin unit. A count that is not numeric leaves the text
				// unchanged.
				if (re != null && re.getState() == 1) {
					if (coinText != null && creditPo != null) {
						try {
							int c = Integer.parseInt(creditPo.getCoin())+1;
							coinText.setText(c+"枚");
						} catch (Exception e) {
							
						}
						
					}
					
					// The server's reply message is shown through messageHandler.
					Message msg = new Message();
					msg.obj = re.getMessage();
					messageHandler.sendMessage(msg);
				}
			}
		}
	}
	
	private void removeView() {
		// Empties all five containers so rows from an earlier layout are not shown twice.
		moreLayout.removeAllViews();
		markLayout.removeAllViews();
		loginLayout.removeAllViews();
		collectLayout.removeAllViews();
		commentLayout.removeAllViews();
	}
	
	/**
	 * Shorthand for the form that sets visibility by login state.
	 */
	private void initLayoutView() {
		initLayoutView(false);
	}

	private void initRightView() {
		// 初始化控件
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		markLayout = (LinearLayout) findViewById(R.id.markLayout);
		loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
		collectLayout = (LinearLayout) findViewById(R.id.collectLayout);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
		
		GetUser getuser = new GetUser(this);
		// A stored user leads to doSearch, which builds the logged-in layout when its query
		// returns. Otherwise the logged-out layout is shown at once.
		po = getuser.selectUserFromPhone();
		if (po != null) {
			doSearch();
		} else {
			setNoLoginLayout();
		}
	}

	/**
	 * 设置
	 */
	private OnClickListener settingListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		  Intent intent = new Intent(MineActivity.this, PersonalInformationSettings.class);
	      // Started for a result, so returning with RESULT_OK under EDIT rebuilds the page.
	      startActivityForResult(intent,EDIT);
		}
	};
	
	/**
	 * 消息列表
	 */
	private OnClickListener mineMessageListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Needs both a user and fetched counts; otherwise the login screen opens. Opening the
			// list clears newMessageFlag, so the next reset can hide the marker.
			if (po != null && umpo != null) {
				newMessageFlag = false;
				Intent i = new Intent(MineActivity.this, MessageList.class);
				i.putExtra("commen", umpo.getComment());
				i.putExtra("atme", umpo.getAtme());
				i.putExtra("privateMessage", umpo.getSecret());
				startActivity(i);
			} else {
				Intent intent = new Intent(MineActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		  }
	   };
	   
	   
	/**
	 * 我的话题
	 */
	private OnClickListener topicListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent i = new Intent(MineActivity.this, MineTopicActivity.class);
			i.putExtra("id", id);
			i.putExtra("type", "userEnjoy");
			startActivity(i);
		  }
	   };
	   
	   
   /**
	 * 我的菜谱
	 */
	private OnClickListener mineRecipeListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent i = new Intent(MineActivity.this, MineRecipeActivity.class);
			i.putExtra("id", id);
			startActivity(i);
		  }
	   };

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	
		  super.onActivityResult(requestCode, resultCode, data);
		  // Only RESULT_OK results are handled.
		  if(RESULT_OK==resultCode){
	        if(requestCode==LOGIN){
	        	// enabled 1 loads third-party info and then rebuilds; 0 means wrong credentials;
	        	// any other value means no network.
	        	int enabled = data.getIntExtra("enabled", 0);
			    if (enabled == 1) {
			    	loadRemainingItems();
			    } else if (enabled == 0) {
			    	st.showToast("帐号或密码错误。");
			    }else {
		    		st.showToast("系统无法连接网络");
		    	}
	        }
	        
	        if(requestCode==REGIST){
	        	loadRemainingItems();
	        }
	        
	        // After settings are edited, the page rebuilds from the saved user info.
	        if(requestCode==EDIT){
	        	reset(false);
	        }
	      }
	 }
	
	private void reset(boolean isLogin) {
		// Reloads the stored user, clears the containers and hides them all with
		// initLayoutView(true) until a layout is rebuilt.
		GetUser getuser = new GetUser(this);
		po = getuser.selectUserFromPhone();
		removeView();
		initLayoutView(true);
		if (po != null) {
			try {
				aginGetUmpo();
				// aginGetUmpo has only just started, so the marker here uses messagecount from
				// earlier fetches.
				if (messagecount > 0 || newMessageFlag) {
					newmessage.setVisibility(View.VISIBLE);
				}else {
					newmessage.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			// true runs the full doSearch. false re-parses the saved user info JSON and only
			// refreshes id, credit and weibo counts.
			if (isLogin) {
				doSearch();
			} else {
				// Read on the main thread before the task starts, and parsed in onPostExecute.
				String line = sharedPreferencesUtil.getUserInfo(MineActivity.this);
				new AsyncTask<String, String, String>() {

					@Override
					protected String doInBackground(String... strings) {
						String lines = api.getUserInformation(MineActivity.this);
						try {
							// If the reply is not JSON, id keeps its previous value and the credit
							// and weibo queries use that value.
							JSONObject jsonObject = new JSONObject(lines);
							id = jsonObject.getString("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						creditPo = api.getUserFractionByUserid(id);
						userWeiboPo = api.selectUserWeibo(id);
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						if (userWeiboPo != null && topicnun != null && recipenum != null
								&& follow != null && fans != null) {
							topicnun.setText(""+userWeiboPo.getArticle());
							recipenum.setText(""+userWeiboPo.getUserContent());
							follow.setText(""+userWeiboPo.getFollow());
							fans.setText(""+userWeiboPo.getFans());
						}
						// If the saved JSON fails to parse, the logged-out layout is shown;
						// otherwise the logged-in one.
						try {
							JSONObject jsonObject = new JSONObject(line);
							po = JsonToObject.jsonToUserPo(jsonObject);
							setLoginLayout();
						} catch (JSONException e) {
							setNoLoginLayout();
							e.printStackTrace();
						}
					}
				}.execute();
			}
			
		} else {
			setNoLoginLayout();
		}
	}
	
	/**
	 * 第三方信息获取完成后刷新页面
	 */
	
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			reset(true);
		}
	};
	private void loadRemainingItems() {
		// Shows progress on the main thread, then calls the third-party fetch's run directly, so
		// the fetch runs synchronously on this worker thread.
		showProgress(this);
		Thread thread = new Thread() {
			public void run() {
				try {
					GetAllThirdpartyInfoPhoneThread getpartyInfoThread = new GetAllThirdpartyInfoPhoneThread(
							MineActivity.this);
					getpartyInfoThread.run();
					// Not sent if the fetch throws; the dismissProgress call below runs either
					// way.
					m_handler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		};
		thread.start();
	}

	
    /**
     * 查询用户
     */
	private void doSearch() {
		
		 // The background step returns the user information JSON on success. It returns null when
		 // there is no network or the reply is empty, and "" when an exception occurs.
		 // onPostExecute picks the layout from these three outcomes.
		 AsyncTask<Integer, Integer, String> aTask = new AsyncTask<Integer, Integer, String>() {
            
			@Override
			protected String doInBackground(Integer... params) {
				Api api = new Api();
				String line = "";
				
				try {
					// Only with a network connection are the user id, credit, weibo counts and
					// message counts fetched. Otherwise null is returned and onPostExecute keeps the
					// stored login.
					if (netTool.networkAvaliable(MineActivity.this)) {
						
						resultMachineMessage = api.selectMachineMessagePoByMachine();
						String userMessage = api.getUserMessag(MineActivity.this);
						
						String userInformation = api.getUserInformation(MineActivity.this);
						if (userInformation.length() == 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(MineActivity.this, "账号异常请联系小林", Toast.LENGTH_SHORT).show();
								}
							});
							// The fetch failed: the stored login is kept.
							return null;
						} else {
							JSONObject jsonObject = new JSONObject(userInformation);
							
							id = jsonObject.getString("id");
							creditPo = api.getUserFractionByUserid(id);
							userWeiboPo = api.selectUserWeibo(id);
							if (userMessage != null && userMessage.length() > 0) {
								umpo = JsonToObject.jsonToUserMessagePo(userMessage);
								messagecount = umpo.getAtme()+umpo.getComment()+umpo.getCommon();
							}
						}
						line = userInformation;
					} else {
						return null;
					}
			
				} catch (Exception e) {
					e.printStackTrace();
				}	
				return line;
			}
			
			protected void onPostExecute(String line){
				boolean cancelled = isCancelled();
			try {
					if (!cancelled) {
						// Non-empty JSON updates the counts and the marker, saves the user info,
						// title and id, then builds the logged-in layout and fetches startup data.
						if(line!=null&&line.length()>0){
								
								if (userWeiboPo != null && topicnun != null && recipenum != null
										&& follow != null && fans != null) {
									topicnun.setText(""+userWeiboPo.getArticle());
									recipenum.setText(""+userWeiboPo.getUserContent());
									follow.setText(""+userWeiboPo.getFollow());
									fans.setText(""+userWeiboPo.getFans());
								}
							// The saved new-message flag follows messagecount: 2 at-me plus 1
							// comment gives 3 and saves true, while 0 saves false.
							if (messagecount > 0) {
								sharedPreferencesUtil.saveIsNewMessage(context, true);
							} else {
								sharedPreferencesUtil.saveIsNewMessage(context, false);
							}
							if (messagecount > 0) {
								if (newmessage != null ) {
									newmessage.setVisibility(View.VISIBLE);
								}
								newMessageFlag = true;
							}
					
							JSONObject jsonObject = new JSONObject(line);
							po = JsonToObject.jsonToUserPo(jsonObject);
							sharedPreferencesUtil.saveUserInfo(MineActivity.this, line);
							sharedPreferencesUtil.saveUserTitle(MineActivity.this, po.getTitle());
							sharedPreferencesUtil.saveUserid(MineActivity.this, po.getId());
							// fansNum lets the loginTopView built just below show the fan badge.
							if (umpo != null) {
								if (umpo.getFans()>0) {
									fansNum = 1;
								}
							}
							setLoginLayout();
							doSystemStart();
						}else if (line == null) {
							setLoginLayout();
						}else {
							setNoLoginLayout();
							
							// Reached when the server's answer holds no user.
							// The stored login is then cleared: local user rows, login type QUIT,
							// title, user id, authorize types and the saved tokens.
							UserDbAdapter adapter  = new UserDbAdapter(MineActivity.this);
		        	  	    adapter.open();
		        	  	    adapter.deleteDiary();   
		        	  	    adapter.closeclose();
		        	  	    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		        	  	    sharedPreferencesUtil.saveLoginType(MineActivity.this,sharedPreferencesUtil.QUIT);
		        	  	    sharedPreferencesUtil.saveUserTitle(MineActivity.this, "");
		        	  	    sharedPreferencesUtil.saveUserid(MineActivity.this, "");
		        	  	    sharedPreferencesUtil.saveAuthorizeTypes(MineActivity.this, "");
		        	  	  sharedPreferencesUtil.removeSinaToken(MineActivity.this);
		      	  	    sharedPreferencesUtil.removeQQToken(MineActivity.this);
						}
							
					}
					} catch (Exception e) {
						// Any exception in these steps, including a JSON parse error, shows a
						// network toast and skips the remaining steps.
						Toast.makeText(MineActivity.this, "请检查网络连接~", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
			  };
			  aTask.execute();
		}
	
	/**
	 * 获取系统启动信息和收藏分类
	 */
	private void doSystemStart() {
			// Saves the system start data and the collection sort list on a worker thread. If the
			// first call throws, the second is skipped.
			new Thread() {
				public void run() {
					try {	
						String line = api.getSystemStart();
						sharedPreferencesUtil.saveSystem(MineActivity.this, line);
						
						line = api.getCollectionSortList(MineActivity.this);
						sharedPreferencesUtil.saveCollectionSortList(MineActivity.this, line);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
	 }
	
	/**
	 * Also reloads po from the phone. bShow true hides four containers and leaves markLayout
	 * alone. false always shows collectLayout, shows loginLayout only without a user, and shows
	 * moreLayout and commentLayout only with one.
	 */
	private void initLayoutView(Boolean bShow) {
		GetUser getuser = new GetUser(this);
		po = getuser.selectUserFromPhone();
		boolean visOrGone = false;
		if (po == null ) {
			visOrGone = true;
		}
		moreLayout.setVisibility( bShow ? View.GONE  : (po==null? View.GONE : View.VISIBLE));
		loginLayout.setVisibility( bShow ? View.GONE : (visOrGone==true?View.VISIBLE:View.GONE));
		collectLayout.setVisibility(bShow ? View.GONE : View.VISIBLE);
		commentLayout.setVisibility( bShow ? View.GONE : (po==null? View.GONE : View.VISIBLE));
	}
}
