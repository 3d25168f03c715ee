/*
 * Shows two switchable lists for the signed-in user: mentions and comments, built from AboutMePo
 * rows, and private-message conversations. onCreate reads unread counts from the launching intent,
 * wires the two tab buttons and starts doSearch, whose worker thread fetches the first page with
 * PrepareData and then posts setView to the main thread. Private messages are fetched only on the
 * first click of their tab, and later pages of either list are requested through the inflated
 * footer views. Worker threads never touch the shared lists directly; they post appends through
 * handler. A broadcast receiver, registered in onResume and unregistered in onPause, triggers a
 * background fetch of the user's message counts.
 */
package cn.belrivel.ui.weibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.AboutMeAdapter;
import cn.belrivel.adapter.MessageAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.AboutMePo;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.PrivateMessagePo;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.thread.UpdateMessageThread;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.user.PrivateMessage;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageList extends BelrivelActivity {
	/**
	 * Stays null until setView runs, and PrepareData uses that to tell the first load apart from
	 * later pages.
	 */
	private AboutMeAdapter adapter = null;
	private MessageAdapter privateMessageAdapter = null;
	private ListView listView = null;
	private ListView privateMessageList = null;
	private Button atme ;
	private Button privateMessage ;
	private View addMoreView;
	private View privateMessageMoreView;
	
	/**
	 * This list is shared by reference with the adapter and is only appended to inside Runnables
	 * posted to the main thread.
	 */
	private List<AboutMePo> aboutMePoList = new ArrayList<AboutMePo>();
	/**
	 * disMap is keyed by the AboutMePo row id and holds the comment fetched by its rmessageid.
	 * userMap is keyed by ruid and filled when rmessageid is "12".
	 */
	private Map<String,WeiboDiscussionPo> disMap = new HashMap<String,WeiboDiscussionPo>();
	private Map<String,UserWeiboPo> userMap = new HashMap<String,UserWeiboPo>();
	
	/**
	 * Weibo records keyed by weibo id, holding only those whose disabled flag is "0". PrepareData
	 * drops rows that have no entry here, and listListener reads from it.
	 */
	private Map<String,WeiboPo> weiboPos = new HashMap<String,WeiboPo>();
	
	/**
	 * Makes the tab click fetch private messages only once; later pages come from the footer.
	 */
	private boolean hadGetPrivateMessage = false;
	
	private ArrayList<DiscussionPo> privateMessageData = new ArrayList<DiscussionPo>();
	
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it from
	 * worker threads run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Paging offset for selectAboutMeRelation, advanced by 10 after every page that loads without
	 * error.
	 */
	private int start = 0;
	
	/**
	 * atmeint, commen and privateMessageint are unread counts. When one is above zero a header row
	 * is added to its list, which shifts item positions by one in the click listeners.
	 */
	private int atmeint = 0;
	
	private int commen = 0;
	private int privateMessageint = 0;
	
	private MessageHandler messageHandler = null;
	private AdapterHandler m_handlerEcooker = null;
	private AdapterHandler privateMessageHandler = null;
	
	private ImageView privateMessageActive;
	private ImageView atmeActive;
	private RelativeLayout backlayout;
	
	private Api api = new Api();
	private UserMessagePo umpo = null;
	/**
	 * Replaced on every broadcast and signalled by searchNewMessage once a non-empty response
	 * arrives.
	 */
	private Handler newMessageHandler;
	
	private ShowToast st;
	
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist);
        
    	st = new ShowToast(this);
        messageHandler = new MessageHandler(st);
        
        // Each count defaults to 0 when the extra is absent.
        atmeint = getIntent().getIntExtra("atme", 0);
        commen =getIntent().getIntExtra("commen", 0);
        privateMessageint = getIntent().getIntExtra("privateMessage", 0);
        
        listView = (ListView) findViewById(R.id.userList);
        privateMessageList = (ListView) findViewById(R.id.privateMessageList);
        
        atme = (Button) findViewById(R.id.atme);
        privateMessageActive = (ImageView)findViewById(R.id.privateMessageActive);
        atmeActive = (ImageView)findViewById(R.id.atmeActive);
        // Shows the mentions list and hides the private one. The "1" content description matters
        // to the check in onPause.
        atme.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				reSetButtonStyle(R.id.atme);
				
				atme.setBackgroundResource(R.drawable.corners_all_round_messageleftpressed);
				
				listView.setVisibility(View.VISIBLE);
				privateMessageList.setVisibility(View.GONE);
				atmeActive.setContentDescription("1");
			}
		});
        if((atmeint >0) || (commen >0)){
        	atmeActive.setImageResource(R.drawable.chose_disactive_new);
        }
        privateMessage = (Button) findViewById(R.id.privateMessage);
        
        privateMessage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				reSetButtonStyle(R.id.privateMessage);
				
				privateMessage.setBackgroundResource(R.drawable.corners_all_round_messagerightpressed);
				listView.setVisibility(View.GONE);
				privateMessageList.setVisibility(View.VISIBLE);
				// Later pages of private messages are requested from privateMessageMoreView, not
				// from this tab.
				if(!hadGetPrivateMessage){
					hadGetPrivateMessage = true;
					getPrivateMessage();
				}
				privateMessageActive.setContentDescription("1");
			}
		});
        
    	if(privateMessageint >0){
    		privateMessageActive.setImageResource(R.drawable.chose_disactive_new);
        }

    	backlayout = (RelativeLayout)findViewById(R.id.backlayout);
    	backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MessageList.this.finish();
			}
		});
    	
        // Both footers must exist before doSearch, because setView and setPrivateMessageView
        // attach them.
        initaddMoreView();
        initMorePrivateMessageView();
		doSearch();
		
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBoradcastReceiver();
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
        try{
        	// Saves false unless both indicators carry the content description "2". In the code
        	// here the tab handlers only ever set "1".
        	if(!(privateMessageActive.getContentDescription().equals("2")) || !(atmeActive.getContentDescription().equals("2"))){
        		sharedPreferencesUtil.saveIsNewMessage(this, false);
        	}
        	// The receiver is registered in onResume. Any exception from this block, including one
        	// from unregistering, is swallowed.
        	unregisterReceiver(mBroadcastReceiver);
        }catch(Exception e){
        	
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	/**
	 * The worker thread runs PrepareData and then updateView. dismissProgress runs even when
	 * either one throws.
	 */
	private void doSearch() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					PrepareData();

					updateView();

				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}
	
	/**
	 * Serves both the first load from the tab and each later page from the footer.
	 */
	private void getPrivateMessage() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					PreparePrivateMessageData();
					updatePrivateMessageView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * The last page fetched. The id of its final row is the cursor for the next request, and an
	 * empty page signals the end.
	 */
	private ArrayList<PrivateMessagePo> pmp;
	private void PreparePrivateMessageData() {
		Api api = new Api();
		try {
			// The first request sends an empty id. Later requests send the id of the last row of
			// the previous page.
			String id = "";
			if(pmp != null){
				PrivateMessagePo ppo = pmp.get(pmp.size()-1);
				id = ppo.getId();
			}
			pmp = api.selectPrivateMessage(this,id);
			final ArrayList<DiscussionPo> batch = new ArrayList<DiscussionPo>();
			// Maps each message into the DiscussionPo shape that MessageAdapter shows, using the
			// talk id as the row id.
			for (PrivateMessagePo po : pmp) {
				DiscussionPo dpo = new DiscussionPo();
				dpo.setId(po.getTalkid());
				dpo.setUsertitle(po.getSendName());
				dpo.setDistime(po.getAddtime());
				dpo.setPic(po.getSendPic());
				dpo.setUid(po.getSenduid());
				// Html.fromHtml turns the message's HTML markup into styled text for the list row.
				Spanned style = Html.fromHtml(po.getMessage());
				dpo.setDiscussion(style);
				batch.add(dpo);
			}
			// Rows are appended on the main thread to the list the adapter already holds, so later
			// batches only need a notify.
			handler.post(new Runnable() {
				public void run() {
					privateMessageData.addAll(batch);
				}
			});
			// Runs after every successful page while there were unread private messages, passing
			// the "secret" kind.
			if(privateMessageint > 0){
				UpdateMessageThread mthread = new UpdateMessageThread("secret",this);
				mthread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches one page of mentions at offset start. It gathers the referenced weibo ids, loads the
	 * linked comment or user for type "1" rows, loads every weibo in one request, drops rows whose
	 * weibo is missing or disabled and posts the rest for appending. Returns 1 when rows remain,
	 * and otherwise the 0, 2 or -1 cases described below.
	 */
	private int PrepareData() {
		Api api = new Api();
		ArrayList<AboutMePo> aboutMePos = new ArrayList<AboutMePo>();
		int returnType = 0;
		
		try {
			aboutMePos = api.selectAboutMeRelation(start,this);
			// An empty page once the adapter exists means the end of the list and yields 2. An
			// empty first load or a page emptied by filtering yields 0; an exception yields -1.
			if(aboutMePos.size() <= 0 && adapter != null){
				Message msg = new Message();
				msg.obj = "已经到底了！";
				messageHandler.sendMessage(msg);
				returnType = 2;
			}
			// Ids are joined with a leading comma. For messageids 5, 7 and 5: weiboid becomes
			// ",5", then ",5,7". The third check searches ",5,7," for ",5," and finds it, so the
			// duplicate is skipped. Wrapping in commas keeps "5" from matching inside "15".
			String weiboid = "";
			for (int i = 0; i < aboutMePos.size(); i++) {
				AboutMePo aboutMePo =aboutMePos.get(i);
				// A type "1" row points to its weibo through messageid and to a related record
				// through rmessageid. A type "2" row points to its weibo through rmessageid.
				if("1".equals(aboutMePo.getType())){
					if((weiboid + ",").indexOf("," + aboutMePo.getMessageid() + ",") == -1){
						weiboid += "," + aboutMePo.getMessageid();
					}
					if("12".equals(aboutMePo.getRmessageid())){
						UserWeiboPo userWeiboPo = api.selectUserWeibo(aboutMePo.getRuid());
						userMap.put(aboutMePo.getRuid(), userWeiboPo);
					}else{
						WeiboDiscussionPo discussionPo = api.selectCommentByCid(aboutMePo.getRmessageid());
						disMap.put(aboutMePo.getId(), discussionPo);
					}
				}else if("2".equals(aboutMePo.getType())){
					if((weiboid + ",").indexOf("," + aboutMePo.getRmessageid() + ",") == -1){
						weiboid += "," + aboutMePo.getRmessageid();
					}
				}
			}
			
			// A single request fetches every collected id and reads the records from its "list"
			// array.
			JSONObject jsonObject1 = new JSONObject((api.selectWeiboListByIdList(weiboid)));
			
			JSONArray al1 = jsonObject1.getJSONArray("list");
				
			for(int i =0; i <al1.length();i++){
				JSONObject contentbo = al1.getJSONObject(i);
				WeiboPo po = JsonToObject.jsonToWeiboPo(contentbo);

				if(po.getDisabled().equals("0")){
					weiboPos.put(po.getId(), po);
				}
			}
			
			// Walks backwards so that each remove does not shift the indices still to be visited.
			for(int i = aboutMePos.size(); i>0;i--){
				AboutMePo aboutMePo =aboutMePos.get(i-1);
				if("1".equals(aboutMePo.getType()) && weiboPos.get(aboutMePo.getMessageid()) == null){
					aboutMePos.remove(i-1);
				}else if("2".equals(aboutMePo.getType()) && weiboPos.get(aboutMePo.getRmessageid()) == null){
					aboutMePos.remove(i-1);
				}
			}
			// Copied into a final local so the posted Runnable can capture it.
			final ArrayList<AboutMePo> page = aboutMePos;
			handler.post(new Runnable() {
				public void run() {
					aboutMePoList.addAll(page);
				}
			});
			// Advances by the page size no matter how many rows the filtering removed.
			start += 10;
			if(atmeint > 0){
				UpdateMessageThread mthread = new UpdateMessageThread("atme",this);
				mthread.start();
			}
			if(commen > 0){
				UpdateMessageThread mthread = new UpdateMessageThread("comment",this);
				mthread.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		// Overrides 2 or 0 whenever rows survive. A page of 10 with 3 rows filtered out returns 1,
		// while a page where every row was filtered out returns 0.
		if(aboutMePos.size() > 0){
			returnType = 1;
		}
		return returnType;
	}

	/**
	 * The footer click shows progress before the worker starts; doAddMore dismisses it.
	 */
	private void initaddMoreView(){
		addMoreView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				showProgress(MessageList.this);
				doAddMore();
			}
		});
	}
	
	/**
	 * Requests the next page, and shows the end message when the pmp in hand at click time is
	 * empty.
	 */
	private void initMorePrivateMessageView(){
		privateMessageMoreView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.addmore, null);
		privateMessageMoreView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				getPrivateMessage();
				if(pmp != null){
					if(pmp.size() == 0){
						Message msg = new Message();
						msg.obj = "已经到底了!";
						messageHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	
	/**
	 * On 1 the adapter is notified. On 0 a fresh thread fetches the next offset, because start has
	 * already moved by 10, so pages emptied by filtering are skipped. On 2 or -1 the chain stops.
	 */
	private void doAddMore() {		
		new Thread() {
			public void run() {
				int returnType = PrepareData();
				if (returnType == 1) {
					try {
						m_handlerEcooker.sendEmptyMessage(0);
						dismissProgress();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if(returnType == 0){
						doAddMore();
					}else{
						dismissProgress();
					}
					
				}
			}
		}.start();
	}
	
	/**
	 * Runs setView on the main thread. Any failure there is reported through messageHandler.
	 */
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {

					setView();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "无法连接网络!";
					messageHandler.sendMessage(msg);
				}
			}
		});
	}
	private void updatePrivateMessageView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					setPrivateMessageView();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "无法连接网络!";
					messageHandler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * The first call builds the adapter over privateMessageData, adds the footer and an optional
	 * unread header, and only then calls setAdapter, which older ListView versions require. Later
	 * calls signal privateMessageHandler and report the end when the latest page was empty.
	 */
	private void setPrivateMessageView() {
		
		if(privateMessageAdapter == null ){
			privateMessageAdapter = new MessageAdapter(this, privateMessageData);
			privateMessageHandler = new AdapterHandler(privateMessageAdapter);
			privateMessageList.addFooterView(privateMessageMoreView);
			if(privateMessageint >0){
				View commenHeadView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_message_head, null);
				TextView tv = (TextView) commenHeadView.findViewById(R.id.message);
				// The header text includes the unread count, so 3 unread messages put a 3 in it.
				String mes = "最新私信" + privateMessageint + "条";
				tv.setText(mes);
				commenHeadView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {

					}
				});
				privateMessageList.addHeaderView(commenHeadView);
			}
			privateMessageList.setAdapter(privateMessageAdapter);
			privateMessageList.setOnItemClickListener(privateMessageListener);
			
		}else{
			privateMessageHandler.sendEmptyMessage(0);
			if(pmp != null){
				if(pmp.size() == 0){
					Message msg = new Message();
					msg.obj = "已经到底";
					messageHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Called once, after the first page loads, and builds the adapter over the shared list and
	 * maps so that later pages only need a notify.
	 */
	private void setView() {

		adapter = new AboutMeAdapter(this, aboutMePoList,disMap,userMap,weiboPos);
		m_handlerEcooker = new AdapterHandler(adapter);
		listView.addFooterView(addMoreView);
		// The header shows the sum of both counts, so 2 mentions and 1 comment give 3. It is added
		// only when that sum is above zero, matching the position shift in listListener.
		if(atmeint > 0 || commen > 0){
			View atMeHeadView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_message_head, null);
			TextView tv = (TextView) atMeHeadView.findViewById(R.id.message);
			String mes = "最近你被提到了" + (atmeint+commen) + "次";
			tv.setText(mes);
			atMeHeadView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

				}
			});
			listView.addHeaderView(atMeHeadView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listListener);
	}
	
	/**
	 * With a header present, a tap at position 1 maps to aboutMePoList index 0. Type "1" rows open
	 * the weibo found through messageid and pass rmessageid as the messageid extra. Type "2" rows
	 * look it up through rmessageid and pass an empty messageid.
	 */
	private OnItemClickListener listListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AboutMePo aboutMePo = null;
			if(atmeint > 0 || commen > 0){
				aboutMePo = aboutMePoList.get(position-1);
			}else{
				aboutMePo = aboutMePoList.get(position);
			}
			String messageid = "";
			WeiboPo weiboPo = new WeiboPo();
			if("1".equals(aboutMePo.getType())){
				weiboPo = weiboPos.get(aboutMePo.getMessageid());
				messageid =aboutMePo.getRmessageid();
			}else if("2".equals(aboutMePo.getType())){
				weiboPo = weiboPos.get(aboutMePo.getRmessageid());
			}
			
			Intent i = new Intent(MessageList.this, WeiboContent.class);
			i.putExtra("messageid", messageid);
			i.putExtra("weibo", weiboPo.getWeibo());
			i.putExtra("picid", weiboPo.getPicid());
			i.putExtra("list", weiboPo.getList());
			i.putExtra("nickname", weiboPo.getNickname());
			i.putExtra("addtime", weiboPo.getAddtime());
			i.putExtra("uid", weiboPo.getUid());
			i.putExtra("mid", weiboPo.getId());
			i.putExtra("region", weiboPo.getRegion());
			i.putExtra("comment", weiboPo.getComment());
			i.putExtra("forward", weiboPo.getForward());
			MessageList.this.startActivity(i);

		}

	};

	/**
	 * Applies the same one-row shift when the unread header exists, and opens PrivateMessage with
	 * the sender's name and the talk id.
	 */
	private OnItemClickListener privateMessageListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DiscussionPo weiboPo;
			if(privateMessageint >0){
				weiboPo=privateMessageData.get(position-1);
			}else{
				weiboPo=privateMessageData.get(position);
			}
			Intent i = new Intent(MessageList.this, PrivateMessage.class);
			
			i.putExtra("talkusername", weiboPo.getUsertitle());
			i.putExtra("id", weiboPo.getId());
			
			MessageList.this.startActivity(i);

		}

	};
	/**
	 * A first back press sets RESULT_OK with an empty intent and finishes. The key event is still
	 * passed to super afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	Intent it =   new Intent();
        	this.setResult(Activity.RESULT_OK, it);
        	MessageList.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Restyles the two tab buttons. On the mentions tab the private tab button keeps its normal
	 * background, and its unread icon returns when messages were waiting but never fetched.
	 */
	private void reSetButtonStyle(int type){
		if(type == R.id.atme){
			atme.setBackgroundResource(R.drawable.corners_all_round_messageleftpressed);
			atme.setTextColor(getResources().getColor(R.color.title));
			privateMessage.setTextColor(getResources().getColor(R.color.f333333));
			if(privateMessageint >0 && !hadGetPrivateMessage){
				privateMessageActive.setImageResource(R.drawable.chose_disactive_new);
				privateMessageActive.setContentDescription("1");
				privateMessage.setBackgroundResource(R.drawable.corners_all_round_messageright);
			}else{
				privateMessage.setBackgroundResource(R.drawable.corners_all_round_messageright);
			}
		}
		else if(type == R.id.privateMessage){
			privateMessage.setBackgroundResource(R.drawable.corners_all_round_messagerightpressed);
			// Opening the private tab clears both unread indicator images.
			privateMessageActive.setImageResource(0);
			atmeActive.setImageResource(0);
			atmeActive.setContentDescription("1");
			atme.setTextColor(getResources().getColor(R.color.f333333));
			privateMessage.setTextColor(getResources().getColor(R.color.title));
			atme.setBackgroundResource(R.drawable.corners_all_round_messageleftnormal);
		}
	}
	
	/**
	 * Listens for the two new-message actions; onPause unregisters the receiver.
	 */
	private void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("broadcast_secret");
        myIntentFilter.addAction("broadcast_comment_atme");
        //注册广播        
        registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * onReceive runs on the main thread, so the Handler built here is bound to it. The Handler
	 * captures the action and is then used by the fetch that searchNewMessage starts.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {   
		@Override
        public void onReceive(Context context, Intent intent) {
        	final String action = intent.getAction();
        	
            newMessageHandler = new Handler() {  
                @Override  
                public void handleMessage(Message msg) {
                	if(action.equals("broadcast_comment_atme")){
                		
                	}else if(action.equals("broadcast_secret")){
                		
                	}
                }  
            };
        	searchNewMessage();
        }
    };
    
    /**
     * Fetches the user's message data on a worker thread, parses it into umpo and signals
     * newMessageHandler only when the response is non-null and non-empty.
     */
    private void searchNewMessage() {
		new Thread() {
			public void run() {
				String userMessage = api.getUserMessag(MessageList.this); 
				umpo =JsonToObject.jsonToUserMessagePo(userMessage);
				if(userMessage != null && userMessage.length() > 0){
					newMessageHandler.sendEmptyMessage(0);
				}
				super.run();
			}
		}.start();
	}
}
