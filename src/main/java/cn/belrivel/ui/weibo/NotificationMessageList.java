/*
 * Shows two paged lists in one screen, WeiboPo items under the "atme" tab and DiscussionPo items
 * under the "discussion" tab, and switches between them by toggling visibility. Each load runs on
 * a new thread that asks Api for a ten-item page at the current offset, parses the reply's "list"
 * array, and posts the new items to the main thread through handler. The first load of a list then
 * builds its adapter, header and footer, while later loads started from the footer only notify the
 * existing adapter. The comment list is fetched only when its tab is first opened.
 */
package cn.belrivel.ui.weibo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.CommunityAdapter;
import cn.belrivel.adapter.MessageAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.thread.UpdateMessageThread;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.WeiboTool;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提到我的消息和评论消息列表
 */
public class NotificationMessageList extends BelrivelActivity {

	// 进度条
	private ProgressDialog progressDialog = null;
	private CommunityAdapter adapter = null;
	private MessageAdapter discussionAdapter = null;
	private ListView listView = null;
	private ListView discussionList = null;
	private View addMoreView;
	private View disMoreView;
	private String discussionJson;
	private String forwardJson;
	private ImageButton back;
	/**
	 * Set on the first tap of the discussion tab, so doDiscussionSearch and setDiscussionView run
	 * only once; later comment pages come only from the footer.
	 */
	private boolean hadGetDis = false;
	private Button discussion;
	private Button atme;
	/**
	 * These maps are shared by reference with CommunityAdapter, so they are written only inside
	 * runnables posted to the main thread.
	 */
	private HashMap<String, ContentBean> hashMap;
	private HashMap<String, WeiboPo> weiboMap;
	private HashMap<String, CollectionSharePo> collectionMap;
	/**
	 * Backing lists handed to the adapters; items are appended only on the main thread, never by
	 * the loader threads directly.
	 */
	private ArrayList<WeiboPo> data = new ArrayList<WeiboPo>();
	private ArrayList<DiscussionPo> da = new ArrayList<DiscussionPo>();
	/**
	 * Created during construction on the main thread, as are the other Handlers below, so all
	 * their posts and messages run in the order they were sent.
	 */
	private Handler handler = new Handler();
	/**
	 * Paging offsets for the two lists; each load adds 10 whether or not the page had items.
	 */
	private int start = 0;
	private int disstart = 0;
	/**
	 * Counts read from the launching intent; when positive, a header row is added to that list, so
	 * list positions are one past the data index.
	 */
	private int atmeint = 0;
	private int commen = 0;

	/**
	 * With atmeint > 0 the header takes position 0, so tapping position 1 opens data.get(0).
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			WeiboPo weiboPo;
			// 有头部视图时位置需减一
			if (atmeint > 0) {
				weiboPo = data.get(position - 1);
			} else {
				weiboPo = data.get(position);
			}
			Intent i = new Intent(NotificationMessageList.this,
					WeiboContent.class);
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
			startActivity(i);

		}

	};

	/**
	 * Only the content id is passed on, unlike the mention list, which copies every field of the
	 * WeiboPo.
	 */
	private AdapterView.OnItemClickListener disListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DiscussionPo weiboPo;
			if (commen > 0) {
				weiboPo = da.get(position - 1);
			} else {
				weiboPo = da.get(position);
			}
			Intent i = new Intent(NotificationMessageList.this,
					WeiboContent.class);
			i.putExtra("mid", weiboPo.getContentid());
			startActivity(i);
		}
	};

	/**
	 * After a footer load, PrepareData has already posted its append runnable to the same main
	 * looper, so this notify runs after data has grown.
	 */
	private Handler m_handlerEcooker = new Handler() {
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};
	private Handler disHandler = new Handler() {
		public void handleMessage(Message msg) {
			discussionAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlist);
		// 得到参数
		Intent intent = getIntent();
		// A missing extra gives 0, which means no header and no "_new" highlight for that tab.
		atmeint = intent.getIntExtra("atme", 0);
		commen = intent.getIntExtra("commen", 0);
		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		collectionMap = new HashMap<String, CollectionSharePo>();
		listView = (ListView) findViewById(R.id.userList);
		discussionList = (ListView) findViewById(R.id.discussionList);
		atme = (Button) this.findViewById(R.id.atme);
		atme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reSetButtonStyle();
				atme.setBackgroundResource(R.drawable.chose_active);
				listView.setVisibility(View.VISIBLE);
				discussionList.setVisibility(View.GONE);
			}
		});
		if (atmeint > 0) {
			atme.setBackgroundResource(R.drawable.chose_active_new);
		}
		discussion = (Button) this.findViewById(R.id.discussion);
		discussion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reSetButtonStyle();
				discussion.setBackgroundResource(R.drawable.chose_active);
				listView.setVisibility(View.GONE);
				discussionList.setVisibility(View.VISIBLE);
				// Later taps only switch visibility and keep whatever page the list already shows.
				if (hadGetDis == false) {
					hadGetDis = true;
					doDiscussionSearch();
				}
			}
		});
		if (commen > 0) {
			discussion.setBackgroundResource(R.drawable.chose_disactive_new);
		}
		back = (ImageButton) this.findViewById(R.id.back);
		// Starts MainActivity without finishing this screen.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) // 监听器
			{
				Intent i = new Intent(NotificationMessageList.this,
						MainActivity.class);
				startActivity(i);
			}
		});
		// The footer views must exist before doSearch, because setView attaches addMoreView on the
		// main thread once the first page arrives.
		initaddMoreView();
		initaddDisscusionView();
		doSearch();
	}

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

	private void doSearch() {
		progressDialog = ProgressDialog.show(NotificationMessageList.this,
				"请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					// PrepareData catches its own exceptions, so updateView still runs after a
					// failed request and setView builds the list with no items but with its
					// footer.
					PrepareData();
					// This post is queued behind the append runnable from PrepareData, so the
					// adapter created in setView already sees the first page.
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

		}.start();
	}

	private void doDiscussionSearch() {
		progressDialog = ProgressDialog.show(NotificationMessageList.this,
				"请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					PrepareDiscussionData();
					updateDiscussionView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

		}.start();
	}

	private void PrepareDiscussionData() {
		Api api = new Api();
		try {
			discussionJson = api.selectCommentByWeiboUid(this, disstart);
			System.out.println(discussionJson);
			// The offset advances by 10 only after the reply is parsed, so a failed load retries
			// that page on the next load.
			JSONArray al = new JSONObject(discussionJson).getJSONArray("list");
			if (al.length() > 0) {
				DiscussionPo po;
				// The page is collected locally, and da is changed only in the posted runnable,
				// not on this loader thread.
				final ArrayList<DiscussionPo> page = new ArrayList<DiscussionPo>();
				for (int i = 0; i < al.length(); i++) {
					JSONObject contentbo = al.getJSONObject(i);
					po = JsonToObject.jsonToWeiboDiscussion(contentbo);
					page.add(po);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						da.addAll(page);
					}
				});
			} else {
				// On the first load discussionAdapter is still null, so an empty first page shows
				// no end toast and keeps the footer.
				if (discussionAdapter != null) {
					disBottomHandler.sendEmptyMessage(0);
				}
			}
			disstart += 10;
			// The UpdateMessageThread is started after every successful load while commen is
			// positive, not only after the first.
			if (commen > 0) {
				UpdateMessageThread mthread = new UpdateMessageThread(
						"comment", this);
				mthread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					showNoNetToast("无法连接网络");
				}
			});
		}
	}

	private void PrepareData() {
		Api api = new Api();
		try {
			forwardJson = api.selectForwardByUidAndStart(start, this);
			System.out.println(forwardJson);
			// This is the paging offset, e.g. 0, 10, 20 for successive loads. It advances only
			// after the reply has been parsed.
			JSONArray al = new JSONObject(forwardJson).getJSONArray("list");
			if (al.length() > 0) {
				WeiboPo po;
				final ArrayList<WeiboPo> page = new ArrayList<WeiboPo>();
				for (int i = 0; i < al.length(); i++) {
					JSONObject contentbo = al.getJSONObject(i);
					po = JsonToObject.jsonToWeiboPo(contentbo);
					page.add(po);
				}
				// dealWeiboRecipe gets the full list plus copies of the three maps, so this thread
				// never writes the collections the adapter reads. putAll then keeps old keys and
				// overwrites any key the new pass also produced.
				ArrayList<WeiboPo> all = new ArrayList<WeiboPo>(data);
				all.addAll(page);
				final HashMap<String, ContentBean> newHash = new HashMap<String, ContentBean>(hashMap);
				final HashMap<String, WeiboPo> newWeibo = new HashMap<String, WeiboPo>(weiboMap);
				final HashMap<String, CollectionSharePo> newCollection = new HashMap<String, CollectionSharePo>(collectionMap);
				WeiboTool.dealWeiboRecipe(all, newHash, newWeibo,
						newCollection, NotificationMessageList.this);
				handler.post(new Runnable() {
					@Override
					public void run() {
						data.addAll(page);
						hashMap.putAll(newHash);
						weiboMap.putAll(newWeibo);
						collectionMap.putAll(newCollection);
					}
				});
			} else {
				// Same rule as in PrepareDiscussionData: an empty first page leaves the footer in
				// place and shows no toast.
				if (adapter != null) {
					bottom_handler.sendEmptyMessage(0);
				}
			}
			start += 10;
			if (atmeint > 0) {
				UpdateMessageThread mthread = new UpdateMessageThread(
						"atme", this);
				mthread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					showNoNetToast("无法连接网络");
				}
			});
		}
	}

	private void initaddMoreView() {
		addMoreView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.addmore, null);

		addMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAddMore();
			}
		});
	}

	private void initaddDisscusionView() {
		disMoreView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.addmore, null);

		disMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAddDis();
			}
		});
	}

	/**
	 * Relies on the adapter from setView; if the first load has not finished, m_handlerEcooker has
	 * no adapter to notify.
	 */
	private void doAddMore() {
		progressDialog = ProgressDialog.show(NotificationMessageList.this,
				"请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				// No try is needed around PrepareData, since it handles its own exceptions and
				// then shows the network toast.
				PrepareData();
				try {
					m_handlerEcooker.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

		}.start();
	}

	private void doAddDis() {
		progressDialog = ProgressDialog.show(NotificationMessageList.this,
				"请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				PrepareDiscussionData();
				try {
					disHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

		}.start();
	}

	private void updateView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					showNoNetToast("无法连接网络");
				}
			}
		});
	}

	private void updateDiscussionView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					setDiscussionView();
				} catch (Exception e) {
					e.printStackTrace();
					showNoNetToast("无法连接网络");
				}
			}
		});
	}

	/**
	 * The header and footer are added before setAdapter, which older ListView versions require.
	 */
	private void setDiscussionView() {
		// 评论列表的适配器 MessageAdapter
		discussionAdapter = new MessageAdapter(this, da);
		discussionList.addFooterView(disMoreView);
		if (commen > 0) {
			View commenHeadView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.user_message_head, null);
			TextView tv = (TextView) commenHeadView.findViewById(R.id.message);
			// For example, commen = 3 shows "最新评论3条".
			String mes = "最新评论" + commen + "条";
			tv.setText(mes);
			// A click listener, even an empty one, makes the header consume its own taps, so
			// disListener is not called for position 0.
			commenHeadView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			discussionList.addHeaderView(commenHeadView);
		}
		discussionList.setAdapter(discussionAdapter);
		discussionList.setOnItemClickListener(disListener);
	}

	private void setView() {
		// 提到我的列表的适配器 CommunityAdapter
		adapter = new CommunityAdapter(this, data, hashMap, weiboMap,
				collectionMap);
		listView.addFooterView(addMoreView);
		if (atmeint > 0) {
			View atMeHeadView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.user_message_head, null);
			TextView tv = (TextView) atMeHeadView.findViewById(R.id.message);
			// For example, atmeint = 2 shows "最近你被提到了2次".
			String mes = "最近你被提到了" + atmeint + "次";
			tv.setText(mes);
			atMeHeadView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			listView.addHeaderView(atMeHeadView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listListener);
	}

	/**
	 * Builds a long toast from the custom toast layout; every caller reaches it on the main
	 * thread, through handler posts or Handler messages.
	 */
	protected void showNoNetToast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the main belrivel screen. The event still goes to super, which also finishes
		// this activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sent when a footer load returns an empty page. Removing the footer stops further loads of
	 * the mention list.
	 */
	private Handler bottom_handler = new Handler() {
		public void handleMessage(Message msg) {
			showNoNetToast("已经到底了！");
			listView.removeFooterView(addMoreView);
			System.out.println(adapter);
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * The comment-list counterpart of bottom_handler: it removes disMoreView, so no further
	 * comment pages can be requested.
	 */
	private Handler disBottomHandler = new Handler() {
		public void handleMessage(Message msg) {
			showNoNetToast("已经到底了！");
			discussionList.removeFooterView(disMoreView);
			System.out.println(discussionAdapter);
			discussionAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Clears both tabs, including any "_new" highlight from the intent counts, before the tapped
	 * tab sets its own active background.
	 */
	private void reSetButtonStyle() {
		discussion.setBackgroundResource(R.drawable.chose_disactive);
		atme.setBackgroundResource(R.drawable.chose_disactive);
	}
}
